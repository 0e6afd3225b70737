/*
 * Shows one image in a zoomable view and picks the source from the arguments. A drawable resource
 * id comes first, then an asset URL, a file under the app files path, a content URI, and finally
 * any other string as a web URL for Picasso. Arguments are read each time the view is created, and
 * the chosen values are written back into the saved state. A failed asset or file decode makes
 * onCreateView return null, leaving the fragment with no view.
 */
package de.elmenex.messeapp.core.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import de.elmenex.messeapp.core.tools.AppUtils;
import com.squareup.picasso.Picasso;
import app.zoom.ZoomImageView;

import java.io.IOException;
import java.io.InputStream;

import app.res.ResourceIds2;
import app.res.ResourceIdsPrimary;
import app.res.MenuIds;

public class ImageFragment extends HiltRetainedFragment {

	private int imageResId;
	private String imageUrl;
	private int backgroundColor;

	private void loadAssetImage(String assetUrl, ZoomImageView imageView) throws Exception {
		InputStream is = null;
		try {
			assetUrl = assetUrl.replace("file:///android_asset/", "");
			is = AppUtils.getContext().getAssets().open(assetUrl);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			if (bitmap == null) {
				Log.e("ImageFragment", "setImageFromAssets: cannot decode Bitmap:" + assetUrl);
				throw new Exception("decode Bitmap:" + assetUrl);
			}
			imageView.setImageBitmap(bitmap);
		} catch (IOException e) {
			Log.e("ImageFragment", "setImageFromAssets: " + e.getLocalizedMessage());
			throw new Exception("decode Bitmap:" + assetUrl);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {}
			}
		}
	}

	private void loadFileImage(String assetUrl, ZoomImageView imageView) throws Exception {
		// decodeFile gives null for a missing file as well as for bad data, and both become the
		// same Exception.
		Bitmap bitmap = BitmapFactory.decodeFile(assetUrl);
		if (bitmap == null) {
			Log.e("ImageFragment", "setImageFromAssets: cannot decode Bitmap:" + assetUrl);
			throw new Exception("decode Bitmap:" + assetUrl);
		}
		imageView.setImageBitmap(bitmap);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu would not be called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(MenuIds.fragment_image, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View root = inflater.inflate(ResourceIdsPrimary.panning_image, container, false);

		Bundle arguments = getArguments();
		// getArguments() must be non-null here. Missing keys read as 0 or null, and imageUrl is
		// only examined when imageResId is 0.
		imageResId = arguments.getInt("imageResId");
		imageUrl = arguments.getString("imageUrl");
		backgroundColor = arguments.getInt("backgroundColor");

		// find views
		ZoomImageView imageView = root.findViewById(ResourceIds2.panningImage);

		imageView.setBackgroundColor(backgroundColor);
		imageView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Allows zooming in up to four times.
		imageView.setMaxZoom(4f);

		// load image
		if (imageResId != 0) {
			// use resource
			imageView.setImageResource(imageResId);
		} else if (imageUrl.startsWith("file:///android_asset/")) {
			// from assets
			try {
				loadAssetImage(imageUrl, imageView);
			} catch (Exception e) {
				return null;
			}
		} else if (imageUrl.startsWith(AppUtils.getFilesPath())) {
			// from disk
			try {
				loadFileImage(imageUrl, imageView);
			} catch (Exception e) {
				return null;
			}
		} else if (imageUrl.startsWith("content://")) {
			// Content URIs are decoded synchronously through AppUtils, and the bitmap is set
			// directly.
			imageView.setImageBitmap(
			AppUtils.decodeSampledBitmapFromString(imageUrl, 200000, true));
		} else {
			// use web url
			Picasso.get().load(imageUrl).into(imageView);
		}

		return root;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		String ANDROIDX_FIX = "WORKAROUND_FOR_BUG_19917_KEY";
		String ANDROIDX_FIX_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";
		// Adds a fixed key/value pair to the saved state next to the three image fields.
		outState.putString(ANDROIDX_FIX, ANDROIDX_FIX_VALUE);
		outState.putInt("imageResId", imageResId);
		outState.putString("imageUrl", imageUrl);
		outState.putInt("backgroundColor", backgroundColor);

		// super runs after the fields are written, so they sit in the same bundle.
		super.onSaveInstanceState(outState);
	}

}
