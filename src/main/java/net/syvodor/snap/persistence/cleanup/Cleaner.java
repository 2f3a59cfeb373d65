package net.syvodor.snap.persistence.cleanup;

/**
 * Deletes the page and document files that nothing references, as the app's provider tells.
 */
public class Cleaner {
    private final UnreferencedSourcesProvider unreferencedSourcesProvider;

    public Cleaner(UnreferencedSourcesProvider unreferencedSourcesProvider) {
        this.unreferencedSourcesProvider = unreferencedSourcesProvider;
    }
}
