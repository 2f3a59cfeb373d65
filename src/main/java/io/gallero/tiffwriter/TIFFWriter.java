/*
 * Writes one or several images into a TIFF file through static native routines, either as given or
 * binarized, taking the input as bitmaps or as image files. Each public method turns its File
 * arguments into path strings, calls the matching native routine, logs the outcome under the tag
 * TIFFWriter and returns the routine's boolean, so a failed write shows up as false rather than as
 * an exception. The native library is loaded when the class is first initialized, and the
 * constructor runs the native setup.
 */
package io.gallero.tiffwriter;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TIFFWriter {

    static {
        // Runs once per class load, before any native method is bound; if loading fails the class
        // cannot be initialized and no writer can be created.
        System.loadLibrary("scanbotsdk");
    }

    public TIFFWriter() {
        // The setup routine is static and runs again for every new instance; the writers keep no
        // per-instance state, since every native method is static.
        ctor();
    }

    private static native void ctor();
    private static native boolean writeTIFF(final Bitmap image, final String tiffFilePath);
    private static native boolean writeTIFFMultiPage(final Bitmap images[], final String tiffFilePath);
    private static native boolean writeTIFFFromFilePath(final String inputFilePath, final String tiffFilePath);
    /**
     * Unlike the bitmap-based multi-page routines, the file-path variants take the output path
     * first and the input paths second.
     */
    private static native boolean writeTIFFMultiPageFromFilePaths(final String tiffFilePath, final String[] inputFilePaths);
    private static native boolean writeBinarizedTIFF(final Bitmap image, final String tiffFilePath);
    private static native boolean writeBinarizedTIFFMultiPage(final Bitmap images[], final String tiffFilePath);
    private static native boolean writeBinarizedTIFFFromFilePath(final String inputFilePath, final String tiffFilePath);
    private static native boolean writeBinarizedTIFFMultiPageFromFilePaths(final String tiffFilePath, final String[] inputFilePaths);

    public boolean writeSinglePageTIFFFromBitmap(final Bitmap image, final File tiffFile) {
        // A null tiffFile fails with NullPointerException at getPath() before any native code
        // runs.
        final boolean result = writeTIFF(image, tiffFile.getPath());
        if (result) {
            Log.d("TIFFWriter", "TIFF file saved: " + tiffFile.getPath());
        } else {
            Log.d("TIFFWriter", "TIFF file save failed.");
        }
        return result;
    }

    public boolean writeSinglePageTIFFFromFile(final File imageFile, final File tiffFile) {
        final boolean result = writeTIFFFromFilePath(imageFile.getPath(), tiffFile.getPath());
        if (result) {
            Log.d("TIFFWriter", "TIFF file saved: " + tiffFile.getPath());
        } else {
            Log.d("TIFFWriter", "TIFF file save failed.");
        }
        return result;
    }

    public boolean writeMultiPageTIFFFromBitmapList(final List<Bitmap> images, final File tiffFile) {
        // The list is copied into an array of the same size, in list order; a null list throws
        // NullPointerException here.
        final boolean result = writeTIFFMultiPage(
                images.toArray(new Bitmap[images.size()]),
                tiffFile.getPath());

        if (result) {
            Log.d("TIFFWriter", "TIFF file saved: " + tiffFile.getPath());
        } else {
            Log.d("TIFFWriter", "TIFF file save failed.");
        }
        return result;
    }

    public boolean writeMultiPageTIFFFromFileList(final List<File> imageFiles, final File tiffFile) {
        // Paths are collected in the iteration order of imageFiles, so the native routine receives
        // the files in that order; an empty list yields an empty array.
        final List<String> files = new ArrayList<>();
        for (final File imageFile : imageFiles) {
            files.add(imageFile.getPath());
        }
        final boolean result = writeTIFFMultiPageFromFilePaths(tiffFile.getPath(),
                files.toArray(new String[files.size()]));

        if (result) {
            Log.d("TIFFWriter", "TIFF file saved: " + tiffFile.getPath());
        } else {
            Log.d("TIFFWriter", "TIFF file save failed.");
        }
        return result;
    }

    public boolean writeBinarizedSinglePageTIFFFromBitmap(final Bitmap image, final File tiffFile) {
        // Same flow as the plain single-page writer, but through the binarized native routine.
        final boolean result = writeBinarizedTIFF(image, tiffFile.getPath());
        if (result) {
            Log.d("TIFFWriter", "TIFF file saved: " + tiffFile.getPath());
        } else {
            Log.d("TIFFWriter", "TIFF file save failed.");
        }
        return result;
    }

    public boolean writeBinarizedSinglePageTIFFFromFile(final File imageFile, final File tiffFile) {
        final boolean result = writeBinarizedTIFFFromFilePath(imageFile.getPath(), tiffFile.getPath());
        if (result) {
            Log.d("TIFFWriter", "TIFF file saved: " + tiffFile.getPath());
        } else {
            Log.d("TIFFWriter", "TIFF file save failed.");
        }
        return result;
    }

    public boolean writeBinarizedMultiPageTIFFFromBitmapList(final List<Bitmap> images, final File tiffFile) {
        final boolean result = writeBinarizedTIFFMultiPage(
                images.toArray(new Bitmap[images.size()]),
                tiffFile.getPath());

        if (result) {
            Log.d("TIFFWriter", "TIFF file saved: " + tiffFile.getPath());
        } else {
            Log.d("TIFFWriter", "TIFF file save failed.");
        }
        return result;
    }

    public boolean writeBinarizedMultiPageTIFFFromFileList(final List<File> imageFiles, final File tiffFile) {
        final List<String> files = new ArrayList<>();
        for (final File imageFile : imageFiles) {
            files.add(imageFile.getPath());
        }
        // Output path first, then the input paths, matching the native signature.
        final boolean result = writeBinarizedTIFFMultiPageFromFilePaths(tiffFile.getPath(),
                files.toArray(new String[files.size()]));

        if (result) {
            Log.d("TIFFWriter", "TIFF file saved: " + tiffFile.getPath());
        } else {
            Log.d("TIFFWriter", "TIFF file save failed.");
        }
        return result;
    }
}
