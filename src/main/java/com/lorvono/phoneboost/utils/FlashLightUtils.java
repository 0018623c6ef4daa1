/*
 * Turns the camera torch on and off and reports its state, with a path chosen by API level. From
 * API 23 it calls CameraManager.setTorchMode on camera "0" and tracks the state in isFlashOpen.
 * Below API 23 it opens the legacy Camera, sets torch flash mode, runs a preview on a throwaway
 * SurfaceTexture and reads the state back from the camera's parameters. That camera is static
 * state shared by all methods: isFlashLightOpen, openLight or closeLight open it lazily, and only
 * releaseLight or an error frees it, so callers follow closeLight with releaseLight.
 */
package com.lorvono.phoneboost.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;

public class FlashLightUtils {
    private static Camera camera;
    private static CameraManager cameraManager;
    /**
     * Changed only by this class's API 23+ calls, so a torch switched by another app is not
     * reflected here.
     */
    private static boolean isFlashOpen = false;//是否被设置为开启
    private static boolean isPre = false;//是否开始预览
    /**
     * On a device without a flash every public method does nothing, and isFlashLightOpen returns
     * false.
     */
    private static boolean isFlashSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
    /**
     * Returns null below API 21; callers use it only on the API 23+ path.
     */
    private static CameraManager getCameraManager(Context context) {
        if (cameraManager == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraManager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
        }
        return cameraManager;
    }
    @SuppressLint("NewApi")
    public static boolean isFlashLightOpen(Context context){
        boolean isOpen = false;

        try {
            if (isFlashSupported(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    isOpen = isFlashOpen;
                } else {
                    // Below API 23 even a status check opens the camera and holds it until
                    // releaseLight.
                    if (camera == null) {
                        camera = Camera.open();
                    }
                    Camera.Parameters parameters = camera.getParameters();
                    if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
                        isOpen = true;
                    } else {
                        isOpen = false;
                    }
                }
            }
        } catch (Exception e) {
            // Clearing the reference makes the next call open the camera again.
            camera = null;
            e.printStackTrace();

        }

        return isOpen;
    }
    /**
     * Before API 23 the camera stays open after this call, and the preview starts only once,
     * tracked by isPre. Any exception releases the camera.
     */
    @SuppressLint("NewApi")
    public static void openLight(Context context) {
        try {
            if (isFlashSupported(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    cameraManager = getCameraManager(context);
                    cameraManager.setTorchMode("0", true);
                    isFlashOpen = true;
                } else {
                    if (camera == null) {
                        camera = Camera.open();
                    }
                    Camera.Parameters parameters = camera.getParameters();
                    // Does nothing when torch mode is already set, so repeated calls do not
                    // restart the preview.
                    if (!Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(parameters);
                        if (!isPre) {
                            // The preview needs an output target, so a SurfaceTexture with texture
                            // name 0 is given; isPre keeps it from being started twice.
                            camera.setPreviewTexture(new SurfaceTexture(0));
                            camera.startPreview();
                            isPre = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            releaseFailedCamera();
            e.printStackTrace();
        }
    }
    //闭灯
    @SuppressLint("NewApi")
    public static void closeLight(Context context) {
        try {
            if (isFlashSupported(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    cameraManager = getCameraManager(context);
                    cameraManager.setTorchMode("0", false);
                    isFlashOpen = false;
                } else {
                    if (camera == null) {
                        camera = Camera.open();
                    }
                    Camera.Parameters parameters = camera.getParameters();
                    if ((Camera.Parameters.FLASH_MODE_TORCH).equals(parameters.getFlashMode())) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(parameters);
                    }
                }
            }
        } catch (Exception e) {
            releaseFailedCamera();
            e.printStackTrace();
        }
    }
    @SuppressLint("NewApi")
    public static void releaseLight(Context context) {
        // Cleared before the try, so it is reset even when the release throws.
        isPre = false;
        try {
            if (isFlashSupported(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23+ this only switches the torch off, the same as closeLight.
                    cameraManager = getCameraManager(context);
                    cameraManager.setTorchMode("0", false);
                    isFlashOpen = false;
                } else {
                    // The preview is stopped before release, and the null reference makes the next
                    // call open the camera again.
                    if (null != camera) {
                        camera.setPreviewCallback(null);
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }
                }
            }
        } catch (Exception e) {
            camera = null;
            e.printStackTrace();
        }
    }

    /**
     * After a failed call the camera is released too, so it is not left locked for this and other
     * apps, and the next openLight starts a preview again.
     */
    private static void releaseFailedCamera() {
        if (camera != null) {
            camera.release();
        }
        isPre = false;
        camera = null;
    }
}
