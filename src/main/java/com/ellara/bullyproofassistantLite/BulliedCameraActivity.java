/*
 * Shows a live camera preview and, on the button, takes a JPEG and writes it under a random name
 * in the app's files. The camera is opened in onResume and released in onPause, so the surface
 * callbacks check for null, because the surface can come and go while no camera is held. Without
 * the camera permission, onCreate asks for it and onResume skips opening; the answer either
 * recreates the activity or ends it. A camera that can't be opened also ends the screen.
 */
package com.ellara.bullyproofassistantLite;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Takes a picture of an incident, keeps the JPEG in the app's private files and returns its bare
 * filename. When the camera can't be opened or the file can't be written, no filename comes back.
 */
public class BulliedCameraActivity extends Activity {
	private static final String TAG = "BulliedCameraActivity";
	/**
	 * Key for the bare filename in the result; the caller resolves it against the app's files
	 * directory.
	 */
	public static final String EXTRA_PHOTO_FILENAME = "com.examplevendor.bullyproofassistant.filename";

	private Camera mCamera;

	private Camera.PictureCallback mJpegCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			// A random name gives each picture its own file, so a new one never overwrites an
			// earlier picture.
			String filename = UUID.randomUUID().toString() + ".jpg";
			Intent i = new Intent();
			try {
				// MODE_PRIVATE writes into the same directory that getFileStreamPath reads, which
				// is where the provider and the picture code look.
				FileOutputStream os = openFileOutput(filename, Context.MODE_PRIVATE);
				os.write(data);
				os.close();
				i.putExtra(EXTRA_PHOTO_FILENAME, filename);
			} catch (IOException e) {
				Log.e(TAG, "Error writing to file " + filename, e);
			}
			// The code is RESULT_OK even after a failed write, so only the presence of the
			// filename extra tells the caller a file exists.
			setResult(Activity.RESULT_OK, i);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bullied_camera);
		// The answer to this request arrives in onRequestPermissionsResult, and onResume runs
		// meanwhile without opening the camera.
		if (!hasCameraPermission())
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);

		findViewById(R.id.bullied_camera_takePictureButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mCamera.takePicture(null, null, mJpegCallback);
			}
		});

		SurfaceView surfaceView = (SurfaceView)findViewById(R.id.bullied_camera_surfaceView);
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			// The surface is connected only when a camera is already open; otherwise nothing is
			// attached here.
			public void surfaceCreated(SurfaceHolder holder) {
				try {
					if (mCamera != null)
						mCamera.setPreviewDisplay(holder);
				} catch (IOException e) {
					Log.e(TAG, "Error setting up preview display", e);
				}
			}

			public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
				if (mCamera != null)
					mCamera.startPreview();
			}

			public void surfaceDestroyed(SurfaceHolder holder) {
				if (mCamera != null)
					mCamera.stopPreview();
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.M)
	private boolean hasCameraPermission() {
		// Below API 23 the permission is granted at install, so only newer versions are checked at
		// run time.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Once granted, start again so the preview surface is made after the camera opens.
		if (hasCameraPermission())
			recreate();
		else
			finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera opens only when the permission is held; onCreate has asked for it.
		if (!hasCameraPermission())
			return;
		try {
			// Camera.open with no argument opens the first back-facing camera and returns null
			// when there is none; a camera that is busy or refused throws instead, and both cases
			// end the screen below.
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			Log.e(TAG, "Could not open the camera", e);
		}
		if (mCamera == null)
			finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing here frees the camera while this screen is paused; the null reset stops the
		// surface callbacks and onResume from using a released camera.
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}
}
