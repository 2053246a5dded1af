/*
 * Shows a live camera preview in a SurfaceView, lets the user toggle the torch, switch between
 * front and back cameras, and take photos that are saved as timestamped JPEG files and shown as a
 * thumbnail. The camera is opened in onResume and released in onPause. configureAndStartPreview
 * sets orientation, focus and the largest preview and picture sizes that fit the screen's bounds,
 * and surfaceChanged runs it again once the surface exists. One Camera is held in a static field
 * that every method reads and resets. The back, album and finish buttons each close the screen
 * with a result, and the album and finish results carry the last saved photo path.
 */
package com.pelsator.www.function.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsator.www.R;
import com.pelsator.www.function.album.ChooceLocalPic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.CommonUtils;

public class CommentCameraActivity extends Activity implements SurfaceHolder.Callback {
    private TextView flashText;
    ImageView uploadImage;
    private SurfaceView surfaceView;
    /**
     * Static, so it is shared by every instance of this screen; each path that releases it also
     * sets it to null, which the later null checks rely on.
     */
    private static Camera camera;
    private SurfaceHolder surfaceHolder;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    private View backButton;
    private View albumButton;
    private View finishButton;
    /**
     * Both bounds are replaced in onCreate by the screen's height and width, and they limit both
     * the preview and picture sizes.
     */
    public int maxWidth = 2000; // 摄像头最大允许的宽度
    public int maxHeight = 2000; // 摄像头允许的最大高度
    /**
     * Starts true because onResume opens the default camera; clickTurn reads it to decide which
     * facing to switch to.
     */
    public boolean isBackCamera = true;
    /**
     * Stays empty until a photo is saved; the album and finish buttons add it to their result only
     * when it is non-empty.
     */
    String capturedPath = "";


