/*
 * Maps a page id to the files holding that page's image variants and to its directory, and lists
 * the stored page ids; the nested enum gives each image kind a file name.
 */
package io.gallero.sdk.persistence;

import io.gallero.sdk.process.ImageFilterType;

import java.io.File;
import java.util.List;

public interface PageStorage {
    File getDocumentImage(String pageId);

    File getDocumentImagePreview(String pageId);

    File getFilteredImagePreview(String pageId, ImageFilterType imageFilterType);

    File getOriginalImage(String pageId);

    File getOriginalImagePreview(String pageId);

    File getPageDir(String pageId);

    File getPagesDirectory();

    List<String> getStoredPages();

    File getUnfilteredDocumentImage(String pageId);

    File getUnfilteredDocumentImagePreview(String pageId);

    public enum ImageType {
        ORIGINAL_IMAGE("original_image"),
        ORIGINAL_IMAGE_PREVIEW("original_image_preview"),
        DOCUMENT_IMAGE("document_image"),
        DOCUMENT_IMAGE_PREVIEW("document_image_preview"),
        UNFILTERED_DOCUMENT_IMAGE("unfiltered_document_image"),
        UNFILTERED_DOCUMENT_IMAGE_PREVIEW("unfiltered_document_image_preview"),
        /**
         * Only this name ends in an underscore, and getFilteredImagePreview is the only lookup
         * that also takes an ImageFilterType.
         */
        FILTERED_PREVIEW("filtered_preview_");

        private final String fileName;

        ImageType(String fileName) {
            this.fileName = fileName;
        }

        public final String getFileName() {
            return this.fileName;
        }

    }
}
