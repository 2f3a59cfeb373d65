package net.syvodor.snap.persistence;

import android.app.Application;

/**
 * Folder layout of the legacy pages.
 */
public class PageStoreStrategy {
    private final Application application;

    public PageStoreStrategy(Application application) {
        this.application = application;
    }
}
