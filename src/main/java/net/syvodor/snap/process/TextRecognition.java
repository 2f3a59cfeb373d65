package net.syvodor.snap.process;

/**
 * Text recognition of pages and documents.
 */
public interface TextRecognition {
}
