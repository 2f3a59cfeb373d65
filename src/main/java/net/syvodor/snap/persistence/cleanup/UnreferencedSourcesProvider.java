package net.syvodor.snap.persistence.cleanup;

/**
 * Supplied by the app: tells the cleaner which sources are still referenced.
 */
public interface UnreferencedSourcesProvider {
}
