/*
 * Logger that writes to Android's log: info lines under the caller's tag, exceptions and method
 * traces under one fixed tag.
 */
package net.syvodor.snap.util.log;

import android.content.Context;
import android.util.Log;

/**
 * Logs to android.util.Log under the tag "GalleroSDK".
 */
public class DebugLog implements Logger {
    private static final String TAG = "GalleroSDK";

    public DebugLog(Context context) {
    }

    @Override
    public void i(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void logException(Throwable throwable) {
        Log.e(TAG, throwable.getMessage(), throwable);
    }

    @Override
    public void logMethod() {
        // Index 0 of a new Throwable's stack is logMethod itself, so index 1 is the method that
        // called it.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d(TAG, caller.getClassName() + "." + caller.getMethodName());
    }
}
