package net.syvodor.snap.process;

/**
 * Writes documents as PDF.
 */
public interface PDFProcessor {
}
