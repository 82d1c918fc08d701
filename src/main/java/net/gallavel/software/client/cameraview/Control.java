package net.gallavel.software.client.cameraview;

/**
 * Marker interface for camera control values.
 */
public interface Control {
}
