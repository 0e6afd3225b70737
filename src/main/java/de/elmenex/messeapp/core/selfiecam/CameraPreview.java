package de.elmenex.messeapp.core.selfiecam;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * The selfie camera's preview surface. It opens a camera with android.hardware.Camera (the front
 * camera when there is one), shows its preview, switches between the cameras and their flash
 * modes and takes the picture.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";

    private Camera camera;
    private int cameraId;
    private int displayOrientation;
    private boolean surfaceReady;
    private boolean previewRunning;

    public CameraPreview(Context context) {
        super(context);
        cameraId = findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        getHolder().addCallback(this);
        openCamera();
    }

    /**
     * Index of the first camera facing the given way, or 0 when none does.
     */
    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    /**
     * A camera that cannot be opened (in use or absent) leaves camera null.
     */
    private void openCamera() {
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.w(TAG, "camera " + cameraId + " could not be opened", e);
            camera = null;
        }
        if (camera != null) {
            updateDisplayOrientation();
        }
    }

    public boolean isCameraAvailable() {
        return camera != null;
    }

    /**
     * Degrees the preview is rotated by, as set with Camera.setDisplayOrientation.
     */
    public int getDisplayOrientation() {
        return displayOrientation;
    }

    /**
     * The flash modes of the current camera, or null without a camera or flash.
     */
    public List<String> getFlashModes() {
        if (camera == null) {
            return null;
        }
        return camera.getParameters().getSupportedFlashModes();
    }

    public void setFlashMode(String flashMode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(flashMode);
        camera.setParameters(parameters);
    }

    /**
     * Opens the camera again after stopPreview(true) released it.
     */
    public void resume() {
        if (camera == null) {
            openCamera();
        }
    }

    /**
     * Starts the preview once the surface exists; before that, surfaceCreated starts it.
     */
    public void startPreview() {
        if (camera == null || !surfaceReady || previewRunning) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            previewRunning = true;
        } catch (IOException e) {
            Log.e(TAG, "preview could not be started", e);
        }
    }

    /**
     * @param release also release the camera, so other apps can use it until resume is called
     */
    public void stopPreview(boolean release) {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        previewRunning = false;
        if (release) {
            camera.release();
            camera = null;
        }
    }

    /**
     * The preview stops while the picture is taken; the callback receives the JPEG bytes.
     */
    public void takePicture(final Camera.PictureCallback callback) {
        if (camera == null || !previewRunning) {
            return;
        }
        previewRunning = false;
        camera.takePicture(null, null, callback);
    }

    /**
     * Moves on to the next camera, wrapping around after the last one.
     */
    public void switchCamera() {
        int count = Camera.getNumberOfCameras();
        if (count <= 1) {
            return;
        }
        stopPreview(true);
        cameraId = (cameraId + 1) % count;
        openCamera();
        startPreview();
    }

    /**
     * Turns the preview upright for the current display rotation; a front camera's preview is
     * mirrored, so its rotation is counted the other way.
     */
    private void updateDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            displayOrientation = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(displayOrientation);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview is restarted on the changed surface.
        if (previewRunning) {
            stopPreview(false);
        }
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopPreview(false);
    }
}
