/*
 * Scans coupon QR codes from the camera preview and has them verified. The camera is opened in
 * onResume and released in onPause, and the preview starts once both the camera and the surface
 * exist, whichever comes second. Each frame is decoded while no verification runs and no answer
 * shows. A text that splits on '#' into two parts gives the number and password for
 * CouponQRScanTask, which runs under a progress dialog. The static helpers let the task reach the
 * progress dialog and show its answer in the result dialog.
 */
package com.pelsator.www.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelsator.www.R;

import java.io.IOException;

import unnamed.CouponQRScanTask;

/**
 * Reads a coupon's QR code ("number#password", as CouponInfoActivity draws it) from the camera
 * preview and asks the server to verify it; the answer shows in a dialog, then scanning goes on.
 */
public class CouponQRScanning extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;

    private SurfaceHolder surfaceHolder;

    private ProgressDialog progressDialog;

    private AlertDialog resultDialog;

    /**
     * Set while a code read is verified; frames are also skipped while its answer shows.
     */
    private boolean decoding = false;

    public static ProgressDialog getProgressDialog(CouponQRScanning activity) {
        return activity.progressDialog;
    }

    public static void showResultDialog(CouponQRScanning activity, String title, String message) {
        activity.resultDialog.setTitle(title);
        activity.resultDialog.setMessage(message);
        activity.resultDialog.show();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are dropped while a code is being verified or its answer shows, so a code held in
        // front of the camera starts one request, not one per frame.
        if (decoding || resultDialog.isShowing() || data == null) {
            return;
        }
        // The preview size is read from the camera's parameters for every frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // The whole frame is the scan area, from left 0 and top 0 across the full width and
            // height, not mirrored; only the luminance plane at the start of the buffer is read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            // decode throws when no QR code is found, and the catch below treats that as an empty
            // frame.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            // split drops trailing empty parts, so "a#b" and "a#b#" give two parts, while "ab" or
            // "a#b#c" give another count and are ignored.
            String[] parts = result.getText().split("#");
            if (parts.length == 2) {
                // Set before the task starts so that the frames arriving before any answer are
                // dropped.
                decoding = true;
                progressDialog.show();
                new CouponQRScanTask(this, this, parts[0], parts[1]).execute();
            }
        } catch (Exception e) {
            // No code in this frame; the next one is tried.
        }
    }

    /**
     * Needs the camera from onResume and the surface from surfaceCreated; the first of the two
     * calls returns early, and the second starts the preview.
     */
    private void startPreview() {
        if (camera == null || surfaceHolder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            // A failed setPreviewDisplay is only logged, and the preview is still started.
            e.printStackTrace();
        }
        // Registers onPreviewFrame for every preview frame.
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder stops startPreview from binding a destroyed surface when onResume
        // runs again.
        surfaceHolder = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_picture_layout);
        setTitle("扫描" + unnamed.AppConstants.appName + "券");

        // Of the camera screen's layout only the preview and the back button serve here: its other
        // buttons call methods of CommentCameraActivity (clickLight, clickTurn, clickTakePic).
        ((View) findViewById(R.id.flash_light).getParent()).setVisibility(View.GONE);
        // Hides every sibling of the back button in its bar, whatever their number.
        ViewGroup bottomBar = (ViewGroup) findViewById(R.id.btn_back).getParent();
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            if (bottomBar.getChildAt(i).getId() != R.id.btn_back) {
                bottomBar.getChildAt(i).setVisibility(View.GONE);
            }
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((SurfaceView) findViewById(R.id.surface_view)).getHolder().addCallback(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在验证，请稍后...");
        // Because the user cannot cancel it, its cancel listener runs only when cancel() is called
        // on it, and that listener is the one place in this class that clears decoding.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                decoding = false;
            }
        });
        // Reused for every answer; its OK button only closes it, after which frames are decoded
        // again if decoding is false.
        resultDialog = new AlertDialog.Builder(this).setCancelable(false)
                .setPositiveButton("确定", null).create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the first back-facing camera each time the screen comes to the front.
        camera = Camera.open();
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is removed before stopping so that no frame reaches onPreviewFrame
            // after release; setting camera to null makes startPreview skip until the next
            // onResume.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
