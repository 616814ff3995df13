/*
 * Plain stand-in for the CameraView 1.x camera library (a device, not served): the callbacks that
 * CameraView calls with its captures. The app overrides them and calls super.
 */
package com.otaliastudios.cameraview;

import java.io.File;

public abstract class CameraListener {

    public void onCameraError(CameraException exception) {
    }

    public void onPictureTaken(byte[] jpeg) {
    }

    public void onVideoTaken(File video) {
    }
}
