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

    List getStoredPages();

    File getUnfilteredDocumentImage(String pageId);

    File getUnfilteredDocumentImagePreview(String pageId);

}
