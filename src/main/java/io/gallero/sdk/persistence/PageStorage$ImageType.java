package io.gallero.sdk.persistence;

public enum PageStorage$ImageType {
    ORIGINAL_IMAGE("original_image"),
    ORIGINAL_IMAGE_PREVIEW("original_image_preview"),
    DOCUMENT_IMAGE("document_image"),
    DOCUMENT_IMAGE_PREVIEW("document_image_preview"),
    UNFILTERED_DOCUMENT_IMAGE("unfiltered_document_image"),
    UNFILTERED_DOCUMENT_IMAGE_PREVIEW("unfiltered_document_image_preview"),
    FILTERED_PREVIEW("filtered_preview_");

    private final String fileName;

    PageStorage$ImageType(String fileName) {
        this.fileName = fileName;
    }

    public final String getFileName() {
        return this.fileName;
    }

}
