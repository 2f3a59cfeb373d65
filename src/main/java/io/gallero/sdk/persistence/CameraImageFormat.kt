package io.gallero.sdk.persistence

/**
 * Format in which page images are stored.
 */
enum class CameraImageFormat {
    JPG,
    PNG
}
