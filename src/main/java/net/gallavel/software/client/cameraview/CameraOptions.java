/*
 * Holds the supported facing and flash values as read-only sets built once.
 */
package net.gallavel.software.client.cameraview;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * What the opened camera supports; handed to CameraListener.onCameraOpened.
 */
public class CameraOptions {

    private final Set<Facing> supportedFacing;
    private final Set<Flash> supportedFlash;

    /**
     * Duplicates collapse into the sets, and a null array fails here. Any caller that tries to
     * change the sets gets UnsupportedOperationException.
     */
    CameraOptions(Facing[] facing, Flash[] flash) {
        supportedFacing = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(facing)));
        supportedFlash = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(flash)));
    }

    public Set<Facing> getSupportedFacing() {
        return supportedFacing;
    }

    public Set<Flash> getSupportedFlash() {
        return supportedFlash;
    }
}
