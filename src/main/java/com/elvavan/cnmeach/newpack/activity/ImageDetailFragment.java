/*
 * Shows one image from the "url" argument in a zoomable view. onCreateView inflates the layout and
 * wraps the image view in a MagicImageViewAttacher whose tap callback forwards to the listener.
 * onActivityCreated starts the Universal Image Loader download, whose callbacks drive the spinner
 * and refresh the attacher, and onDestroyView releases the attacher. The loader callbacks and
 * onDestroyView read the fields set in onCreateView, so the view must be created before either
 * runs.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.magicimageview.MagicImageViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * One page of the large photo viewer: the picture at "url", zoomable, with a spinner while it
 * downloads. A tap on the picture asks the viewer to show or hide its bars.
 */
public class ImageDetailFragment extends Fragment {

	/** The viewer that holds the pages. */
	public interface ImageDownloadListener {
		void toggleBars();
	}

	public ImageView imageView;
	private ProgressBar progressBar;
	private MagicImageViewAttacher imageAttacher;
	private ImageDownloadListener listener;

	/**
	 * The listener is set directly and not kept in the arguments, so a page the system recreates
	 * ignores taps.
	 */
	public static ImageDetailFragment newInstance(String imageUrl, ImageDownloadListener listener) {
		ImageDetailFragment f = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);
		f.listener = listener;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		imageView = (ImageView) v.findViewById(R.id.image);
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		// The attacher must exist before onActivityCreated, because onLoadingComplete calls its
		// update.
		imageAttacher = new MagicImageViewAttacher(imageView);
		imageAttacher.setOnPhotoTapListener(new MagicImageViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				// The listener is null when the page was made without one, so the tap is then
				// ignored.
				if (listener != null) {
					listener.toggleBars();
				}
			}
		});
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Images are cached in memory and on disk, decoded at a power-of-two sample size, and
		// stored as RGB_565. That format uses two bytes per pixel instead of the four of
		// ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The url comes from the arguments set in newInstance; getArguments() returns null for a
		// page not built through it.
		ImageLoader.getInstance().displayImage(getArguments().getString("url"), imageView, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
						// The attacher is told about the new bitmap only after it has been placed
						// in the view.
						imageAttacher.update();
					}
				});
	}

	@Override
	public void onDestroyView() {
		// This runs before super, while the view still exists, and releases the attacher made in
		// onCreateView.
		imageAttacher.cleanup();
		super.onDestroyView();
	}
}
