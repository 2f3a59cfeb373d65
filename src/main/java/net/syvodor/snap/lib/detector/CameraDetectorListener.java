package net.syvodor.snap.lib.detector;

public interface CameraDetectorListener {
}
