/*
 * Resolves where downloaded binary assets live on disk, all under a "binaries" directory in the
 * app's external files area.
 */
package net.syvodor.snap.persistence;

import android.app.Application;

import java.io.File;

import net.syvodor.snap.entity.Blob;

import org.apache.commons.io.FileUtils;

/**
 * This decoupling class describes filesystem more explicitly.
 * In other words, it defines some contracts for filesystem work.
 */
public class BlobStoreStrategy {

    private final Application application;

    public BlobStoreStrategy(Application application) {
        this.application = application;
    }

    /**
     * Recomputed on each call, so every other getter here follows whatever the helper returns at
     * that moment.
     */
    public File getBinariesDirectory() {
        return net.syvodor.snap.util.FileUtils.getExternalFilesDirOrShowError(application, "binaries");
    }

    /**
     * Joins the blob's stored relative path onto the binaries directory; the file may not exist
     * yet.
     */
    public File getBlobFile(Blob blob) {
        return FileUtils.getFile(getBinariesDirectory(), blob.getLocalPath());
    }

    public File getDocumentClassifierDirectory() {
        return FileUtils.getFile(getBinariesDirectory(), "natalie");
    }

    public File getOCRDataDirectory() {
        return FileUtils.getFile(getBinariesDirectory(), "tessdata");
    }

    public File getMRZTraindataFile() {
        // Resolves to binaries/tessdata/ocrb.traineddata.
        return FileUtils.getFile(getOCRDataDirectory(), "ocrb.traineddata");
    }

    public File getBanksDataFile() {
        return FileUtils.getFile(getBinariesDirectory(), "banks.csv");
    }
}
