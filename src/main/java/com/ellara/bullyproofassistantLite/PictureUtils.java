/*
 * Decodes image files at a size the screen can hold and frees their bitmaps after use;
 * ImageFragment calls the two around the life of its view.
 */
package com.ellara.bullyproofassistantLite;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class PictureUtils {
	/**
	 * The picture at path, scaled down by a power of two until it fits the screen.
	 */
	public static BitmapDrawable getScaledDrawable(Activity a, String path) {
		DisplayMetrics metrics = a.getResources().getDisplayMetrics();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only the size is read and no bitmap is made.
		BitmapFactory.decodeFile(path, options);

		int inSampleSize = 1;
		// e.g. a 3264x2448 picture on a 1080x1920 screen: 3264/2 = 1632 is still too wide, while
		// 3264/4 = 816 and 2448/4 = 612 both fit, so the sample size is 4.
		while (options.outWidth / inSampleSize > metrics.widthPixels
				|| options.outHeight / inSampleSize > metrics.heightPixels) {
			inSampleSize *= 2;
		}

		options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		return new BitmapDrawable(a.getResources(), bitmap);
	}

	/**
	 * Frees the bitmap an image view shows, when it shows one.
	 */
	public static void cleanImageView(ImageView imageView) {
		Drawable d = imageView.getDrawable();
		// Anything other than a BitmapDrawable, including no drawable at all, is left alone.
		if (!(d instanceof BitmapDrawable))
			return;
		((BitmapDrawable)d).getBitmap().recycle();
		// Clearing the drawable after recycle keeps the view from drawing a recycled bitmap.
		imageView.setImageDrawable(null);
	}
}
