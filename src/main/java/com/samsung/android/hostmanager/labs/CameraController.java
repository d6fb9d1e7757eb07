/*
 * TakePhoto opens the back camera, or the first camera when none faces back. Its callbacks run on
 * a private handler thread, and it captures one still into a single-image JPEG ImageReader at the
 * largest JPEG size, writing the result to a timestamped file. The image callback and the failure
 * callbacks count down one latch that TakePhoto awaits; only the image callback sets the saved
 * flag. The finally block closes the camera and reader and stops the thread. TakePhoto is
 * synchronized on the singleton, so a second call waits for the first to finish.
 */
package com.samsung.android.hostmanager.labs;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Camera controller of the wearable's Labs menu: the wearable's shutter request takes one still
 * picture with the phone's back camera and stores it as a JPEG in the app's pictures folder.
 */
public class CameraController {
    private static final String TAG = "CameraController";
    /**
     * Upper bound for the whole open, configure, capture and save sequence. A capture whose image
     * never arrives makes TakePhoto return false after this wait.
     */
    private static final long CAPTURE_TIMEOUT_SECONDS = 10;

    private static CameraController sInstance;

    public static synchronized CameraController getInstance() {
        if (sInstance == null) {
            sInstance = new CameraController();
        }
        return sInstance;
    }

    /**
     * Blocks until the picture is stored or the capture fails, at most CAPTURE_TIMEOUT_SECONDS;
     * must not be called on the thread that delivers the camera callbacks.
     */
    public synchronized boolean TakePhoto() {
        Context context = HMApplication.getAppContext();
        // Checked first because openCamera throws SecurityException without this permission.
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "TakePhoto() no camera permission");
            return false;
        }
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // A fresh handler thread per call runs all camera and reader callbacks, so the calling
        // thread can block on the latch without stalling them.
        HandlerThread thread = new HandlerThread("CameraController");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        final CountDownLatch done = new CountDownLatch(1);
        // One-element arrays let the anonymous callbacks store results for the outer method.
        // countDown happening before a successful await makes those writes visible after the
        // latch.
        final boolean[] saved = {false};
        // Filled in onOpened so the finally block can close the device even after a failure or
        // timeout.
        final CameraDevice[] camera = {null};
        ImageReader reader = null;
        try {
            String cameraId = getBackCameraId(cameraManager);
            if (cameraId == null) {
                Log.e(TAG, "TakePhoto() no camera");
                return false;
            }
            StreamConfigurationMap map = cameraManager.getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size size = largest(map.getOutputSizes(ImageFormat.JPEG));
            // maxImages of 1 fits the single capture, which acquireLatestImage below then takes.
            reader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.JPEG, 1);
            final File file = new File(getPicturesFolder(context),
                    "watch_shutter_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
            reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader imageReader) {
                    // Closing the image after saving frees its buffer. The latch is counted down
                    // even when no image was acquired, so TakePhoto stops waiting with saved
                    // false.
                    Image image = imageReader.acquireLatestImage();
                    if (image != null) {
                        saved[0] = save(image, file);
                        image.close();
                    }
                    done.countDown();
                }
            }, handler);
            final ImageReader imageReader = reader;
            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice cameraDevice) {
                    camera[0] = cameraDevice;
                    // capture runs on the handler thread. The latch is left for the image callback
                    // or a failure path to count down.
                    capture(cameraDevice, imageReader, done);
                }

                @Override
                public void onDisconnected(CameraDevice cameraDevice) {
                    Log.e(TAG, "TakePhoto() camera disconnected");
                    done.countDown();
                }

                @Override
                public void onError(CameraDevice cameraDevice, int error) {
                    Log.e(TAG, "TakePhoto() camera error " + error);
                    done.countDown();
                }
            }, handler);
            // On timeout, execution falls through to cleanup and returns whatever saved holds,
            // normally false.
            if (!done.await(CAPTURE_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                Log.e(TAG, "TakePhoto() timed out");
            }
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "TakePhoto() " + e.getMessage());
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interruption. The result
            // is whatever saved holds at that moment.
            Thread.currentThread().interrupt();
        } finally {
            // Closing the camera device also ends its capture session.
            if (camera[0] != null) {
                camera[0].close();
            }
            if (reader != null) {
                reader.close();
            }
            // quitSafely lets callbacks already queued on the thread finish before its looper
            // stops.
            thread.quitSafely();
        }
        Log.i(TAG, "TakePhoto() saved = " + saved[0]);
        return saved[0];
    }

    /**
     * Builds a session whose only output is the reader's surface. Once it is configured, submits
     * one TEMPLATE_STILL_CAPTURE request aimed at that surface, and the JPEG then arrives through
     * the reader's listener. The null handler delivers session callbacks on the calling thread's
     * looper, here the handler thread on which onOpened runs.
     */
    private static void capture(final CameraDevice cameraDevice, final ImageReader reader, final CountDownLatch done) {
        try {
            cameraDevice.createCaptureSession(Arrays.asList(reader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    try {
                        CaptureRequest.Builder request = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                        request.addTarget(reader.getSurface());
                        // No capture callback is given, so success is learned only from the
                        // reader. A capture that fails without producing an image ends by timeout.
                        session.capture(request.build(), null, null);
                    } catch (CameraAccessException | IllegalStateException e) {
                        Log.e(TAG, "capture() " + e.getMessage());
                        done.countDown();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    Log.e(TAG, "capture() session configuration failed");
                    done.countDown();
                }
            }, null);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "capture() " + e.getMessage());
            done.countDown();
        }
    }

    /**
     * Returns the first camera whose lens faces back, otherwise the first listed camera. It
     * returns null only when no cameras are reported.
     */
    private static String getBackCameraId(CameraManager cameraManager) throws CameraAccessException {
        String[] ids = cameraManager.getCameraIdList();
        for (String id : ids) {
            Integer facing = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                return id;
            }
        }
        return ids.length > 0 ? ids[0] : null;
    }

    /**
     * Picks the size with the most pixels, multiplying in long so large sizes cannot overflow int.
     * For example, 4000x3000 (12,000,000) beats 3840x2160 (8,294,400). With equal areas the
     * earlier size stays. sizes must be non-empty.
     */
    private static Size largest(Size[] sizes) {
        Size largest = sizes[0];
        for (Size size : sizes) {
            if ((long) size.getWidth() * size.getHeight() > (long) largest.getWidth() * largest.getHeight()) {
                largest = size;
            }
        }
        return largest;
    }

    /**
     * Prefers the app-specific external pictures folder, falling back to a Pictures folder under
     * internal files when external storage is unavailable. If mkdirs fails, the write in save
     * throws an IOException and returns false.
     */
    private static File getPicturesFolder(Context context) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            folder = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        folder.mkdirs();
        return folder;
    }

    /**
     * A JPEG Image carries the whole compressed file in plane 0, so its remaining bytes are
     * written unchanged. It returns false only if opening or writing fails; a close failure after
     * a successful write is printed and still counts as saved.
     */
    private static boolean save(Image image, File file) {
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "save() " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
