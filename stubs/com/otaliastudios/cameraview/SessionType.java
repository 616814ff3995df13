/*
 * Plain stand-in for the CameraView 1.x camera library (a device, not served): the capture modes
 * that the app sets.
 */
package com.otaliastudios.cameraview;

public enum SessionType {
    PICTURE, VIDEO
}
