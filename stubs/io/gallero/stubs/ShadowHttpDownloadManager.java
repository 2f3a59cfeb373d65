/*
 * Robolectric shadow that completes the host's DownloadManager, as Android's download service does:
 * an enqueued request is fetched with an HTTP GET of its URI into its destination file, and query()
 * then reports STATUS_SUCCESSFUL, or STATUS_FAILED when the server answers an error or can't be
 * reached. Robolectric's own shadow only records the request; its query() and remove() stay.
 */
package io.gallero.stubs;

import android.app.DownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

@Implements(DownloadManager.class)
public class ShadowHttpDownloadManager extends ShadowDownloadManager {
    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        ShadowRequest shadowRequest = Shadow.extract(request);
        File destination = new File(shadowRequest.getDestination().getPath());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(shadowRequest.getUri().toString()).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                try (InputStream input = connection.getInputStream()) {
                    Files.copy(input, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            } finally {
                connection.disconnect();
            }
            shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        } catch (IOException e) {
            destination.delete();
            shadowRequest.setStatus(DownloadManager.STATUS_FAILED);
        }
        return id;
    }
}
