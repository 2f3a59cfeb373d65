package net.syvodor.snap.entity;

import java.io.Serializable;
import java.util.Objects;

/**
 * A data file the SDK needs: where it is kept on this device and where it comes from (an asset
 * path of the app, or a URL).
 */
public final class Blob implements Serializable {
    private final String localPath;
    private final String url;

    public Blob(String localPath, String url) {
        this.localPath = localPath;
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Blob && localPath.equals(((Blob) o).localPath) && url.equals(((Blob) o).url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(localPath, url);
    }

    @Override
    public String toString() {
        return localPath + " <- " + url;
    }
}
