package net.gallavel.software.client.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera preview: there is no camera device here, so this view keeps the
 * settings (flash, facing, audio), opens and closes on start()/stop(), hands a small solid JPEG to
 * onPictureTaken on captureSnapshot(), and on stopCapturingVideo writes a small placeholder clip to
 * the file given to startCapturingVideo and hands it to onVideoTaken. Listeners are called on the
 * UI thread, after the call that caused them returns.
 */
public class CameraView extends FrameLayout {

    private static final int DEFAULT_PICTURE_WIDTH = 640;
    private static final int DEFAULT_PICTURE_HEIGHT = 480;

    private final List<CameraListener> listeners = new ArrayList<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private Flash flash = Flash.DEFAULT;
    private Facing facing = Facing.DEFAULT;
    private Audio audio = Audio.DEFAULT;

    private boolean started;
    private File videoFile;
    private long videoStartMillis;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void addCameraListener(CameraListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removeCameraListener(CameraListener listener) {
        listeners.remove(listener);
    }

    public void clearCameraListeners() {
        listeners.clear();
    }

    /**
     * Opens the camera; onCameraOpened follows. Does nothing when already started.
     */
    public void start() {
        if (started) return;
        started = true;
        final CameraOptions options = new CameraOptions(Facing.values(), Flash.values());
        uiHandler.post(() -> {
            for (CameraListener listener : new ArrayList<>(listeners)) listener.onCameraOpened(options);
        });
    }

    /**
     * Closes the camera; onCameraClosed follows. A running recording stays reported by
     * isCapturingVideo() until it has been finished, right after this call.
     */
    public void stop() {
        if (!started) return;
        started = false;
        if (videoFile != null) {
            uiHandler.post(this::finishVideo);
        }
        uiHandler.post(() -> {
            for (CameraListener listener : new ArrayList<>(listeners)) listener.onCameraClosed();
        });
    }

    public boolean isStarted() {
        return started;
    }

    public Flash getFlash() {
        return flash;
    }

    public void setFlash(Flash flash) {
        if (flash != null) this.flash = flash;
    }

    public Facing getFacing() {
        return facing;
    }

    public void setFacing(Facing facing) {
        if (facing != null) this.facing = facing;
    }

    public Facing toggleFacing() {
        setFacing(facing == Facing.BACK ? Facing.FRONT : Facing.BACK);
        return facing;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        if (audio != null) this.audio = audio;
    }

    /**
     * Takes a picture of what the preview shows (here a solid grey frame of the view's size) and
     * hands it to onPictureTaken as JPEG. Ignored while the camera is not started.
     */
    public void captureSnapshot() {
        if (!started) return;
        int width = getWidth() > 0 ? getWidth() : DEFAULT_PICTURE_WIDTH;
        int height = getHeight() > 0 ? getHeight() : DEFAULT_PICTURE_HEIGHT;
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        final byte[] jpeg = out.toByteArray();
        uiHandler.post(() -> {
            for (CameraListener listener : new ArrayList<>(listeners)) listener.onPictureTaken(jpeg);
        });
    }

    /**
     * Starts recording into file. Ignored while the camera is not started or already recording.
     */
    public void startCapturingVideo(File file) {
        if (!started || videoFile != null || file == null) return;
        videoFile = file;
        videoStartMillis = System.currentTimeMillis();
    }

    /**
     * Ends the recording; the file then goes to onVideoTaken.
     */
    public void stopCapturingVideo() {
        if (videoFile == null) return;
        finishVideo();
    }

    public boolean isCapturingVideo() {
        return videoFile != null;
    }

    private void finishVideo() {
        final File file = videoFile;
        if (file == null) return;
        videoFile = null;
        try {
            writePlaceholderClip(file, System.currentTimeMillis() - videoStartMillis);
        } catch (IOException e) {
            final CameraException error = new CameraException(e);
            uiHandler.post(() -> {
                for (CameraListener listener : new ArrayList<>(listeners)) listener.onCameraError(error);
            });
            return;
        }
        uiHandler.post(() -> {
            for (CameraListener listener : new ArrayList<>(listeners)) listener.onVideoTaken(file);
        });
    }

    /**
     * Writes an MP4 file-type box followed by a free box holding the recorded length in
     * milliseconds: a small file that says what it is, with no frames.
     */
    private static void writePlaceholderClip(File file, long durationMillis) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        byte[] duration = String.valueOf(durationMillis).getBytes("US-ASCII");
        try (OutputStream out = new FileOutputStream(file)) {
            writeBox(out, "ftyp", new byte[]{'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
            writeBox(out, "free", duration);
        }
    }

    private static void writeBox(OutputStream out, String type, byte[] payload) throws IOException {
        int size = 8 + payload.length;
        out.write(new byte[]{(byte) (size >>> 24), (byte) (size >>> 16), (byte) (size >>> 8), (byte) size});
        out.write(type.getBytes("US-ASCII"));
        out.write(payload);
    }
}
