package net.syvodor.snap.intelligence;

/**
 * Marker type declaring no methods; BlobLanguageDetector adds detectLanguages itself.
 */
public interface LanguageDetector {

}
