/*
 * Resolves where each page's image files live on disk: one subdirectory per page ID under a pages
 * root, with a fixed file name per image type. Every path starts from pagesDir, which asks the
 * subclass's getPagesDirectory(context) for the root. Apart from getStoredPages, the methods only
 * build File paths and never read or create files.
 */
package io.gallero.sdk.persistence

import android.app.Application
import io.gallero.sdk.persistence.PageStorage.ImageType.*
import io.gallero.sdk.process.ImageFilterType
import java.io.File
import org.apache.commons.io.FileUtils

abstract class PageStorageBase(private val context: Application) : PageStorage {

    override fun getDocumentImage(pageId: String): File {
        return FileUtils.getFile(pagesDir, pageId, DOCUMENT_IMAGE.fileName)
    }

    override fun getDocumentImagePreview(pageId: String): File {
        return FileUtils.getFile(pagesDir, pageId, DOCUMENT_IMAGE_PREVIEW.fileName)
    }

    override fun getFilteredImagePreview(pageId: String, filterType: ImageFilterType): File {
        // The filter's name is appended to the shared prefix, so each filter type gets its own
        // preview file in the page's directory.
        return FileUtils.getFile(pagesDir, pageId, FILTERED_PREVIEW.fileName + filterType.filterName)
    }

    override fun getOriginalImage(pageId: String): File {
        return FileUtils.getFile(pagesDir, pageId, ORIGINAL_IMAGE.fileName)
    }

    override fun getOriginalImagePreview(pageId: String): File {
        return FileUtils.getFile(pagesDir, pageId, ORIGINAL_IMAGE_PREVIEW.fileName)
    }

    override fun getStoredPages(): List<String> {
        // Each entry directly under the root counts as a stored page ID.
        return pagesDir.list().asList()
    }

    override fun getUnfilteredDocumentImage(pageId: String): File {
        return FileUtils.getFile(pagesDir, pageId, UNFILTERED_DOCUMENT_IMAGE.fileName)
    }

    override fun getUnfilteredDocumentImagePreview(pageId: String): File {
        return FileUtils.getFile(pagesDir, pageId, UNFILTERED_DOCUMENT_IMAGE_PREVIEW.fileName)
    }

    /**
     * Re-evaluated on every access rather than cached, so all paths follow whatever root the
     * subclass returns at call time.
     */
    private val pagesDir: File
        get() = getPagesDirectory(context)

    abstract override fun getPagesDirectory(): File

    override fun getPageDir(pageId: String): File {
        return FileUtils.getFile(pagesDir, pageId)
    }

    internal abstract fun getPagesDirectory(context: Application): File

}
