/*
 * Plain stand-in for the CameraView 1.x camera library (a device, not served). There is no camera:
 * the view shows a dark preview area, a picture is the view itself drawn into a JPEG, and a video
 * is such JPEG frames, one a second, written one after another into the file.
 */
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends View {

    private static final long FRAME_MILLIS = 1000;

    private final List<CameraListener> listeners = new ArrayList<>();
    private SessionType sessionType = SessionType.PICTURE;
    private File videoFile;
    private OutputStream videoOut;

    private final Runnable writeFrame = new Runnable() {
        @Override
        public void run() {
            try {
                videoOut.write(frame());
                postDelayed(this, FRAME_MILLIS);
            } catch (IOException e) {
                stopCapturingVideo();
                error(e);
            }
        }
    };

    private final Runnable stopVideo = new Runnable() {
        @Override
        public void run() {
            stopCapturingVideo();
        }
    };

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    /**
     * start here, like stop below, is empty, so no camera is opened or released, unlike
     * CameraView, where start opens the camera and begins the preview and stop closes it.
     */
    public void start() {
    }

    public void stop() {
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    public void capturePicture() {
        final byte[] jpeg = frame();
        post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : listeners) {
                    listener.onPictureTaken(jpeg);
                }
            }
        });
    }

    /** Records until stopCapturingVideo or until maxMillis has passed; a null file is made in the cache folder. */
    public void startCapturingVideo(File file, long maxMillis) {
        if (sessionType != SessionType.VIDEO || videoOut != null) {
            return;
        }
        try {
            // The temporary file is named .mp4, but this stub fills it with JPEG frames and not
            // with the MP4 video that CameraView records.
            videoFile = file != null ? file : File.createTempFile("video", ".mp4", getContext().getCacheDir());
            videoOut = new FileOutputStream(videoFile);
        } catch (IOException e) {
            error(e);
            return;
        }
        writeFrame.run();
        postDelayed(stopVideo, maxMillis);
    }

    public void stopCapturingVideo() {
        if (videoOut == null) {
            return;
        }
        removeCallbacks(writeFrame);
        removeCallbacks(stopVideo);
        try {
            videoOut.close();
        } catch (IOException e) {
            error(e);
        }
        videoOut = null;
        for (CameraListener listener : listeners) {
            listener.onVideoTaken(videoFile);
        }
    }

    private byte[] frame() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        bitmap.recycle();
        return jpeg.toByteArray();
    }

    private void error(IOException e) {
        for (CameraListener listener : listeners) {
            listener.onCameraError(new CameraException(e));
        }
    }
}
