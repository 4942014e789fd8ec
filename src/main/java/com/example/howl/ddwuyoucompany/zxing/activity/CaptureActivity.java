/*
 * Opens the back camera once the preview surface exists and feeds single preview frames to ZXing's
 * QR reader until one decodes, then finishes with that text. onResume starts the camera directly
 * if a surface already exists (hasSurface). Otherwise it registers this as the holder callback so
 * that surfaceCreated starts it. Only one frame is in flight at a time, because each failed decode
 * re-arms a one-shot callback. The camera field is shared state: null means stopped, and
 * releaseCamera can run any number of times.
 */
package com.example.howl.ddwuyoucompany.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.config.Config;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.Collections;

/**
 * Scans the driver's delivery QR code: decodes camera preview frames (NV21) with ZXing until a QR
 * code is read, then returns its text as result 161 with the extra "qr_scan_result".
 */
@SuppressWarnings("deprecation")
@ContentView(R.layout.activity_capture)
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.preview_view)
    SurfaceView previewView;

    /**
     * One reader serves every frame; decode resets it after each attempt, whether or not the
     * attempt succeeded.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether onResume can start the
     * camera itself or must wait for the callback.
     */
    private boolean hasSurface;
    /**
     * Captured from the camera when it starts; decode uses these to read each frame buffer as a
     * width x height luminance plane.
     */
    private int previewWidth;
    private int previewHeight;

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        title.setText("扫一扫");
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = previewView.getHolder();
        // After a pause the surface usually survives, so surfaceCreated would not fire again and
        // the camera must be started here.
        if (hasSurface) {
            startCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause; onResume opens it again.
        releaseCamera();
        // If no surface has appeared yet, the callback added in onResume is dropped so that a
        // later surfaceCreated cannot open the camera while paused.
        if (!hasSurface) {
            previewView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a repeated surfaceCreated; startCamera also returns early when a camera
        // is already open.
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void startCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open() returns null on a device without a back-facing camera.
            if (camera == null) {
                showToast("无法打开相机");
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            // Continuous-picture focus is set only when the device lists it; otherwise the default
            // focus mode stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Parameters are read again so the size is the one in effect after setParameters.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            // Rotates only what is displayed, for portrait; the bytes given to onPreviewFrame keep
            // the sensor orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            // Delivers one frame, then clears itself; onPreviewFrame re-arms it after a failed
            // decode.
            camera.setOneShotPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            releaseCamera();
            showToast("无法打开相机");
        }
    }

    /**
     * One frame at a time: a frame without a readable QR code asks for the next one.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // A frame delivered after releaseCamera finds camera null and is dropped.
        if (camera == null) {
            return;
        }
        String text = decode(data);
        if (text == null) {
            camera.setOneShotPreviewCallback(this);
            return;
        }
        // The camera is stopped and freed before the result is set and the screen is removed.
        releaseCamera();
        setResult(Config.RESULT_CODE_QR_SCAN, new Intent().putExtra("qr_scan_result", text));
        removeActivity();
    }

    private String decode(byte[] data) {
        try {
            // Crops the whole frame, unmirrored; it reads only the first width*height bytes, which
            // are the Y plane of NV21.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
                    0, 0, previewWidth, previewHeight, false);
            // TRY_HARDER makes the reader spend more effort on each frame.
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (ReaderException | RuntimeException e) {
            // Null covers no code found, a checksum or format failure, or a buffer that does not
            // fit the size; the caller then asks for the next frame.
            return null;
        } finally {
            reader.reset();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Clears any frame callback first, so no frame arrives during teardown.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
