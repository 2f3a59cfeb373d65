package net.syvodor.snap.blob;

import android.app.DownloadManager;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import net.syvodor.snap.entity.Blob;
import net.syvodor.snap.persistence.BlobStoreStrategy;

import org.apache.commons.io.FileUtils;

/**
 * Makes blobs available on this device: a blob whose source is an asset path is copied from the
 * app's assets, any other is downloaded from its URL.
 */
public class BlobManager {
    private static final long POLL_MILLIS = 500;

    private final BlobStoreStrategy blobStoreStrategy;
    private final DownloadManager downloadManager;
    private final SharedPreferences preferences;
    private final AssetManager assetManager;
    private final BlobFactory blobFactory;

    public BlobManager(BlobStoreStrategy blobStoreStrategy, DownloadManager downloadManager,
                       SharedPreferences preferences, AssetManager assetManager, BlobFactory blobFactory) {
        this.blobStoreStrategy = blobStoreStrategy;
        this.downloadManager = downloadManager;
        this.preferences = preferences;
        this.assetManager = assetManager;
        this.blobFactory = blobFactory;
    }

    public boolean isBlobAvailable(Blob blob) {
        File file = new File(blob.getLocalPath());
        return file.isFile() && file.length() > 0;
    }

    /**
     * Brings the blob to its local path and returns once it is there. Unless forced, a blob that
     * is already available is left as it is.
     */
    public void fetch(Blob blob, boolean force) throws IOException {
        if (!force && isBlobAvailable(blob)) {
            return;
        }
        File target = new File(blob.getLocalPath());
        FileUtils.forceMkdirParent(target);
        String source = blob.getUrl();
        if (!source.contains("://")) {
            try (InputStream input = assetManager.open(source)) {
                FileUtils.copyInputStreamToFile(input, target);
            }
            return;
        }
        FileUtils.deleteQuietly(target);
        long id = downloadManager.enqueue(new DownloadManager.Request(Uri.parse(source))
                .setDestinationUri(Uri.fromFile(target)));
        while (true) {
            try (Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id))) {
                int status = cursor.moveToFirst()
                        ? cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                        : DownloadManager.STATUS_FAILED;
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    return;
                }
                if (status == DownloadManager.STATUS_FAILED) {
                    throw new IOException("Could not download " + source);
                }
            }
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                downloadManager.remove(id);
                Thread.currentThread().interrupt();
                throw new IOException("Download of " + source + " interrupted", e);
            }
        }
    }

    /** The folder of the OCR data, handed to the native recognizers. */
    public File getOCRBlobsDirectory() throws IOException {
        File directory = blobStoreStrategy.getOCRDataDirectory();
        FileUtils.forceMkdir(directory);
        return directory;
    }
}
