package net.syvodor.snap.process.draft;

/**
 * Extracts document drafts from snapped pages; the app may set its own at start.
 */
public class DocumentDraftExtractor {
}
