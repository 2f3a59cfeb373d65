/*
 * Implements DetectionSource with no fields or methods of its own.
 */
package net.syvodor.snap.intelligence;

public final class EmptyDetectionSource implements DetectionSource {

}
