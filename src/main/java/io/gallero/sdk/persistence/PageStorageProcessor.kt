package io.gallero.sdk.persistence

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PointF
import io.gallero.sdk.process.ImageFilterType
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import kotlin.math.max
import net.syvodor.snap.lib.detector.ContourDetector
import net.syvodor.snap.lib.detector.DetectionResult
import net.syvodor.snap.util.log.LoggerProvider
import org.apache.commons.io.FileUtils
import org.apache.commons.io.IOUtils

/**
 * This processor class is responsible for persisting content of a page while using provided [PageStorage]
 */
class PageStorageProcessor(private val pageStorage: PageStorage, private val pageStorageSettings: PageStorageSettings) {
    private val logger = LoggerProvider.getLogger()

    /**
     * Processor configuration items. Describes the content required for the page.
     *
     * PageStorageProcessor creates a rectangular page by default.
     *
     * In case of reqeuring document detection use [createDocument] flag set to true.
     */
    data class Configuration(
            val createPreview: Boolean = true,
            val createDocument: Boolean = false,
            val imageScale: Float = 1.0f,
            val imageOrientation: Int = 0) {

        companion object {
            fun DEFAULT() = Configuration()
        }
    }

    /**
     * A convenience function for persisting a page.
     *
     * The main input parameter is a byte representation of an image for the page
     *
     * It returns a [Page] entity for the persisted page.
     *
     * See other [createPage] function for detecting details regarding the persisted [Page]
     */
    internal fun createPage(srcImage: ByteArray, configuration: Configuration = Configuration()): Page {
        val options = BitmapFactory.Options()
        val srcBitmap = BitmapFactory.decodeByteArray(srcImage, 0, srcImage.size, options)
        return createPage(srcBitmap, configuration)
    }

    /**
     * A convenience function for creating a preview image within the [PageStorage]
     */
    fun createPreviewTo(previewFile: File, image: ByteArray): Bitmap {
        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)

        val ratio = pageStorageSettings.previewTargetMax.toDouble() / max(bitmap.height, bitmap.width).toDouble()
        val previewBitmap = Bitmap.createScaledBitmap(bitmap,
                (ratio * bitmap.width).toInt(), (ratio * bitmap.height).toInt(), false)

        saveBitmapTo(previewFile, previewBitmap)
        return previewBitmap
    }

    /**
     * A convenience function for saving the provided bitmap image into given [File]
     */
    fun saveBitmapTo(file: File, bitmap: ByteArray) {
        val options = BitmapFactory.Options()
        val srcBitmap = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.size, options)

        saveBitmapTo(file, srcBitmap)
    }

    /**
     * This call persists the given bitmap into the configured [PageStorage].
     * It uses previously configured [PageStorageSettings] to properly persist the page, its images and properties;
     * it can be configured using [Configuration] to make a decision what parts of the page are actually
     * persisted. You can get a just created page's id via [Page] object that is returned after persisting
     *
     * @param srcImage the bitmap that provides an image for the page
     * @param configuration
     * @return a new instance of a [Page] object
     */
    internal fun createPage(srcImage: Bitmap, configuration: Configuration = Configuration()): Page {
        val pageId = UUID.randomUUID().toString()
        pageStorage
                .getPageDir(pageId)
                .let(FileUtils::forceMkdir)

        var srcBitmap = srcImage
        if (configuration.imageOrientation > 0) {
            val matrix = Matrix()
            matrix.setRotate(configuration.imageOrientation.toFloat(), srcBitmap.width / 2f, srcBitmap.height / 2f)
            srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.width, srcBitmap.height, matrix, false)
        }

        if (configuration.imageScale != 1.0f) {
            val newWidth = (configuration.imageScale * srcBitmap.width).toInt()
            val newHeight = (configuration.imageScale * srcBitmap.height).toInt()
            srcBitmap = Bitmap.createScaledBitmap(srcBitmap, newWidth, newHeight, false)
        }

        saveBitmapTo(pageStorage.getOriginalImage(pageId), srcBitmap)

        if (configuration.createPreview) {

            val ratio = pageStorageSettings.previewTargetMax.toDouble() / max(srcBitmap.height, srcBitmap.width).toDouble()
            val previewBitmap = Bitmap.createScaledBitmap(srcBitmap,
                    (ratio * srcBitmap.width).toInt(), (ratio * srcBitmap.height).toInt(), false)

            val originalImagePreviewFile = pageStorage.getOriginalImagePreview(pageId)
            saveBitmapTo(originalImagePreviewFile, previewBitmap)

        }

        var documentPolygon: List<PointF> = PolygonHelper.fulPolygon
        var result: DetectionResult = DetectionResult.ERROR_NOTHING_DETECTED
        if (configuration.createDocument) {
            val detector = ContourDetector()
            result = detector.detect(srcBitmap)
            documentPolygon = detector.polygonF
            val documentBitmap = detector.processImageF(srcBitmap, documentPolygon, ImageFilterType.NONE.code)

            val targetDocumentImageFile = pageStorage.getDocumentImage(pageId)
            saveBitmapTo(targetDocumentImageFile, documentBitmap)

            val unfilteredDocumentFile = pageStorage.getUnfilteredDocumentImage(pageId)
            saveBitmapTo(unfilteredDocumentFile, documentBitmap)

            if (configuration.createPreview) {
                val ratio = pageStorageSettings.previewTargetMax.toDouble() / max(documentBitmap.height, documentBitmap.width).toDouble()
                val previewBitmap = Bitmap.createScaledBitmap(documentBitmap, (ratio * documentBitmap.width).toInt(), (ratio * documentBitmap.height).toInt(), false)

                val documentImagePreview = pageStorage.getDocumentImagePreview(pageId)
                saveBitmapTo(documentImagePreview, previewBitmap)

                val unfilteredDocumentImagePreview = pageStorage.getUnfilteredDocumentImagePreview(pageId)
                saveBitmapTo(unfilteredDocumentImagePreview, previewBitmap)
            }
        }

        return Page(pageId, documentPolygon, result)
    }

    /**
     * This is a convenience function for persisting bitmap. It uses [PageStorageSettings] image format and store given
     * bitmap into the [File]
     *
     * @param file into which previously configured to be saved
     * @param bitmap to be saved
     */
    fun saveBitmapTo(file: File, bitmap: Bitmap) {
        var fileOutputStream: FileOutputStream? = null
        try {
            fileOutputStream = FileOutputStream(file)

            val compressFormat = when (pageStorageSettings.imageFormat) {
                CameraImageFormat.JPG -> Bitmap.CompressFormat.JPEG
                CameraImageFormat.PNG -> Bitmap.CompressFormat.PNG
            }

            bitmap.compress(compressFormat, pageStorageSettings.imageQuality, fileOutputStream)
        } catch (e: IOException) {
            logger.logException(e)
        } finally {
            IOUtils.closeQuietly(fileOutputStream)
        }

    }

    /**
     * This is a convenience function for creating a smaller 'preview' version of a provided bitmap image. It saves the
     * result bitmap in the provided [File]
     *
     * @param previewFile as target to save generated thumbnail
     * @param bitmap input image to generate thumbnail from
     */
    fun createPreviewTo(previewFile: File, bitmap: Bitmap): Bitmap {

        val ratio = pageStorageSettings.previewTargetMax.toDouble() / max(bitmap.height, bitmap.width).toDouble()
        val previewBitmap = Bitmap.createScaledBitmap(bitmap,
                (ratio * bitmap.width).toInt(), (ratio * bitmap.height).toInt(), false)

        saveBitmapTo(previewFile, previewBitmap)
        return previewBitmap
    }

}
