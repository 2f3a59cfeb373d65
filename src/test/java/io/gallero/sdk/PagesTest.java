/*
 * Robolectric tests of page storage, page processing, the contour detector and the TIFF writer,
 * all fed one synthetic 200 x 120 image with a light rectangle on a dark ground. document builds
 * that image from a shape predicate and jpeg encodes it, so a test can pass either a Bitmap or
 * JPEG bytes. assertCorners checks a detected polygon against the rectangle's corners as 0..1
 * fractions. Tests reach the SDK either through the GalleroSDK facade or through component(),
 * which assembles the dependency component directly, and resetSettings clears the page storage
 * settings after each test so that settings given in one test do not carry into the next.
 */
package io.gallero.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import io.gallero.sdk.module.InternalPageStorageFactory;
import io.gallero.sdk.persistence.CameraImageFormat;
import io.gallero.sdk.persistence.DraftPagesRepository;
import io.gallero.sdk.persistence.Page;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageFileStorage.PageFileType;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.process.ImageFilterType;
import io.gallero.sdk.process.PageProcessor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import net.syvodor.snap.injection.ApplicationModule;
import net.syvodor.snap.injection.DefaultsModule;
import net.syvodor.snap.injection.SdkComponentImpl;
import net.syvodor.snap.lib.detector.ContourDetector;
import net.syvodor.snap.lib.detector.DetectionResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    /** A 200 x 120 image: a light rectangle from (40, 30) to (159, 89) on a dark ground. */
    private static final int WIDTH = 200, HEIGHT = 120, LEFT = 40, TOP = 30, RIGHT = 159, BOTTOM = 89;

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetSettings() {
        // Settings are held by a static setter, so they would otherwise still apply in later
        // tests.
        InternalPageStorageFactory.setSettings(null);
    }

    @Test
    public void pagesAreStoredListedAndRemoved() throws Exception {
        PageFileStorage storage = new GalleroSDK(app).pageFileStorage();
        // One page is added from JPEG bytes and one from a Bitmap, covering both add overloads.
        String first = storage.add(jpeg(document()));
        String second = storage.add(document());

        File original = new File(storage.getImageURI(first, PageFileType.ORIGINAL).getPath());
        assertTrue(original.isFile());
        assertTrue(new File(storage.getPreviewImageURI(first, PageFileType.ORIGINAL).getPath()).isFile());
        // containsAll does not rely on the order in which pages are listed.
        assertTrue(storage.getStoredPages().containsAll(Arrays.asList(first, second)));

        storage.setImageForId(document(), first, PageFileType.DOCUMENT);
        assertTrue(new File(storage.getImageURI(first, PageFileType.DOCUMENT).getPath()).isFile());
        assertTrue(new File(storage.getPreviewImageURI(first, PageFileType.DOCUMENT).getPath()).isFile());
        storage.generateAndSetFilteredPreviewForId(document(), first, ImageFilterType.GRAYSCALE);
        assertTrue(new File(storage.getFilteredPreviewImageURI(first, ImageFilterType.GRAYSCALE).getPath()).isFile());

        storage.removeAllExcept(Collections.singletonList(first));
        assertEquals(Collections.singletonList(first), storage.getStoredPages());
        assertTrue(storage.remove(first));
        // Removing a page deletes the folder holding its original image, so each page's files sit
        // in a folder of their own.
        assertFalse(original.getParentFile().exists());
        storage.add(document());
        // removeAll also clears a page added after the earlier removals, leaving the list empty.
        storage.removeAll();
        assertEquals(Collections.emptyList(), storage.getStoredPages());
    }

    @Test
    public void pagesAreStoredWithTheSettingsGivenAtStart() throws Exception {
        // The settings are given before component() builds the storage, which then uses them.
        new GalleroSDKInitializer().usePageStorageSettings(new PageStorageSettings.Builder()
                .imageFormat(CameraImageFormat.PNG).previewTargetMax(50).build());
        PageFileStorage storage = component().providePageFileStorage();

        String id = storage.add(document());

        byte[] stored = Files.readAllBytes(new File(storage.getImageURI(id, PageFileType.ORIGINAL).getPath()).toPath());
        // A PNG file starts with byte 0x89 followed by 'P', so the original was written as PNG
        // rather than JPEG.
        assertEquals((byte) 0x89, stored[0]);
        assertEquals('P', stored[1]);
        Bitmap preview = BitmapFactory.decodeFile(storage.getPreviewImageURI(id, PageFileType.ORIGINAL).getPath());
        // previewTargetMax 50 brings the longer side, the width of 200, down to 50.
        assertEquals(50, preview.getWidth());
    }

    @Test
    public void takenPictureBecomesADraftPageWithItsDocument() throws Exception {
        SdkComponentImpl component = component();
        PageStorageProcessor processor = new PageStorageProcessor(component.providePageStorage(), component.providePageStorageSettings());

        Page page = new DraftPagesRepository(processor).addTakenPicture(jpeg(document()), 0, 0.5f);

        assertEquals(DetectionResult.DETECTED, page.getDetectionStatus());
        Bitmap document = BitmapFactory.decodeFile(component.providePageStorage().getDocumentImage(page.getPageId()).getPath());
        // The expected 60 x 30 is half the rectangle's 120 x 60, within 2 pixels either way.
        assertEquals(60, document.getWidth(), 2);
        assertEquals(30, document.getHeight(), 2);
    }

    @Test
    public void pageIsDetectedFilteredCroppedAndRotated() throws Exception {
        GalleroSDK sdk = new GalleroSDK(app);
        PageFileStorage storage = sdk.pageFileStorage();
        PageProcessor processor = sdk.pageProcessor();
        String id = storage.add(jpeg(document()));

        // The input page has no polygon and status ERROR_NOTHING_DETECTED; detectDocument returns
        // a page with the found polygon and writes the DOCUMENT image.
        Page page = processor.detectDocument(new Page(id, Collections.emptyList(), DetectionResult.ERROR_NOTHING_DETECTED));
        assertEquals(DetectionResult.DETECTED, page.getDetectionStatus());
        assertCorners(page.getPolygon());
        // RIGHT - LEFT + 1 = 120 pixels, the rectangle's width, with 3 pixels of tolerance.
        assertEquals(RIGHT - LEFT + 1, decode(storage.getImageURI(id, PageFileType.DOCUMENT).getPath()).getWidth(), 3);

        Page filtered = processor.applyFilter(page, ImageFilterType.BINARIZED);
        assertEquals(ImageFilterType.BINARIZED, filtered.getFilter());
        Bitmap preview = processor.generateFilteredPreview(filtered, ImageFilterType.GRAYSCALE);
        assertTrue(preview.getWidth() > 0);
        assertTrue(new File(storage.getFilteredPreviewImageURI(id, ImageFilterType.GRAYSCALE).getPath()).isFile());

        // The left half of the image: x from 0 to 0.5 over the full height, a 100 x 120 region.
        List<PointF> left = Arrays.asList(new PointF(0, 0), new PointF(0, 1), new PointF(0.5f, 1), new PointF(0.5f, 0));
        processor.cropAndRotate(filtered, 1, left);
        Bitmap cropped = decode(storage.getImageURI(id, PageFileType.UNFILTERED_DOCUMENT).getPath());
        // The crop comes out 120 wide and 100 high: the sides are swapped, which is what one
        // quarter turn gives.
        assertEquals(HEIGHT, cropped.getWidth(), 2);
        assertEquals(WIDTH / 2, cropped.getHeight(), 2);
        // Cropping deletes the grayscale preview made before it.
        assertFalse(new File(storage.getFilteredPreviewImageURI(id, ImageFilterType.GRAYSCALE).getPath()).exists());

        processor.rotate(filtered, 1);
        // After rotate, the stored original is still 200 pixels wide.
        assertEquals(WIDTH, decode(storage.getImageURI(id, PageFileType.ORIGINAL).getPath()).getWidth());
    }

    @Test
    public void detectorFindsTheRectangleAndCropsToIt() throws Exception {
        ContourDetector detector = new ContourDetector();
        assertEquals(DetectionResult.DETECTED, detector.detect(jpeg(document())));
        assertCorners(detector.getPolygonF());
        assertEquals(2, detector.getHorizontalLines().size());
        assertEquals(2, detector.getVerticalLines().size());
        // Expected score 100 * (120 * 60) / (199 * 119) = 720000 / 23681, about 30.4, allowing 2
        // either way.
        assertEquals(100.0 * 120 * 60 / (199 * 119), detector.getDetectionScore(), 2);

        // With filter code NONE, the crop to the detected polygon is the rectangle itself: 120 x
        // 60.
        Bitmap cropped = detector.processImageF(document(), detector.getPolygonF(), ImageFilterType.NONE.getCode());
        assertEquals(RIGHT - LEFT + 1, cropped.getWidth(), 2);
        assertEquals(BOTTOM - TOP + 1, cropped.getHeight(), 2);

        // An NV21 frame holds width * height luminance bytes plus half as many chroma bytes: 200 *
        // 120 * 3 / 2 = 36000.
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(nv21, (byte) 20);
        // Every byte is 20, an even dark frame, which gives TOO_DARK and leaves the polygon empty.
        assertEquals(DetectionResult.TOO_DARK, detector.detect(nv21, WIDTH, HEIGHT));
        assertEquals(Collections.emptyList(), detector.getPolygonF());
        detector.dispose();
    }

    @Test
    public void detectorHoldsTheDocumentAgainstTheAcceptedSizeAndAngleScores() {
        // a parallelogram, its top edge 40 pixels right of its bottom edge: corners about 27 degrees off
        Bitmap slanted = document((x, y) -> y >= 20 && y <= 100 && x >= 60 - (y - 20) / 2 && x <= 160 - (y - 20) / 2);
        ContourDetector detector = new ContourDetector();
        // With the default scores, the slanted shape is still accepted.
        assertEquals(DetectionResult.DETECTED, detector.detect(jpeg(slanted)));

        detector.setAcceptedSizeScore(99);
        // The rectangle's size score of about 30 is below the accepted 99, giving TOO_SMALL;
        // lowering the bar to 10 accepts it again.
        assertEquals(DetectionResult.TOO_SMALL, detector.detect(jpeg(document())));
        detector.setAcceptedSizeScore(10);
        detector.setAcceptedAngleScore(75);
        assertEquals(DetectionResult.DETECTED, detector.detect(jpeg(document())));
        // An angle score of 75 still accepts the right-angled rectangle but rejects the slanted
        // corners.
        assertEquals(DetectionResult.OK_BUT_BAD_ANGLES, detector.detect(jpeg(slanted)));
        detector.dispose();
    }

    @Test
    public void tiffFilesAreWrittenFromBitmapsAndFiles() throws Exception {
        io.gallero.tiffwriter.TIFFWriter writer = new GalleroSDK(app).tiffWriter();
        File multi = new File(app.getCacheDir(), "multi.tiff");
        File binarized = new File(app.getCacheDir(), "binarized.tiff");
        Bitmap small = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);

        // Two pages of different sizes, 200 and 30 pixels wide, which the reader below checks page
        // by page.
        assertTrue(writer.writeMultiPageTIFFFromBitmapList(Arrays.asList(document(), small), multi));
        assertTrue(writer.writeBinarizedSinglePageTIFFFromFile(multi, binarized));
        // A missing source file yields false.
        assertFalse(writer.writeSinglePageTIFFFromFile(new File(app.getCacheDir(), "missing.jpg"), binarized));
        File inMissingFolder = new File(app.getCacheDir(), "missing/page.tiff");
        assertFalse(writer.writeSinglePageTIFFFromBitmap(document(), inMissingFolder));
        // A target in a folder that does not exist yields false and leaves no file behind.
        assertFalse(inMissingFolder.exists());

        try (ImageInputStream input = ImageIO.createImageInputStream(multi)) {
            ImageReader reader = ImageIO.getImageReaders(input).next();
            reader.setInput(input);
            assertEquals(2, reader.getNumImages(true));
            assertEquals(WIDTH, reader.getWidth(0));
            assertEquals(30, reader.getWidth(1));
        }
        // The binarized TIFF uses one bit per pixel.
        assertEquals(1, ImageIO.read(binarized).getColorModel().getPixelSize());
    }

    private SdkComponentImpl component() {
        // Builds the component from the application, page storage factory and defaults modules,
        // without going through the GalleroSDK facade.
        return SdkComponentImpl.builder().applicationModule(new ApplicationModule(app))
                .internalPageStorageFactory(new InternalPageStorageFactory(app)).defaultsModule(new DefaultsModule()).build();
    }

    private static void assertCorners(List<PointF> polygon) {
        // Corners in the order top-left, bottom-left, bottom-right, top-right, which is the order
        // the detector's polygon is checked in.
        float[][] expected = {{LEFT, TOP}, {LEFT, BOTTOM}, {RIGHT, BOTTOM}, {RIGHT, TOP}};
        assertEquals(4, polygon.size());
        for (int i = 0; i < 4; i++) {
            // Dividing by WIDTH - 1 maps the last pixel, 199, to 1: LEFT gives 40 / 199, about
            // 0.201. A tolerance of 0.03 is about 6 pixels across.
            assertEquals(expected[i][0] / (WIDTH - 1), polygon.get(i).x, 0.03);
            assertEquals(expected[i][1] / (HEIGHT - 1), polygon.get(i).y, 0.03);
        }
    }

    public static Bitmap document() {
        return document((x, y) -> x >= LEFT && x <= RIGHT && y >= TOP && y <= BOTTOM);
    }

    /** A light document, the pixels that the shape holds, on a dark ground. */
    private static Bitmap document(BiPredicate<Integer, Integer> shape) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                // Opaque light grey inside the shape and opaque dark grey outside, a strong
                // contrast for the detector.
                bitmap.setPixel(x, y, shape.test(x, y) ? 0xffe8e8e8 : 0xff202020);
            }
        }
        return bitmap;
    }

    public static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 95 adds slight compression noise, one reason the size checks allow a few pixels
        // of tolerance.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    private static Bitmap decode(String path) {
        // BitmapFactory.decodeFile returns null for a missing or unreadable file, so a missing
        // page image fails as a NullPointerException at the caller.
        return BitmapFactory.decodeFile(path);
    }
}
