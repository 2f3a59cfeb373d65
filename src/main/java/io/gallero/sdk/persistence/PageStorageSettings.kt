package io.gallero.sdk.persistence

import kotlin.math.max
import kotlin.math.min

/**
 * This class provides configuration options of PageStorage:
 *
 * * *imageFormat* -- the format of persisted images, PNG of JPEG (supported by [CameraImageFormat] )
 * * *imageQuality* -- the quality of image compression [0..100]; 0 -- the lowest quality, 100 -- the highest
 * * *previewTargetMax* -- the larger side (width or height) of resulting preview images, in pixels. Default value is 600
 */
class PageStorageSettings(builder: Builder) {
    var imageFormat: CameraImageFormat
    var imageQuality: Int
    val previewTargetMax: Int

    class Builder {
        internal var imageFormat: CameraImageFormat = CameraImageFormat.JPG
        internal var imageQuality = 80
        internal var previewTargetMax = 600

        fun imageFormat(imageFormat: CameraImageFormat): Builder {
            this.imageFormat = imageFormat
            return this
        }

        fun imageQuality(imageQuality: Int): Builder {
            this.imageQuality = min(max(0, imageQuality), 100)
            return this
        }

        fun previewTargetMax(previewTargetMax: Int): Builder {
            this.previewTargetMax = previewTargetMax
            return this
        }

        fun build(): PageStorageSettings {
            return PageStorageSettings(this)
        }
    }

    init {
        imageFormat = builder.imageFormat
        imageQuality = builder.imageQuality
        previewTargetMax = builder.previewTargetMax
    }

}
