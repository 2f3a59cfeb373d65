package io.gallero.sdk.persistence

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.process.ImageFilterType

class PageFileStorage(private val pageStorageProcessor: PageStorageProcessor,
                      private val pageStorage: PageStorage) {

    /**
     * Stores a [Bitmap] of the image as a new page. The ID for the page will be returned.
     * For images given as a byte array use the other [add] method.
     */
    fun add(image: Bitmap): String {
        val configuration = PageStorageProcessor.Configuration.DEFAULT()
        return pageStorageProcessor.createPage(image, configuration).pageId
    }

    /**
     * Overwrites an existing image of the given [PageFileType] and its preview
     */
    fun setImageForId(image: Bitmap, existingPageId: String, type: PageFileType) {
        val imageFile = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImage(existingPageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImage(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(existingPageId)
        }
        val previewFile = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImagePreview(existingPageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImagePreview(existingPageId)
        }
        pageStorageProcessor.saveBitmapTo(imageFile, image)
        pageStorageProcessor.createPreviewTo(previewFile, image)
    }


    /**
     * Stores the byteArray of the image as a new page. The ID for the page will be returned.
     * For images given as a [Bitmap] use the other [add] method.
     */
    fun add(image: ByteArray): String {

        val configuration = PageStorageProcessor.Configuration.DEFAULT()
        return pageStorageProcessor.createPage(image, configuration).pageId
    }

    /**
     * Overwrites an existing image of the given [PageFileType] and its preview
     */
    fun setImageForId(image: ByteArray, existingPageId: String, type: PageFileType) {
        val imageFile = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImage(existingPageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImage(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImage(existingPageId)
        }
        val previewFile = when (type) {
            PageFileType.ORIGINAL -> pageStorage.getOriginalImagePreview(existingPageId)
            PageFileType.DOCUMENT -> pageStorage.getDocumentImagePreview(existingPageId)
            PageFileType.UNFILTERED_DOCUMENT -> pageStorage.getUnfilteredDocumentImagePreview(existingPageId)
        }
        pageStorageProcessor.saveBitmapTo(imageFile, image)
        pageStorageProcessor.createPreviewTo(previewFile, image)
    }

    /**
     * Overwrites an existing filtered preview image for the [ImageFilterType]. Use this method
     * if the resulting filtered image is already a [Bitmap]. In all other cases use the variant where the byte array is passed.
     */
    fun setFilteredPreviewForId(filteredPreview: Bitmap, existingPageId: String, filter: ImageFilterType) {
        val imageFile = pageStorage.getFilteredImagePreview(existingPageId, filter)
        pageStorageProcessor.saveBitmapTo(imageFile, filteredPreview)
    }

    /**
     * Overwrites an existing filtered preview image for the [ImageFilterType]. Use this method
     * if the resulting filtered image is already a byteArray. In all other cases use the variant where the [Bitmap] is passed.
     */
    fun setFilteredPreviewForId(filteredPreview: ByteArray, existingPageId: String, filter: ImageFilterType) {
        val imageFile = pageStorage.getFilteredImagePreview(existingPageId, filter)
        pageStorageProcessor.saveBitmapTo(imageFile, filteredPreview)
    }

    /**
     * Generates a preview file from a filtered Bitmap image and returns the preview image.
     * This method generates the file and stores to the internal storage.
     * If you need the URI then please call the [getFilteredPreviewImageURI] for a filtered preview
     */
    fun generateAndSetFilteredPreviewForId(filteredImage: Bitmap, existingPageId: String, filter: ImageFilterType): Bitmap {
        val previewFile = pageStorage.getFilteredImagePreview(existingPageId, filter)
        return pageStorageProcessor.createPreviewTo(previewFile, filteredImage)
    }

    /**
     * Generates a preview file from a filtered ByteArray image and returns the preview image
     * This method generates the file and stores to the internal storage
     * If you need the URI then please call the [getFilteredPreviewImageURI] for a filtered preview
     */
    fun generateAndSetFilteredPreviewForId(filteredImage: ByteArray, existingPageId: String, filter: ImageFilterType): Bitmap {
        val previewFile = pageStorage.getFilteredImagePreview(existingPageId, filter)
        return pageStorageProcessor.createPreviewTo(previewFile, filteredImage)
    }

    fun getImageURI(pageId: String, type: PageFileType): Uri {
        return when (type) {
            PageFileType.ORIGINAL -> Uri.fromFile(pageStorage.getOriginalImage(pageId))
            PageFileType.DOCUMENT -> Uri.fromFile(pageStorage.getDocumentImage(pageId))
            PageFileType.UNFILTERED_DOCUMENT -> Uri.fromFile(pageStorage.getUnfilteredDocumentImage(pageId))
        }
    }

    fun getPreviewImageURI(pageId: String, type: PageFileType): Uri {
        return when (type) {
            PageFileType.ORIGINAL -> Uri.fromFile(pageStorage.getOriginalImagePreview(pageId))
            PageFileType.DOCUMENT -> Uri.fromFile(pageStorage.getDocumentImagePreview(pageId))
            PageFileType.UNFILTERED_DOCUMENT -> Uri.fromFile(pageStorage.getUnfilteredDocumentImagePreview(pageId))
        }
    }

    fun getFilteredPreviewImageURI(pageId: String, filter: ImageFilterType): Uri {
        return Uri.fromFile(pageStorage.getFilteredImagePreview(pageId, filter))
    }

    /**
     * @return page IDs of the stored pages
     */
    fun getStoredPages(): List<String> {
        return pageStorage.getStoredPages()
    }

    /**
     * Removes the record for the page with ID [pageId]
     */
    fun remove(pageId: String): Boolean {
        val pageDirectory = pageStorage.getPageDir(pageId)
        return pageDirectory.deleteRecursively()
    }

    /**
     * Removes all the pages stored so far.
     */
    fun removeAll(): Boolean {
        val pagesDir = pageStorage.pagesDirectory
        return pagesDir.deleteRecursively()
    }

    /**
     * Removes all page data, with the exception of specified page IDs
     * @param pageIds list of IDs of the pages to be kept while removing all others
     */
    fun removeAllExcept(pageIds: List<String>) {
        val pagesDir = pageStorage.pagesDirectory
        pagesDir.listFiles()
                .filterNot { pageIds.contains(it.name) }
                .forEach { it.deleteRecursively() }
    }


    fun removeFilteredPreviewImages(pageId: String) {
        ImageFilterType.values().forEach {
            val filteredImagePreview = pageStorage.getFilteredImagePreview(pageId, it)
            if (filteredImagePreview.exists())
                filteredImagePreview.delete()
        }
    }

    enum class PageFileType {
        ORIGINAL, DOCUMENT, UNFILTERED_DOCUMENT
    }

}
