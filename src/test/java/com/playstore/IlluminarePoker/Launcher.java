package com.playstore.IlluminarePoker;

import android.app.Application;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * README's run command: starts the app under Robolectric as Android would (the manifest's
 * Application, then the chosen screen) and prints what the start logged and what it shows.
 * Usage: Launcher [app]
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        System.setProperty("launcher.target", args.length > 0 ? args[0] : "app");
        Result result = new JUnitCore().run(Request.method(Launcher.class, "launch"));
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Robolectric leaves threads running that would keep the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("started " + application.getClass().getName());
        ShadowLog.getLogs().stream().filter(log -> log.tag.startsWith("Gallero"))
                .forEach(log -> System.out.println("log " + log.tag + ": " + log.msg));
        String target = System.getProperty("launcher.target", "app");
        if ("app".equals(target)) {
            printServices(new io.gallero.sdk.GalleroSDK(application));
            printServices(new LegacyFacade(application));
        } else {
            throw new IllegalArgumentException("Unknown target: " + target);
        }
    }

    /** Calls every service getter of a facade and prints what it hands out. */
    private static void printServices(Object facade) throws Exception {
        Class<?> type = facade instanceof LegacyFacade ? net.syvodor.snap.GalleroSDK.class : facade.getClass();
        System.out.println(type.getName() + ":");
        Method[] methods = type.getDeclaredMethods();
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods) {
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
