package net.syvodor.snap.process;

/**
 * The document processor of the legacy SDK, which also writes PDF.
 */
public class LegacyDocumentProcessor extends DocumentProcessor implements PDFProcessor {
}
