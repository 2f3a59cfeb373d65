package net.syvodor.snap.process.compose;

/**
 * Composes pages into a document.
 */
public class SimpleComposer {
}
