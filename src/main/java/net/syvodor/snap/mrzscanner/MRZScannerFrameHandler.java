/*
 * Runs MRZ recognition on camera preview frames and fans each result out to registered result
 * handlers. attach creates the handler and registers it with the view's preview buffer.
 * handleFrame then checks the enabled flag and the SDK licence, recognizes either the whole frame
 * or only the finder rectangle, and reports whether any handler returned true.
 */
package net.syvodor.snap.mrzscanner;

import android.content.Context;
import android.graphics.Rect;

import io.gallero.mrzscanner.model.MRZRecognitionResult;
import io.gallero.sap.SapManager;

import java.util.LinkedHashSet;

import net.syvodor.snap.camera.PreviewBuffer.FrameHandler;
import net.syvodor.snap.camera.GalleroCameraView;
import net.syvodor.snap.sdk.SapManagerHolder;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

public class MRZScannerFrameHandler implements FrameHandler {

    /**
     * Keeps insertion order and drops duplicates. It is guarded by its own monitor, so handlers
     * can be added or removed from other threads while frames are handled.
     */
    private final LinkedHashSet<ResultHandler> handlers = new LinkedHashSet<>();
    private final Logger logger = LoggerProvider.getLogger();
    private final SapManager sapManager;
    /**
     * Volatile, so a toggle from another thread is seen by the next frame without locking.
     */
    private volatile boolean enabled = true;
    private MRZScanner mrzScanner;

    public MRZScannerFrameHandler(Context context, MRZScanner mrzScanner) {
        this.mrzScanner = mrzScanner;
        sapManager = SapManagerHolder.getSapManager();
    }

    /**
     * Frames can arrive as soon as registration happens. Results produced before any
     * addResultHandler call reach no handler, and handleFrame returns false.
     */
    public static MRZScannerFrameHandler attach(GalleroCameraView cameraView, MRZScanner mrzScanner) {
        MRZScannerFrameHandler mrzScannerFrameHandler = new MRZScannerFrameHandler(cameraView.getContext(), mrzScanner);
        cameraView.getPreviewBuffer().addFrameHandler(mrzScannerFrameHandler);
        return mrzScannerFrameHandler;
    }

    /**
     * Adds a result handler.
     */
    public void addResultHandler(ResultHandler resultHandler) {
        synchronized (handlers) {
            handlers.add(resultHandler);
        }
    }

    /**
     * Removes the given result handler.
     */
    public void removeResultHandler(ResultHandler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    /**
     * Synchronized on the instance, so frames are processed one at a time. A disabled handler
     * returns before the licence check, but an inactive licence throws instead of returning false.
     * The |= calls every handler even after one returns true, and a null recognition result is
     * passed on unchanged.
     */
    @Override
    public synchronized boolean handleFrame(byte[] imageData, int width, int height,
                                            int rotation, Rect finderRect) {
        logger.logMethod();
        if (!enabled) {
            return false;
        }

        boolean result = false;
        if (!sapManager.isLicenseActive()) {
            throw new RuntimeException("GalleroSDK: ERROR - GalleroSDK license is not valid or expired.");
        }

        MRZRecognitionResult recognitionResult = finderRect == null ? mrzScanner.recognizeMRZ(imageData, width, height, rotation) : mrzScanner.recognizeMRZWithFinderOverlay(imageData, width, height, rotation, finderRect);
        synchronized (handlers) {
            for (ResultHandler mrzHandler : handlers) {
                result |= mrzHandler.handleResult(recognitionResult);
            }
        }
        return result;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public interface ResultHandler {
        boolean handleResult(MRZRecognitionResult recognitionResult);
    }
}
