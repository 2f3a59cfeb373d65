package io.gallero.sdk.persistence

import java.io.IOException

/**
 * Keeps the pictures the camera takes as draft pages, with their document detected.
 */
class DraftPagesRepository(private val pageStorageProcessor: PageStorageProcessor) {

    @Throws(IOException::class)
    fun addTakenPicture(image: ByteArray, imageOrientation: Int, imageScale: Float): Page {
        return pageStorageProcessor.createPage(image, PageStorageProcessor.Configuration(
                createPreview = true,
                createDocument = true,
                imageScale = imageScale,
                imageOrientation = imageOrientation))
    }
}
