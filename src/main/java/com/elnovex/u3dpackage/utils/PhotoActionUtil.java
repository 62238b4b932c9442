/*
 * Starts system activities that pick an existing image or take a new photo, each tagged with its
 * own request code so the caller's result callback can tell them apart. The camera path records
 * its target file in shared static state, which the result handler can read afterwards.
 */
package com.elnovex.u3dpackage.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class PhotoActionUtil {
	public static final int REQUEST_PICTURE_CHOOSE = 1;
	public static final int REQUEST_CAMERA_IMAGE = 2;
	public static final int REQUEST_CROP_IMAGE = 3;
	/**
	 * Set only by openCamera, to the same path the camera is told to write to.
	 */
	public static File mPictureFile;
	public static Bitmap mImage;
	public static byte[] mImageData = null;

	public static void choosePhoto(Activity act) {
		Intent intent = new Intent();

		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		act.startActivityForResult(intent, REQUEST_PICTURE_CHOOSE);
	}

	public static void openCamera(final Activity th) {
		// A repeat call reuses the same file name, so a new capture overwrites the earlier one.
		mPictureFile = new File(Environment.getExternalStorageDirectory(),
				"icon.jpg");

		Intent mIntent = new Intent();
		mIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		mIntent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						"icon.jpg")));
		mIntent.putExtra("orientation", 0);
		th.startActivityForResult(mIntent, REQUEST_CAMERA_IMAGE);
	}

}
