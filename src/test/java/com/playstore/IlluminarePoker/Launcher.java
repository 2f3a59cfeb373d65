/*
 * Command-line entry point that runs a single JUnit method under Robolectric, so the app's
 * Application starts as it would on a device, then either lists the services of the SDK facades or
 * opens one scanner screen. main passes the chosen target through a system property because JUnit
 * builds the test instance and calls launch with no arguments. launch prints the Gallero log lines
 * from start-up and dispatches on the target. show prepares the camera, drives the Activity, feeds
 * it preview frames until a picture is taken, then prints the view tree and the screen's result;
 * print and printServices produce the text output.
 */
package com.playstore.IlluminarePoker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.gallero.sdk.PagesTest;
import io.gallero.sdk.persistence.Page;
import io.gallero.sdk.ui.Screens;
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity;
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration;
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity;
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration;
import io.gallero.sdk.ui.view.edit.CroppingActivity;
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration;
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity;
import io.gallero.stubs.ShadowCameraDevice;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import net.syvodor.snap.lib.detector.DetectionResult;
import net.syvodor.snap.ui.EditPolygonImageView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * README's run command: starts the app under Robolectric as Android would (the manifest's
 * Application, then the chosen screen) and prints what the start logged and what it shows.
 * Usage: Launcher [app|scanner|crop|barcode|mrz]. For a screen it also does the host's part: the
 * camera permission, a back camera, and a camera that films a document; the calling app's part
 * for the crop screen is a page to crop.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        // With no argument the target is "app".
        System.setProperty("launcher.target", args.length > 0 ? args[0] : "app");
        // Request.method runs only launch, under the Robolectric runner named on the class.
        Result result = new JUnitCore().run(Request.method(Launcher.class, "launch"));
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Robolectric leaves threads running that would keep the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("started " + application.getClass().getName());
        // The Application is created before the test method runs, so these are the lines logged
        // during start-up; only tags starting with "Gallero" are shown.
        ShadowLog.getLogs().stream().filter(log -> log.tag.startsWith("Gallero"))
                .forEach(log -> System.out.println("log " + log.tag + ": " + log.msg));
        String target = System.getProperty("launcher.target", "app");
        switch (target) {
            case "app":
                printServices(new io.gallero.sdk.GalleroSDK(application));
                // The legacy facade is printed through a subclass, because its constructor is not
                // reachable from here.
                printServices(new LegacyFacade(application));
                return;
            case "scanner":
                show(DocumentScannerActivity.class, DocumentScannerActivity.newIntent(application, new DocumentScannerConfiguration()));
                return;
            case "barcode":
                show(BarcodeScannerActivity.class, BarcodeScannerActivity.newIntent(application, new BarcodeScannerConfiguration()));
                return;
            case "mrz":
                show(MRZScannerActivity.class, MRZScannerActivity.newIntent(application, new HashMap<>()));
                return;
            case "crop":
                // The crop screen needs a stored page: the synthetic document is added to storage
                // and wrapped in a Page with no polygon and ERROR_NOTHING_DETECTED, so the screen
                // has to find the outline itself.
                String pageId = new io.gallero.sdk.GalleroSDK(application).pageFileStorage().add(PagesTest.document());
                CroppingConfiguration configuration = new CroppingConfiguration();
                configuration.setPage(new Page(pageId, Collections.emptyList(), DetectionResult.ERROR_NOTHING_DETECTED));
                show(CroppingActivity.class, CroppingActivity.newIntent(application, configuration));
                return;
            default:
                // An unknown target fails the test, so main prints the trace and exits with 1.
                throw new IllegalArgumentException("Unknown target: " + target);
        }
    }

    /** Starts the screen as a calling app would, shows it, films a document for it, shows it again. */
    private static <A extends Activity> void show(Class<A> screen, Intent intent) throws InterruptedException {
        // Permission and back camera are set up before the activity is built, since setup runs its
        // create and resume steps at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screens.addBackCamera();
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Lets one simulated second of main-looper work run, so posted start-up tasks finish
        // before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View image = activity.findViewById(com.playstore.IlluminarePoker.R.id.image);
        if (image instanceof EditPolygonImageView) {
            // On the crop screen, waits for a four-point polygon so the printout shows the
            // detected outline rather than an empty one.
            Screens.waitUntil(() -> ((EditPolygonImageView) image).getPolygon().size() == 4);
        }
        System.out.println(screen.getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView(), "  ");
        if (ShadowCameraDevice.getLastOpenedCamera() != null) {
            // Up to 40 frames, each followed by 100 ms of looper time and 100 ms of real sleep for
            // background detection; this stops early once the camera reports that a picture is
            // being taken, so filming lasts about four seconds at most.
            for (int i = 0; i < 40 && !Screens.device().isTakingPicture(); i++) {
                Screens.device().invokePreviewCallback(Screens.documentFrame());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            System.out.println("after filming a document:");
            print(activity.getWindow().getDecorView(), "  ");
            if (Screens.device().isTakingPicture()) {
                System.out.println("the screen took a picture; the camera delivers it");
                // Delivering the JPEG lets the screen process the picture; the wait returns once
                // the activity is finishing.
                Screens.device().deliverPicture(Screens.documentJpeg());
                Screens.waitUntil(activity::isFinishing);
            }
        }
        // Only warnings and errors with Gallero tags; distinct prints a message repeated on every
        // frame only once.
        ShadowLog.getLogs().stream().filter(log -> log.tag.startsWith("Gallero") && log.type >= android.util.Log.WARN)
                .map(log -> "logged: " + log.tag + ": " + log.msg).distinct().forEach(System.out::println);
        // A screen that has not finished has no result code or extras to print.
        if (!activity.isFinishing()) {
            System.out.println("result: none, still open");
            return;
        }
        Intent result = shadowOf(activity).getResultIntent();
        System.out.println("result: " + (shadowOf(activity).getResultCode() == Activity.RESULT_OK ? "RESULT_OK" : "RESULT_CANCELED"));
        if (result != null && result.getExtras() != null) {
            for (String key : result.getExtras().keySet()) {
                System.out.println("  " + key + " = " + result.getExtras().get(key));
            }
        }
    }

    /** The views with an id, their text and visibility. */
    private static void print(View view, String indent) {
        // A GONE view and its whole subtree are skipped; INVISIBLE views are still printed, marked
        // "invisible".
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // getId() > 0 drops views with no id, and the top byte 0x7f keeps only the app's own
        // resource ids, which have entry names here; framework ids are not printed.
        String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (name != null) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                    : view instanceof EditPolygonImageView ? " polygon " + ((EditPolygonImageView) view).getPolygon() : "";
            System.out.println(indent + name + " (" + view.getClass().getSimpleName() + ")" + text
                    + (view.getVisibility() == View.VISIBLE ? "" : " invisible"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The indent grows only below a printed view, so unnamed wrapper groups add no
                // depth.
                print(((ViewGroup) view).getChildAt(i), name != null ? indent + "  " : indent);
            }
        }
    }

    /** Calls every service getter of a facade and prints what it hands out. */
    private static void printServices(Object facade) throws Exception {
        // For LegacyFacade, the getters declared by its superclass are listed, since the subclass
        // declares none of them.
        Class<?> type = facade instanceof LegacyFacade ? net.syvodor.snap.GalleroSDK.class : facade.getClass();
        System.out.println(type.getName() + ":");
        Method[] methods = type.getDeclaredMethods();
        // Sorted by name because getDeclaredMethods returns methods in no fixed order.
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods) {
            // Only public methods with no parameters are called; a Boolean result is printed by
            // value, anything else by its class name.
            if (method.getParameterCount() == 0 && java.lang.reflect.Modifier.isPublic(method.getModifiers())) {
                Object service = method.invoke(facade);
                System.out.println("  " + method.getName() + "() -> "
                        + (service == null ? "null" : service instanceof Boolean ? service : service.getClass().getName()));
            }
        }
    }

    /** The legacy facade's constructor for a plain Context is protected. */
    private static final class LegacyFacade extends net.syvodor.snap.GalleroSDK {
        LegacyFacade(Application application) {
            super(application);
        }
    }
}
