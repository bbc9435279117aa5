package com.jalmerex.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.jalmerex.india.Camera.BeautyCameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** Making videos: the camera, the sound picker and the gallery upload. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    @Before
    public void cameraAndPermissions() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Logs in from the start, takes the camera tab and answers the permission request. */
    private BeautyCameraActivity camera(String name, String mobile) throws Exception {
        AppHost.account(name, mobile, name + "@example.com", "secret1");
        Activity main = AppHost.loginFromStart(name + "@example.com", "secret1");
        main.findViewById(R.id.ll_createvideo).performClick();
        int granted = PackageManager.PERMISSION_GRANTED;
        main.onRequestPermissionsResult(200, shadowOf(main).getLastRequestedPermission().requestedPermissions,
                new int[]{granted, granted, granted, granted});
        return (BeautyCameraActivity) AppHost.next(main);
    }

    @Test
    public void recordSaveAndEdit() throws Exception {
        BeautyCameraActivity camera = camera("camuser1", "9100000001");
        System.out.println(AppHost.tree(camera.getWindow().getDecorView()));
    }
}
