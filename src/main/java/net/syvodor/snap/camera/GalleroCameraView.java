/*
 * Keeps the camera, the surface and the layout in step. The SurfaceView it adds is attached to the
 * camera by whichever of onResume and surfaceCreated runs second, so they may come in either
 * order. frameRotation, set when the camera opens, fixes the upright frame size that onLayout,
 * finderRect and the picture callbacks all rely on. Flash, focus and shutter choices are stored in
 * fields, so they can be set before the camera opens; onResume applies them, and later calls apply
 * them at once.
 */
package net.syvodor.snap.camera;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.syvodor.snap.R;
import net.syvodor.snap.util.log.LoggerProvider;

/**
 * The camera preview: opens the device's back camera on {@link #onResume()} and releases it on
 * {@link #onPause()}, hands each preview frame to the frame handlers of its {@link PreviewBuffer}
 * and each picture it takes to its picture callbacks. A child view with the id finder_overlay is
 * the finder: frame handlers get its rectangle in frame pixels.
 */
public class GalleroCameraView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final PreviewBuffer previewBuffer = new PreviewBuffer();
    private final List<PictureCallback> pictureCallbacks = new CopyOnWriteArrayList<>();
    private final SurfaceView surfaceView;
    private CameraOpenCallback cameraOpenCallback;
    private CameraPreviewMode previewMode = CameraPreviewMode.FILL_IN;
    /**
     * Null while no camera is open; onResume sets it and onPause clears it.
     */
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed; tells onResume whether the surface can be
     * attached now.
     */
    private boolean surfaceReady;
    private boolean flash;
    private boolean continuousFocus;
    private boolean shutterSound = true;
    /**
     * The size in which the camera delivers frames, before rotation. It stays zero until a camera
     * has opened, which onLayout checks.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Clockwise degrees, a multiple of 90 below 360, that turn a frame upright for the display
     * rotation at open time.
     */
    private int frameRotation;

    public GalleroCameraView(Context context) {
        this(context, null);
    }

    public GalleroCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleroCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        // Index 0 puts the surface beneath the children from the layout, such as the finder
        // overlay.
        addView(surfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
    }

    public PreviewBuffer getPreviewBuffer() {
        return previewBuffer;
    }

    public void setCameraOpenCallback(CameraOpenCallback cameraOpenCallback) {
        this.cameraOpenCallback = cameraOpenCallback;
    }

    public void addPictureCallback(PictureCallback pictureCallback) {
        pictureCallbacks.add(pictureCallback);
    }

    public void setPreviewMode(CameraPreviewMode previewMode) {
        this.previewMode = previewMode;
        // The surface size depends on the mode, so the view lays out again.
        requestLayout();
    }

    /** Opens the back camera (the first camera when there is none) and starts the preview. */
    public void onResume() {
        // Returns early when a camera is already open, so the camera is not opened twice, and also
        // when the device has no camera.
        if (camera != null || Camera.getNumberOfCameras() == 0) {
            return;
        }
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Walking the ids downward leaves the lowest back-facing id in cameraId; with no back
        // camera it stays 0.
        for (int id = Camera.getNumberOfCameras() - 1; id >= 0; id--) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = id;
            }
        }
        // The loop last filled info for id 0, so it is reloaded for the chosen id.
        Camera.getCameraInfo(cameraId, info);
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            // The failure is logged and camera stays null, so a later onResume may try again.
            LoggerProvider.getLogger().logException(e);
            return;
        }
        // getRotation gives quarter turns 0 to 3; times 90 that is degrees.
        int displayDegrees = 90 * ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        // Front cameras add the display rotation, others subtract it. Example: a back sensor at 90
        // gives 90 in portrait (display 0) and (90 - 90 + 360) % 360 = 0 with the display at 90.
        frameRotation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (info.orientation + displayDegrees) % 360
                : (info.orientation - displayDegrees + 360) % 360;
        camera.setDisplayOrientation(frameRotation);
        Camera.Parameters parameters = camera.getParameters();
        // Frame handlers expect NV21, and the preview size is read back only after the format is
        // set.
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        previewWidth = previewSize.width;
        previewHeight = previewSize.height;
        camera.enableShutterSound(shutterSound);
        applyFlashAndFocus();
        camera.setPreviewCallback(this);
        // If the surface already exists, surfaceCreated has passed, so the surface must be
        // attached here.
        if (surfaceReady) {
            setPreviewDisplay(surfaceView.getHolder());
        }
        camera.startPreview();
        // The surface can be sized only now that the preview size is known.
        requestLayout();
        if (cameraOpenCallback != null) {
            cameraOpenCallback.onCameraOpened();
        }
    }

    /** Stops the preview and releases the camera. */
    public void onPause() {
        if (camera == null) {
            return;
        }
        // The callback is cleared first, so no more frames go to the PreviewBuffer from a camera
        // being released.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    /** Switches the torch on or off, now or once the camera is open. */
    public void useFlash(boolean flash) {
        this.flash = flash;
        // Without an open camera this only stores the choice; onResume applies it.
        applyFlashAndFocus();
    }

    public void continuousFocus() {
        // The field only ever becomes true, so continuous focus stays on for this view.
        continuousFocus = true;
        applyFlashAndFocus();
    }

    public void setShutterSound(boolean shutterSound) {
        this.shutterSound = shutterSound;
        if (camera != null) {
            camera.enableShutterSound(shutterSound);
        }
    }

    public void lockToPortrait(boolean lock) {
        lockOrientation(lock, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void lockToLandscape(boolean lock) {
        lockOrientation(lock, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Takes a picture, after focusing when asked to; each picture callback gets the JPEG bytes and
     * the rotation that makes them upright. The preview stops until {@link #startPreview()}.
     */
    public void takePicture(boolean acquireFocus) {
        if (camera == null) {
            return;
        }
        if (acquireFocus) {
            // The picture is taken in the autofocus callback whether focusing succeeded or not.
            camera.autoFocus((success, focusedCamera) -> capture());
        } else {
            capture();
        }
    }

    private void capture() {
        // Copied now, so the callbacks get the rotation in effect when the picture was asked for.
        int orientation = frameRotation;
        camera.takePicture(null, null, (data, pictureCamera) -> {
            for (PictureCallback pictureCallback : pictureCallbacks) {
                pictureCallback.onPictureTaken(data, orientation);
            }
        });
    }

    private void lockOrientation(boolean lock, int orientation) {
        // Only an Activity context can change orientation; with any other context the call does
        // nothing. Unlocking sets the unspecified orientation, not any earlier one.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(lock ? orientation : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    private void applyFlashAndFocus() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(flash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        // The focus mode is changed only for continuous focus; otherwise the camera keeps its own
        // mode.
        if (continuousFocus) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
    }

    private void setPreviewDisplay(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            LoggerProvider.getLogger().logException(e);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera previewCamera) {
        // The finder rectangle is computed again for each frame, so it follows layout changes.
        previewBuffer.handleFrame(data, previewWidth, previewHeight, frameRotation, finderRect());
    }

    /** The finder's bounds in upright frame pixels, or null without a laid out finder. */
    private Rect finderRect() {
        View finder = findViewById(R.id.finder_overlay);
        // A missing or not yet laid out finder or view gives null, which also avoids dividing by a
        // zero scale.
        if (finder == null || finder.getWidth() == 0 || getWidth() == 0) {
            return null;
        }
        float frameWidth = uprightFrameWidth();
        float frameHeight = uprightFrameHeight();
        float scale = previewScale(getWidth(), getHeight());
        // Where the scaled frame starts in the view: negative in FILL_IN when the frame overflows,
        // positive in FIT_IN when it leaves bars.
        float left = (getWidth() - frameWidth * scale) / 2;
        float top = (getHeight() - frameHeight * scale) / 2;
        Rect bounds = new Rect(0, 0, finder.getWidth(), finder.getHeight());
        // Converts the finder's bounds into this view's coordinates, through any parents in
        // between.
        offsetDescendantRectToMyCoords(finder, bounds);
        // Example: a 1080x1920 view showing a 720x1280 upright frame gives a scale of 1.5 and left
        // = top = 0, so a finder from 180,480 to 900,1440 maps to 120,320 to 600,960.
        Rect rect = new Rect(Math.round((bounds.left - left) / scale), Math.round((bounds.top - top) / scale),
                Math.round((bounds.right - left) / scale), Math.round((bounds.bottom - top) / scale));
        // The rectangle is clipped to the frame; a finder lying wholly outside the frame gives
        // null.
        return rect.intersect(0, 0, (int) frameWidth, (int) frameHeight) ? rect : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Until a camera has opened, the surface keeps the bounds FrameLayout gave it.
        if (previewWidth == 0) {
            return;
        }
        // The surface keeps the frame's aspect ratio, covering or fitting in the view.
        int width = right - left;
        int height = bottom - top;
        float scale = previewScale(width, height);
        // Example: a 1000x1000 view and a 480x640 upright frame give scales 2.083 and 1.5625.
        // FILL_IN takes 2.083, giving a 1000x1333 surface that overflows by 166 pixels above and
        // below. FIT_IN takes 1.5625, giving 750x1000 with 125-pixel bars at the sides.
        int surfaceWidth = Math.round(uprightFrameWidth() * scale);
        int surfaceHeight = Math.round(uprightFrameHeight() * scale);
        surfaceView.layout((width - surfaceWidth) / 2, (height - surfaceHeight) / 2,
                (width + surfaceWidth) / 2, (height + surfaceHeight) / 2);
    }

    private float uprightFrameWidth() {
        // At 90 or 270 degrees the frame lies on its side, so width and height swap: a 1280x720
        // frame at 90 is 720 wide when upright.
        return frameRotation % 180 == 0 ? previewWidth : previewHeight;
    }

    private float uprightFrameHeight() {
        return frameRotation % 180 == 0 ? previewHeight : previewWidth;
    }

    /** The scale from upright frame pixels to view pixels, by the preview mode. */
    private float previewScale(int width, int height) {
        float widthScale = width / uprightFrameWidth();
        float heightScale = height / uprightFrameHeight();
        // The larger scale makes the frame cover the view on both axes; the smaller keeps the
        // whole frame inside the view.
        return previewMode == CameraPreviewMode.FILL_IN ? Math.max(widthScale, heightScale) : Math.min(widthScale, heightScale);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set even without a camera, so the next onResume attaches this holder.
        surfaceReady = true;
        if (camera != null) {
            setPreviewDisplay(holder);
            camera.startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the camera stays open until onPause.
        surfaceReady = false;
    }
}
