package com.eltatix.eightysix.app;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Starts the camera and the photo picker for the activity, which gets the photo back in its
 * onActivityResult.
 */
public class CameraUtil {

    /**
     * The activity matches these in onActivityResult; they must differ from its other request
     * codes.
     */
    public static final int REQUEST_CAMERA = 0x101;
    public static final int REQUEST_ALBUM = 0x102;

    private final Activity mActivity;

    public CameraUtil(Activity activity) {
        mActivity = activity;
    }

    public void startCamera() {
        // No EXTRA_OUTPUT is given, so the camera returns only a small bitmap in the result's
        // "data" extra.
        mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void startAlbum() {
        mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM);
    }
}
