package io.gallero.sdk.process

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.provider.MediaStore

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageFileStorage.PageFileType
import io.gallero.sdk.persistence.PolygonHelper

import java.io.File
import java.io.IOException

import net.syvodor.snap.lib.detector.ContourDetector

class PageProcessor(private var context: Context, private val pageFileStorage: PageFileStorage) {

    private fun rotateAndSavePageImage(bitmap: Bitmap, rotation: Float, pageId: String, pageFileType: PageFileType) {
        val rotationMatrix = Matrix().apply {
            postRotate(rotation)
        }
        val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, rotationMatrix, false)
        pageFileStorage.setImageForId(rotatedBitmap, pageId, pageFileType)
        rotatedBitmap.recycle()
    }

    /**
     * Reapplies the given image filter to a page.
     *
     * This method can be used to apply individual filters to a page,
     * which enables you to create filtered previews in your UI or
     * to change the filter for a page manually.
     *
     *
     * This method requires an unfiltered detected document image existence in the file system.
     * It can be done by calling [PageProcessor.detectDocument] method.
     *
     * @param page the page to apply an image filter to
     * @param filter the filter to apply
     * @return returns the page that the image filter was applied on. The new image filter type will be set in the page object.
     */
    @Throws(IOException::class)
    fun applyFilter(page: Page, filter: ImageFilterType): Page {
        val imageUri = pageFileStorage.getImageURI(page.pageId, PageFileType.UNFILTERED_DOCUMENT)
        val originalImageFile = File(imageUri.path)
        if (!originalImageFile.exists()) {
            throw IOException("Unfiltered document image does not exists for this page.")
        }

        val unfilteredDocumentBitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, imageUri)
        val filteredBitmap = ContourDetector().processImageF(unfilteredDocumentBitmap, emptyList(), filter.getCode())

        pageFileStorage.setImageForId(filteredBitmap, page.pageId, PageFileType.DOCUMENT)

        return Page(page.pageId, page.polygon, page.detectionStatus, filter)
    }

    /**
     * Applies cropping with the given polygon and rotates the image of a page.
     *
     * @param page the page to crop and rotate
     * @param rotationDelta the number of 90° counter-clockwise rotations to apply on the cropped image
     * @param polygon the polygon of the document contour which will be applied for cropping
     * @return returns the cropped and rotated page.
     */
    @Throws(IOException::class)
    fun cropAndRotate(page: Page, rotationDelta: Int, polygon: List<PointF>): Page {
        val imageUri = pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL)
        val originImageFile = File(imageUri.path)
        if (!originImageFile.exists()) {
            throw IOException("Original image does not exists for this page.")
        }
        val rotation = (-1 * rotationDelta * 90).toFloat()

        val sourceImage = MediaStore.Images.Media.getBitmap(context.contentResolver, imageUri)
        val detector = ContourDetector()
        // Process and save unfiltered image/document first
        val unfilteredImage = detector.processImageF(sourceImage, polygon, ImageFilterType.NONE.getCode())
        rotateAndSavePageImage(unfilteredImage, rotation, page.pageId, PageFileType.UNFILTERED_DOCUMENT)
        unfilteredImage.recycle()

        // Process and save filtered image/document
        val filteredImage = detector.processImageF(sourceImage, polygon, page.filter.getCode())
        rotateAndSavePageImage(filteredImage, rotation, page.pageId, PageFileType.DOCUMENT)
        filteredImage.recycle()

        // Process and save rotated original
        rotateAndSavePageImage(sourceImage, rotation, page.pageId, PageFileType.ORIGINAL)
        sourceImage.recycle()

        pageFileStorage.removeFilteredPreviewImages(page.pageId)

        var rotatedPolygon = polygon
        if (!rotatedPolygon.isEmpty()) {
            rotatedPolygon = PolygonHelper.rotatePolygon(polygon, rotation)
        }

        return Page(page.pageId, rotatedPolygon, page.detectionStatus, page.filter)
    }

    /**
     * Performs document detection and the actual cropping
     * with the applied [Page.getFilter] of the page.
     *
     *
     * This method will create a filter-applied document image
     * and an unfiltered document image and store it in the file system.
     *
     *
     * This method does not rotate the cropped document image.
     *
     * @param page the page to detect and crop a document for
     * @return the page with the updated document image and detection status and polygon.
     */
    @Throws(IOException::class)
    fun detectDocument(page: Page): Page {
        val imageUri = pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL)
        val originImageFile = File(imageUri.path)
        if (!originImageFile.exists()) {
            throw IOException("Original image does not exists for this page.")
        }

        val sourceImage = MediaStore.Images.Media.getBitmap(context.contentResolver, imageUri)

        val detector = ContourDetector()
        val detectionResult = detector.detect(sourceImage)
        // Afterwards the image can be processed to get the cropped and transformed image
        var documentImage = detector.processImageF(sourceImage, detector.polygonF, page.filter.getCode())
        val previewImage = if (page.filter !== ImageFilterType.NONE) {
            detector.processImageF(sourceImage, detector.polygonF, ImageFilterType.NONE.getCode())
        } else {
            documentImage
        }
        // Save filtered image
        pageFileStorage.setImageForId(documentImage, page.pageId, PageFileType.DOCUMENT)
        // Save Unfiltered image
        pageFileStorage.setImageForId(previewImage, page.pageId, PageFileType.UNFILTERED_DOCUMENT)

        pageFileStorage.removeFilteredPreviewImages(page.pageId)

        return Page(page.pageId, detector.polygonF, detectionResult, page.filter)
    }

    /**
     * Generates a preview image for the given page and filter type.
     *
     *
     * This method requires an unfiltered document image in the file system.
     *
     * @param page the page to create a preview for
     * @param filter the ImageFilterType to apply on the preview image
     * @return returns the preview bitmap.
     */
    @Throws(IOException::class)
    fun generateFilteredPreview(page: Page, filter: ImageFilterType): Bitmap {
        val imageUri = pageFileStorage.getImageURI(page.pageId, PageFileType.UNFILTERED_DOCUMENT)
        val unfilteredDocumentFile = File(imageUri.path)
        if (!unfilteredDocumentFile.exists()) {
            throw IOException("Unfiltered document image does not exists for this page.")
        }

        val unfilteredDocumentImage = MediaStore.Images.Media.getBitmap(context.contentResolver, imageUri)

        val filteredBitmap = ContourDetector().processImageAndRelease(unfilteredDocumentImage, emptyList(), filter.getCode())

        return pageFileStorage.generateAndSetFilteredPreviewForId(filteredBitmap, page.pageId, filter)
    }

    /**
     * Rotates the original image of a page by a number of 90° counter-clockwise rotations.
     *
     * @param page the page to rotate
     * @param rotationDelta the number of 90° counter-clockwise rotations to apply
     * @return returns the rotated page.
     */
    @Throws(IOException::class)
    fun rotate(page: Page, rotationDelta: Int): Page {
        val pageImageUri = pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL)
        val originImageFile = File(pageImageUri.path)
        if (!originImageFile.exists()) {
            throw IOException("Original image does not exists for this page.")
        }
        val rotation = (-1 * rotationDelta * 90).toFloat()

        var bitmap: Bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, pageImageUri)

        rotateAndSavePageImage(bitmap, rotation, page.pageId, PageFileType.ORIGINAL)

        bitmap.recycle()

        val filteredImageUri = pageFileStorage.getImageURI(page.pageId, PageFileType.DOCUMENT)
        val filteredImageFile = File(filteredImageUri.path)
        if (filteredImageFile.exists()) {
            bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, filteredImageUri)
            rotateAndSavePageImage(bitmap, rotation, page.pageId, PageFileType.DOCUMENT)
            bitmap.recycle()
        }

        val unfilteredImageUri = pageFileStorage.getImageURI(page.pageId, PageFileType.UNFILTERED_DOCUMENT)
        if (File(unfilteredImageUri.path).exists()) {
            bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, unfilteredImageUri)
            rotateAndSavePageImage(bitmap, rotation, page.pageId, PageFileType.UNFILTERED_DOCUMENT)
            bitmap.recycle()
        }
        pageFileStorage.removeFilteredPreviewImages(page.pageId)

        var rotatedPolygon = page.polygon
        if (!rotatedPolygon.isEmpty()) {
            rotatedPolygon = PolygonHelper.rotatePolygon(page.polygon, rotation)
        }

        return Page(page.pageId, rotatedPolygon, page.detectionStatus, page.filter)
    }
}
