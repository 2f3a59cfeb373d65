package net.syvodor.snap.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Folders of the SDK's files. When external storage can't be had, the error is logged and the
 * app's internal folder of the same kind is used instead.
 */
public final class FileUtils {
    private static final String TAG = "GalleroSDK";

    private FileUtils() {
    }

    public static File getExternalFilesDirOrShowError(Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        return dir != null ? ensure(dir) : fallback(new File(context.getFilesDir(), name));
    }

    public static File getExternalStorageDirOrShowError(Context context, String name) {
        File root = Environment.getExternalStorageDirectory();
        return root != null ? ensure(new File(root, name)) : fallback(new File(context.getFilesDir(), name));
    }

    public static File getExternalCacheDirOrShowError(Context context, String name) {
        File cache = context.getExternalCacheDir();
        return cache != null ? ensure(new File(cache, name)) : fallback(new File(context.getCacheDir(), name));
    }

    private static File fallback(File dir) {
        Log.e(TAG, "External storage is not available, using " + dir);
        return ensure(dir);
    }

    private static File ensure(File dir) {
        dir.mkdirs();
        return dir;
    }
}
