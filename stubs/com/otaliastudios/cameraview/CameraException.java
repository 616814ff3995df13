/*
 * Plain stand-in for the CameraView 1.x camera library (a device, not served): the error handed to
 * CameraListener.onCameraError.
 */
package com.otaliastudios.cameraview;

public class CameraException extends RuntimeException {

    public CameraException(Throwable cause) {
        super(cause);
    }
}
