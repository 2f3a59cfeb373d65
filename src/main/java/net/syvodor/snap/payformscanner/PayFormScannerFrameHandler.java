/*
 * Runs the pay form scanner on each camera preview frame and passes its result to the registered
 * result handlers. attach builds a handler and registers it with the camera view's preview buffer,
 * and callers then add ResultHandlers to it. A frame is skipped while the handler is disabled. If
 * the license is inactive an exception is thrown; otherwise the frame goes to preVerifyForm, and
 * the single DetectionResult is given to every handler in the order they were added.
 */
package net.syvodor.snap.payformscanner;

import android.content.Context;
import android.graphics.Rect;

import io.gallero.payformscanner.PayFormScanner.DetectionResult;
import io.gallero.sap.SapManager;

import java.util.LinkedHashSet;

import net.syvodor.snap.camera.PreviewBuffer;
import net.syvodor.snap.camera.GalleroCameraView;
import net.syvodor.snap.sdk.SapManagerHolder;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

/**
 * Frame handler which scans preview frames from camera
 */
public class PayFormScannerFrameHandler implements PreviewBuffer.FrameHandler {

    /**
     * Insertion order sets the order in which handlers are called, and adding the same handler
     * twice has no effect. The set is its own lock, so handlers can be added or removed from other
     * threads while a frame is being handled.
     */
    private final LinkedHashSet<ResultHandler> handlers = new LinkedHashSet<ResultHandler>();

    private final SapManager sapManager;
    private final Logger logger = LoggerProvider.getLogger();

    private PayFormScanner payFormScanner;
    /**
     * Volatile so that a setEnabled call from another thread is seen by the next frame.
     */
    private volatile boolean enabled = true;

    public PayFormScannerFrameHandler(Context context, PayFormScanner payFormScanner) {
        this.payFormScanner = payFormScanner;
        this.sapManager = SapManagerHolder.getSapManager();
    }

    /**
     * Returns the registered handler so the caller can attach result handlers or disable scanning
     * later.
     */
    public static PayFormScannerFrameHandler attach(GalleroCameraView cameraView, PayFormScanner payFormScanner) {
        final PayFormScannerFrameHandler frameHandler = new PayFormScannerFrameHandler(cameraView.getContext(), payFormScanner);
        cameraView.getPreviewBuffer().addFrameHandler(frameHandler);
        return frameHandler;
    }

    public void addResultHandler(ResultHandler resultHandler) {
        synchronized (handlers) {
            this.handlers.add(resultHandler);
        }
    }

    @Override
    public synchronized boolean handleFrame(byte[] data, int width, int height, int format, Rect visibleRect) {
        logger.logMethod();
        if (!enabled) {
            return false;
        }
        // Checked on every frame, so a license that lapses while the camera is running stops the
        // next frame with an unchecked exception.
        if (!sapManager.isLicenseActive()) {
            throw new RuntimeException("GalleroSDK: ERROR - GalleroSDK license is not valid or expired.");
        }
        DetectionResult detectionResult = payFormScanner.preVerifyForm(data, width, height);
        boolean handled = false;
        synchronized (handlers) {
            for (PayFormScannerFrameHandler.ResultHandler handler : handlers) {
                // The non-short-circuit |= makes sure every handler is called even after one has
                // returned true.
                handled |= handler.handleResult(detectionResult);
            }
        }
        return handled;
    }

    public void removeResultHandler(ResultHandler resultHandler) {
        synchronized (handlers) {
            this.handlers.remove(resultHandler);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public interface ResultHandler {

        boolean handleResult(DetectionResult detectionResult);

    }
}
