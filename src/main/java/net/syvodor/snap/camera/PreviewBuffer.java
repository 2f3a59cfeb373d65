package net.syvodor.snap.camera;

import android.graphics.Rect;
import android.support.annotation.Nullable;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import net.syvodor.snap.util.log.LoggerProvider;

/**
 * Hands each preview frame of a camera view to its frame handlers. A handler that fails (as the
 * licence check does) is logged and does not stop the others or the camera.
 */
public class PreviewBuffer {

    /**
     * Gets each NV21 preview frame with its size, the clockwise rotation that makes it upright and
     * the finder rectangle in upright frame pixels (null when the view has no finder); returns
     * whether it used the frame.
     */
    public interface FrameHandler {
        boolean handleFrame(byte[] frame, int width, int height, int rotation, @Nullable Rect finderRect);
    }

    private final Set<FrameHandler> frameHandlers = new CopyOnWriteArraySet<>();

    public void addFrameHandler(FrameHandler frameHandler) {
        frameHandlers.add(frameHandler);
    }

    void handleFrame(byte[] frame, int width, int height, int rotation, @Nullable Rect finderRect) {
        for (FrameHandler frameHandler : frameHandlers) {
            try {
                frameHandler.handleFrame(frame, width, height, rotation, finderRect);
            } catch (RuntimeException e) {
                LoggerProvider.getLogger().logException(e);
            }
        }
    }
}
