package net.gallavel.software.client.cameraview;

import java.io.File;

/**
 * Receives camera events on the UI thread. Every method does nothing unless overridden.
 */
public abstract class CameraListener {

    public void onCameraOpened(CameraOptions options) {
    }

    public void onCameraClosed() {
    }

    public void onCameraError(CameraException exception) {
    }

    /**
     * A JPEG image of the picture or snapshot just taken.
     */
    public void onPictureTaken(byte[] jpeg) {
    }

    /**
     * The file passed to startCapturingVideo, once the recording has ended.
     */
    public void onVideoTaken(File video) {
    }
}
