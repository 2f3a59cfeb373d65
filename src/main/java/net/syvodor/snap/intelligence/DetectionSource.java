/*
 * Declares no methods; it serves as a common type for detection sources such as
 * EmptyDetectionSource.
 */
package net.syvodor.snap.intelligence;

public interface DetectionSource {

}
