package net.syvodor.snap.process;

/**
 * Processes documents.
 */
public class DocumentProcessor {
}
