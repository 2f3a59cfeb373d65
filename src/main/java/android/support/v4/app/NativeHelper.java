package android.support.v4.app;

import android.util.Log;

/**
 * Helpers the SDK's native-backed classes share: loading their libraries and logging how long a
 * native call took.
 */
public final class NativeHelper {
    private NativeHelper() {
    }

    public static void loadLibraries(String... names) {
        for (String name : names) {
            System.loadLibrary(name);
        }
    }

    public static StringBuilder createMessage(String prefix) {
        return new StringBuilder(prefix);
    }

    public static void logDuration(long elapsedMillis, float divisor, StringBuilder message, String tag) {
        Log.d(tag, message.append(elapsedMillis / divisor).toString());
    }
}
