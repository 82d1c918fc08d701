package net.gallavel.software.client.cameraview;

import android.hardware.Camera;

/**
 * Maps control values to the constants of a camera API.
 */
abstract class Mapper {

    abstract Object map(Control control);

    /**
     * Mapper for the android.hardware.Camera API: Facing to CameraInfo.facing, Flash to the
     * Camera.Parameters flash mode strings.
     */
    static class Mapper1 extends Mapper {

        @Override
        Object map(Control control) {
            if (control instanceof Facing) {
                return control == Facing.FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT
                        : Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            if (control instanceof Flash) {
                switch ((Flash) control) {
                    case ON:
                        return Camera.Parameters.FLASH_MODE_ON;
                    case AUTO:
                        return Camera.Parameters.FLASH_MODE_AUTO;
                    case TORCH:
                        return Camera.Parameters.FLASH_MODE_TORCH;
                    default:
                        return Camera.Parameters.FLASH_MODE_OFF;
                }
            }
            return null;
        }
    }
}
