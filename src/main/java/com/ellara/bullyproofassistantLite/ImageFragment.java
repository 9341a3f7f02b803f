/*
 * Shows a picture file in a titleless dialog: newInstance puts the path in the arguments,
 * onCreateView decodes it scaled by PictureUtils into an ImageView built in code, and
 * onDestroyView recycles that bitmap.
 */
package com.ellara.bullyproofassistantLite;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows the picture at a path, scaled to the screen, and frees it when its view goes.
 */
public class ImageFragment extends DialogFragment {
	public static final String EXTRA_IMAGE_PATH = "com.examplevendor.bullyproofassistant.image_path";

	private ImageView mImageView;

	public static ImageFragment newInstance(String imagePath) {
		Bundle args = new Bundle();
		args.putString(EXTRA_IMAGE_PATH, imagePath);

		ImageFragment fragment = new ImageFragment();
		fragment.setArguments(args);
		// Without a title bar the dialog holds only the image.
		fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		mImageView = new ImageView(getActivity());
		String path = getArguments().getString(EXTRA_IMAGE_PATH);
		mImageView.setImageDrawable(PictureUtils.getScaledDrawable(getActivity(), path));
		return mImageView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Recycling once the view is gone frees the bitmap's memory straight away; onCreateView
		// decodes a fresh one whenever the view is made again.
		PictureUtils.cleanImageView(mImageView);
	}
}