    /*相机初始化*/
    private void configureAndStartPreview() {
        // Any exception here, including a null camera, releases the camera if there is one and
        // closes the screen, so callers find camera null afterwards.
        try {
            Camera.Parameters param;
            param = camera.getParameters();
            // The display orientation turns the preview upright in portrait, while setRotation
            // asks the camera to rotate the saved JPEG by the same 90 degrees.
            camera.setDisplayOrientation(90);
            param.setRotation(90);
            param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);//连续对焦模式
            // 设置拍照和预览图片大小
            List<Camera.Size> previewSizes = param.getSupportedPreviewSizes();
            int previewWidth = 0;
            int previewHeight = 0;
            // Keeps a size only when it is larger in both dimensions than the current best and
            // fits the bounds, so the result depends on list order. Example: with bounds 1920x1080
            // and sizes 1280x960 then 1600x900, 1600x900 is rejected because 900 is not above 960.
            // With one supported size the loop is skipped.
            if (previewSizes.size() > 1) {
                for (Camera.Size size : previewSizes) {
                    if (size.width > previewWidth
                            && size.height > previewHeight
                            && size.width <= maxWidth
                            && size.height <= maxHeight) {
                        previewWidth = size.width;
                        previewHeight = size.height;
                    }
                }
                // Both values stay zero when no size fits, and the device's default preview size
                // is then kept.
                if (previewWidth != 0 && previewHeight != 0) {
                    param.setPreviewSize(previewWidth, previewHeight);
                }
            }
            List<Camera.Size> pictureSizes = param.getSupportedPictureSizes();
            // Starting from the chosen preview size means the picture is never smaller in either
            // dimension than the preview. If no listed size is larger and fits, the device default
            // picture size stays in place.
            int pictureWidth = previewWidth;
            int pictureHeight = previewHeight;
            if (pictureSizes.size() > 1) {
                for (Camera.Size size : pictureSizes) {
                    if (size.width > pictureWidth
                            && size.height > pictureHeight
                            && size.width <= maxWidth
                            && size.height <= maxHeight) {
                        pictureWidth = size.width;
                        pictureHeight = size.height;
                    }
                }
                if (pictureWidth > previewWidth && pictureHeight > previewHeight) {
                    param.setPictureSize(pictureWidth, pictureHeight);
                }
            }
            // Parameters are applied and the holder attached before startPreview; when the surface
            // has no size yet, surfaceChanged calls this method again.
            camera.setParameters(param);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
            finish();
        }
    }

    // 切换摄像头
    private void openCamera(int cameraId) {
        // Camera.open(int) needs API 9, so on older versions nothing happens and the current
        // camera stays open.
        if (Build.VERSION.SDK_INT >= 9) {
            if (camera != null) { // 如果camera不为null
                // The old camera is stopped and released first so that the hardware is free before
                // Camera.open asks for another one.
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            camera = Camera.open(cameraId);// 通过改变cameraId来打开指定摄像头
            configureAndStartPreview();
        }
    }

    // 打开闪光灯
    public void clickLight(View v) {
        // Only torch and off are swapped; any other flash mode, such as auto, is left unchanged,
        // but the parameters are still reapplied and a focus pass runs. A null or empty flash mode
        // means the camera reports no flash, and the method does nothing.
        if (null != camera) {
            Camera.Parameters params = camera.getParameters();
            if (null!=params){
                if (!TextUtils.isEmpty(params.getFlashMode())){
                    if (params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {//开启
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);//关闭
                        flashText.setText("关闭");//点击一次 设置为关闭
                    } else if (params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {//关闭
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);//开启
                        flashText.setText("开启");//点击一次 设置为开启
                    }
                    camera.setParameters(params);
                    // The callback ignores the result; the call only starts a focus pass.
                    camera.autoFocus(new Camera.AutoFocusCallback() {

                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                        }
                    });

                }
            }
        }
    }

    //拍照
    public void clickTakePic(View view) {
        // The shutter and raw callbacks are null, so only the JPEG bytes reach the callback below.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] bytes, Camera camera) {
                // 设置相片存放的目录
                File takeImageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tttuangou");
                // If the directory cannot be made, the write below fails and closes the screen.
                if (!takeImageDir.exists()) {
                    takeImageDir.mkdirs();
                }
                // 相片名称
                File takeImage = new File(takeImageDir + File.separator + (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date()) + ".jpg");
                try {
                    FileOutputStream fos = new FileOutputStream(takeImage);
                    fos.write(bytes);
                    fos.close();
                } catch (Exception e) {
                    CommonUtils.showToast(CommentCameraActivity.this, "相机异常退出");
                    CommentCameraActivity.this.finish();
                }
                // Scanning adds the new file to the media store so that gallery apps can list it;
                // the completion callback does nothing.
                MediaScannerConnection.scanFile(CommentCameraActivity.this, new String[]{takeImage.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                imageLoader.displayImage("file://" + takeImage.getPath(), uploadImage, displayOptions);
                capturedPath = takeImage.getPath();
                // The preview stops after takePicture, so it is restarted to let the user take
                // another photo without reopening the camera.
                camera.stopPreview();
                camera.startPreview();
            }
        });
    }

    // 转换摄像头
    public void clickTurn(View v) {
        // Looks for the first camera that faces the other way from isBackCamera, reopens it
        // through openCamera and sets the JPEG rotation to 270 for the front camera or 90 for the
        // back one. If no camera with that facing exists, the loop ends and nothing changes.
        int currentapiVersion = android.os.Build.VERSION.SDK_INT; // 获取api版本
        int cameraCount = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // The rotation is set on the newly opened camera's own parameters, which openCamera has
        // configured; a camera that failed there has been released and is null.
        Camera.Parameters p;
        if (currentapiVersion >= 9) { // 判断api版本
            cameraCount = Camera.getNumberOfCameras(); // 获取摄像头个数
            for (int cameraId = 0; cameraId < cameraCount; cameraId++) {
                Camera.getCameraInfo(cameraId, cameraInfo); // 获取摄像头信息
                if (isBackCamera == true) { // 判断摄像头方向
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        // CAMERA_FACING_BACK
                        // 后置
                        // CAMERA_FACING_FRONT
                        // 前置
                        isBackCamera = false;// 当isBackCamera为true时切换标识符isBackCamera为false
                        openCamera(cameraId);
                        if (camera != null) {
                            p = camera.getParameters();
                            p.setRotation(270);
                            camera.setParameters(p);
                        }
                        break;
                    }
                } else {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {// 当isBackCamera为false时
                        openCamera(cameraId);
                        isBackCamera = true; // 切换标识符isBackCamera为true
                        if (camera != null) {
                            p = camera.getParameters();
                            p.setRotation(90);
                            camera.setParameters(p);
                        }
                        break;
                    }
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_picture_layout);
        flashText = (TextView) findViewById(R.id.flash_light);
        uploadImage = (ImageView) findViewById(R.id.upload_image);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This intent is only returned to the caller as result data and is never started,
                // so its target class does not send it anywhere.
                Intent data = new Intent(CommentCameraActivity.this, ChooceLocalPic.class);
                // The album and finish buttons return 1 and RESULT_OK, and include the path only
                // when a photo was taken.
                setResult(RESULT_CANCELED, data);
                finish();
            }
        });
        albumButton = findViewById(R.id.btn_album);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent(CommentCameraActivity.this, ChooceLocalPic.class);
                if(capturedPath!=null&&!capturedPath.equals("")){
                    data.putExtra("com.pelsator.www.intent.extra.EXTRA_DATA", capturedPath);
                }
                // Result code 1 tells the caller the album button was used, unlike the finish
                // button's RESULT_OK, which is -1.
                setResult(1, data);
                finish();
            }
        });
        finishButton = findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent(CommentCameraActivity.this, ChooceLocalPic.class);
                if(capturedPath!=null&&!capturedPath.equals("")){
                    data.putExtra("com.pelsator.www.intent.extra.EXTRA_DATA", capturedPath);
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
        imageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk, and EXIF orientation is applied, so the
        // thumbnail follows the rotation written into the JPEG.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defalut_image)
                .showImageOnLoading(R.drawable.defalut_image_square)
                .showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
                .showImageOnFail(R.drawable.list_thumbnail_none_m)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();
        surfaceHolder = surfaceView.getHolder();
        // With this callback registered, surfaceChanged starts the preview once the surface has a
        // size.
        surfaceHolder.addCallback(this);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // 大部分手机竖屏的高是大于宽的，但是有些手机会出现颠倒，不过对于裁剪我们的最大宽度最大高度也是互相颠倒，再说无所谓，因为取离我们最理想的尺寸是一样的
        maxWidth = metrics.heightPixels;
        maxHeight = metrics.widthPixels;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing in onPause frees the camera for other apps, and onResume opens it again.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() with no id opens the default camera; if it returns null,
            // configureAndStartPreview fails and closes the screen, and an exception thrown here
            // shows a toast instead.
            camera = Camera.open();
            configureAndStartPreview();
        } catch (Exception e) {
            finish();
            CommonUtils.showToast(this, getString(R.string.failed_to_open_camera));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Runs on every size or format change; on first layout this is the call that attaches the
        // surface after onResume has opened the camera.
        configureAndStartPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }
}
