package net.syvodor.snap.persistence;

/**
 * Creates legacy pages.
 */
public class PageFactory {
}
