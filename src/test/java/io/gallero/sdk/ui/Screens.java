package io.gallero.sdk.ui;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import io.gallero.stubs.ShadowCameraDevice;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.shadow.api.Shadow;

/** What the screen tests share: the camera device, its frames and waiting for the screen. */
public final class Screens {
    private Screens() {
    }

    /**
     * Drops the facades' process-wide components, which keep the Application of the test that
     * built them; each test has an Application of its own.
     */
    public static void resetSdk() {
        try {
            java.lang.reflect.Field component = io.gallero.sdk.GalleroSDK.class.getDeclaredField("sdkComponent");
            component.setAccessible(true);
            component.set(null, null);
            java.lang.reflect.Field legacy = net.syvodor.snap.GalleroSDK.class.getDeclaredField("component");
            legacy.setAccessible(true);
            legacy.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> STARTED = new java.util.ArrayList<>();

    /** Starts a screen as a calling app would; closeAll ends it. */
    public static <A extends android.app.Activity> org.robolectric.android.controller.ActivityController<A> start(Class<A> screen, android.content.Intent intent) {
        org.robolectric.android.controller.ActivityController<A> controller = org.robolectric.Robolectric.buildActivity(screen, intent).setup();
        STARTED.add(controller);
        return controller;
    }

    /** Stops the last screen started and starts it again, as on leaving the app and coming back; waits for its camera. */
    public static void reopenLast() {
        org.robolectric.android.controller.ActivityController<?> controller = STARTED.get(STARTED.size() - 1);
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().start().resume();
        waitUntil(() -> device().isPreviewing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Ends the screens a test started, so that nothing of theirs reacts in the next test. */
    public static void closeAll() {
        for (org.robolectric.android.controller.ActivityController<?> controller : STARTED) {
            controller.pause().stop().destroy();
        }
        STARTED.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void addBackCamera() {
        resetSdk();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 0;
        ShadowCameraDevice.addCameraInfo(0, info);
    }

    public static ShadowCameraDevice device() {
        return Shadow.extract(ShadowCameraDevice.getLastOpenedCamera());
    }

    public static Camera.Size previewSize() {
        return ShadowCameraDevice.getLastOpenedCamera().getParameters().getPreviewSize();
    }

    /** An NV21 preview frame: a light rectangle on a dark ground, filling more than the scanner's default 80 %. */
    public static byte[] documentFrame() {
        return documentFrame(32);
    }

    /** The same, the rectangle's edges 1/margin of the frame in from its edges. */
    public static byte[] documentFrame(int margin) {
        Camera.Size size = previewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                boolean inside = x >= size.width / margin && x < size.width * (margin - 1) / margin
                        && y >= size.height / margin && y < size.height * (margin - 1) / margin;
                frame[y * size.width + x] = (byte) (inside ? 230 : 30);
            }
        }
        return frame;
    }

    /** Installs an SDK logger that records the messages of the exceptions it is given. */
    public static java.util.List<String> recordLoggedExceptions() {
        java.util.List<String> logged = new java.util.concurrent.CopyOnWriteArrayList<>();
        net.syvodor.snap.util.log.LoggerProvider.setLogger(new net.syvodor.snap.util.log.StubLogger() {
            @Override
            public void logException(Throwable throwable) {
                logged.add(throwable.getMessage());
            }
        });
        return logged;
    }

    /** A JPEG picture: a light rectangle on a dark ground. */
    public static byte[] documentJpeg() {
        return io.gallero.sdk.PagesTest.jpeg(io.gallero.sdk.PagesTest.document());
    }

    /** The copy that a trip through a Parcel gives, as an Intent or saved state carries it. */
    public static <T extends android.os.Parcelable> T parcelled(T value) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcel.writeParcelable(value, 0);
        parcel.setDataPosition(0);
        T copy = parcel.readParcelable(value.getClass().getClassLoader());
        parcel.recycle();
        return copy;
    }

    /** Runs the main looper, and lets background work finish, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
