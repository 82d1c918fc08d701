package net.gallavel.software.client.cameraview;

/**
 * An error reported by the camera through CameraListener.onCameraError.
 */
public class CameraException extends RuntimeException {

    CameraException(String message) {
        super(message);
    }

    CameraException(Throwable cause) {
        super(cause);
    }
}
