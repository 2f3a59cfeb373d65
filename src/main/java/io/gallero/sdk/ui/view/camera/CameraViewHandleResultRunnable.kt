/*
 * Carries one detected frame from handleResult into a posted task that passes only its detection
 * result to showUserGuidance.
 */
package io.gallero.sdk.ui.view.camera

import net.syvodor.snap.camera.ContourDetectorFrameHandler

internal class CameraViewHandleResultRunnable(val cameraView: CameraView,val detectedFrame: ContourDetectorFrameHandler.DetectedFrame) : Runnable {
    override fun run() {
        cameraView.showUserGuidance(detectedFrame.detectionResult)
    }
}
