/*
 * Robolectric shadow standing in for the TIFF writer of the SDK's native library: the JDK's
 * javax.imageio TIFF writer does the work, one page per image, binarized pages at one bit per
 * pixel. Each call says whether it wrote the file.
 */
package io.gallero.stubs;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each public method turns its input into BufferedImage pages and passes them to write with a
 * binarize flag. Bitmaps are copied through their ARGB pixels into RGB images, and files are
 * loaded with ImageIO.read. write returns false for a null or empty page array, for output it
 * can't open, or on an IOException. Otherwise it writes every page in one sequence. Binarized
 * pages weigh red, green and blue at 299, 587 and 114 per thousand, so a pure gray of 128 gives
 * luminance 128 and turns white.
 */
@Implements(className = "io.gallero.tiffwriter.TIFFWriter")
public class ShadowTIFFWriter {

    @Implementation
    protected static boolean writeTIFF(Bitmap image, String tiffFilePath) {
        return write(tiffFilePath, false, image(image));
    }

    @Implementation
    protected static boolean writeTIFFMultiPage(Bitmap[] images, String tiffFilePath) {
        return write(tiffFilePath, false, images(images));
    }

    @Implementation
    protected static boolean writeTIFFFromFilePath(String inputFilePath, String tiffFilePath) {
        return write(tiffFilePath, false, read(inputFilePath));
    }

    @Implementation
    protected static boolean writeTIFFMultiPageFromFilePaths(String tiffFilePath, String[] inputFilePaths) {
        return write(tiffFilePath, false, read(inputFilePaths));
    }

    @Implementation
    protected static boolean writeBinarizedTIFF(Bitmap image, String tiffFilePath) {
        return write(tiffFilePath, true, image(image));
    }

    @Implementation
    protected static boolean writeBinarizedTIFFMultiPage(Bitmap[] images, String tiffFilePath) {
        return write(tiffFilePath, true, images(images));
    }

    @Implementation
    protected static boolean writeBinarizedTIFFFromFilePath(String inputFilePath, String tiffFilePath) {
        return write(tiffFilePath, true, read(inputFilePath));
    }

    @Implementation
    protected static boolean writeBinarizedTIFFMultiPageFromFilePaths(String tiffFilePath, String[] inputFilePaths) {
        return write(tiffFilePath, true, read(inputFilePaths));
    }

    private static BufferedImage[] images(Bitmap[] bitmaps) {
        BufferedImage[] images = new BufferedImage[bitmaps.length];
        for (int i = 0; i < bitmaps.length; i++) {
            images[i] = image(bitmaps[i]);
        }
        return images;
    }

    private static BufferedImage image(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        return image;
    }

    /** The images of the files; null when one can't be read. */
    private static BufferedImage[] read(String... paths) {
        List<BufferedImage> images = new ArrayList<>();
        for (String path : paths) {
            try {
                BufferedImage image = ImageIO.read(new File(path));
                if (image == null) {
                    return null;
                }
                images.add(image);
            } catch (IOException e) {
                return null;
            }
        }
        return images.toArray(new BufferedImage[0]);
    }

    private static boolean write(String tiffFilePath, boolean binarized, BufferedImage... pages) {
        if (pages == null || pages.length == 0) {
            return false;
        }
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        try (ImageOutputStream output = ImageIO.createImageOutputStream(new File(tiffFilePath))) {
            if (output == null) {
                return false;
            }
            writer.setOutput(output);
            writer.prepareWriteSequence(null);
            for (BufferedImage page : pages) {
                writer.writeToSequence(new IIOImage(binarized ? binarize(page) : page, null, null), null);
            }
            writer.endWriteSequence();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            writer.dispose();
        }
    }

    /** One bit per pixel: a pixel brighter than mid-gray is white. */
    private static BufferedImage binarize(BufferedImage page) {
        BufferedImage binary = new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                int rgb = page.getRGB(x, y);
                int luminance = (299 * ((rgb >> 16) & 0xff) + 587 * ((rgb >> 8) & 0xff) + 114 * (rgb & 0xff)) / 1000;
                binary.setRGB(x, y, luminance > 127 ? 0xffffff : 0);
            }
        }
        return binary;
    }
}
