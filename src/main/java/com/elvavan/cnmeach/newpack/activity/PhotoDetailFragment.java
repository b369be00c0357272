/*
 * Shows one image from a URL in full, with a progress bar while it loads and tap handling through
 * MagicImageViewAttacher. newInstance stores the URL and cache flag in the fragment arguments, and
 * onCreate turns them into loader options. onCreateView builds the view and the attacher, and
 * onActivityCreated then starts the load, so the options, views and attacher all exist before
 * loading begins. Taps on the image are forwarded to an optional PhotoTapListener.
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

public class PhotoDetailFragment extends Fragment {

    private String url;
    private ImageView imageView;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    ProgressBar progressBar;
    MagicImageViewAttacher imageAttacher;
    /**
     * Defaults to true; onCreate overwrites it from the arguments.
     */
    private boolean cacheEnabled = true;
    PhotoTapListener tapListener;

    /**
     * imageUrl and cacheEnable go into the arguments bundle, but tapListener is kept only in a
     * field. A fragment rebuilt from its arguments alone therefore has no listener until
     * setTapListener is called again.
     */
    public static PhotoDetailFragment newInstance(String imageUrl, boolean cacheEnable, PhotoTapListener tapListener) {
        final PhotoDetailFragment f = new PhotoDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putBoolean("cache_enable", cacheEnable);
        f.setArguments(args);
        f.setTapListener(tapListener);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL is null and caching stays on.
        url = getArguments() != null ? getArguments().getString("url") : null;
        cacheEnabled = getArguments() != null ? getArguments().getBoolean("cache_enable") : true ;
        imageLoader = ImageLoader.getInstance();
        if(cacheEnabled){
            // The two branches differ only in the caching flags. Scaling and RGB_565
            // decoding are the same for both.
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }else{
            // With caching off, the image is neither kept in memory nor written to disk, so each
            // display loads it again from the URL.
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) v.findViewById(R.id.image);
        // The attacher wraps the image view and takes its touches. Its tap callback passes the tap
        // on and drops the tap coordinates.
        imageAttacher = new MagicImageViewAttacher(imageView);

        imageAttacher.setOnPhotoTapListener(new MagicImageViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v2) {
                // The listener is null when setTapListener was never called, for example after the
                // fragment is rebuilt from its arguments.
                if(tapListener!= null){
                    tapListener.onPhotoTap();
                }
            }
        });
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
         // Runs after onCreateView, so imageView, progressBar and imageAttacher are all set when
         // these callbacks fire.
         imageLoader.displayImage(url, imageView, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                // Every failure type falls to default, which only hides the progress bar.
                switch (failReason.getType()) {
                    default:
                        progressBar.setVisibility(View.GONE);
                        return;
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
                // Called once the bitmap is displayed, so the attacher picks up the newly shown
                // image.
                imageAttacher.update();
            }
        });
    }

    /**
     * Can also be called on an existing instance to replace or clear the listener.
     */
    public void setTapListener(PhotoTapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * Implemented by the host to hear plain taps on the photo; the tap position is not passed.
     */
    public interface PhotoTapListener {
        public void onPhotoTap();
    }
}
