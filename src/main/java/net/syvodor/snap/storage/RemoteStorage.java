package net.syvodor.snap.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Where blobs come from. The language classifier and the OCR data come from the asset paths set
 * with the initializer's languageClassifierBlobPath/ocrBlobsPath; otherwise from the server whose
 * base URL the app's manifest gives as meta-data GALLERO_SDK_BLOBS_URL.
 */
public class RemoteStorage {
    private final Context context;
    private final SharedPreferences preferences;

    public RemoteStorage(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    public String getDocumentClassifierUrl(String isoCode) {
        return getBaseUrl() + "/natalie/" + isoCode + "/natalie.bin";
    }

    public String getLanguageDetectorUrl() {
        String assetPath = preferences.getString("GALLERO_SDK_LANGUAGE_CLASSIFIER_BLOB_PATH", null);
        return assetPath != null ? assetPath : getBaseUrl() + "/languageClassifier2.bin";
    }

    public String getOcrDataUrl(String fileName) {
        String assetPath = preferences.getString("GALLERO_SDK_OCR_BLOBS_PATH", null);
        return assetPath != null ? assetPath + "/" + fileName : getBaseUrl() + "/tessdata/" + fileName;
    }

    private String getBaseUrl() {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.getString("GALLERO_SDK_BLOBS_URL") != null) {
                return metaData.getString("GALLERO_SDK_BLOBS_URL");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        throw new IllegalStateException("No GALLERO_SDK_BLOBS_URL meta-data in the app's manifest");
    }
}
