/*
 * Declares an empty interface with no members to implement or read.
 */
package net.syvodor.snap;

public interface PreferencesConstants {
}
