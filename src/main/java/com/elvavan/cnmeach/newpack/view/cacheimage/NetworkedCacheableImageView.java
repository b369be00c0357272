/*
 * Shows remote images in this ImageView through App.displayImage, building a media-server URL from
 * a file id unless absolute mode is on. The public load methods all funnel into loadFullOptions or
 * loadFull, which share one sequence. They choose display options from the ratio and the prop
 * flag, prefix the id with buildUrl, and hand the load off. Each of these methods returns false
 * whatever happens to the load.
 */
package com.elvavan.cnmeach.newpack.view.cacheimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class NetworkedCacheableImageView extends ImageView {

    private float ratio = 0.0F;
    private boolean useCache = false;
    /**
     * When true, the value passed to a load method is used as the whole URL and the ratio-based
     * options are skipped.
     */
    private boolean absolute = false;
    private boolean showLoading = false;
    /**
     * Load calls do nothing while this is false.
     */
    private boolean enabled = true;
    private boolean rounded = false;
    private NetworkedCacheableImageView$ALImageLoadingListener loadingListener;

    public NetworkedCacheableImageView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    public NetworkedCacheableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public NetworkedCacheableImageView(Context context) {
        super(context);

    }

    public void setAbsolute(boolean absolute) {
        this.absolute = absolute;
    }

    public boolean load(String url, boolean showLoading, float ratio,
                        String placeimageid) {
        // The trailing false is the rounded flag; prop stays false, so non-absolute loads use the
        // photo path.
        return loadWithRetry(url, showLoading, ratio, placeimageid, false);
    }

    public boolean loadWithFlag(boolean prop, String url,
                                boolean showLoading, float ratio, String placeimageid) {
        // prop is forwarded to the end of the chain, where it picks the props path and
        // propImageOptions.
        return loadWithRetryFlag(url, showLoading, ratio, placeimageid, false, prop);
    }

    /**
     * Unlike the other loaders, this one uses the caller's options as given and never consults the
     * ratio.
     */
    public void loadWithOptions(String url, float ratio,
                        boolean prop, DisplayImageOptions options) {
        String scaledUrl = "";
        if (!absolute) {
            scaledUrl = buildUrl(prop) + url ;
        } else {
            scaledUrl = url;
        }
        App.displayImage(scaledUrl, this, options);
    }

    public boolean loadWithCache(String cacheFileName, boolean loading,
                                 boolean useCache, float i, String placeimageid) {
        return loadWithCacheAndFlag(cacheFileName, loading, useCache, i, placeimageid,
                false);
    }

    public boolean loadWithCacheAndFlag(String cacheFileName, boolean loading,
                                        boolean useCache, float i, String placeimageid, boolean rounded) {
        return loadFull(cacheFileName, loading, useCache, i, placeimageid, rounded, true, false);
    }

    public boolean loadWithRetry(String cacheFileName, boolean loading,
                                 float i, String placeimageid, boolean rounded) {
        return loadFullOptions(cacheFileName, loading, i, placeimageid, rounded, true, false);
    }

    public boolean loadWithRetryFlag(String cacheFileName, boolean loading,
                                     float i, String placeimageid, boolean rounded, boolean prop) {
        return loadFullOptions(cacheFileName, loading, i, placeimageid, rounded, true, prop);
    }

    public boolean loadFullOptions(String cacheFileName, boolean loading,
                                   float i, String placeimageid, boolean rounded, boolean retry, boolean prop) {

        if (enabled) {
            String scaledUrl = "";
            DisplayImageOptions options = App.defaultImageOptions;
            // In absolute mode the id is the full URL, and the default options apply whatever the
            // ratio or prop flag.
            if (absolute) {
                App.displayImage(cacheFileName, this, options);
            } else {
                scaledUrl = buildUrl(prop) + cacheFileName ;

                // The ratio decides the options: 80 or more uses the high set, above 0 and below
                // 80 the low set, and 0 or less keeps the default. If prop is true, the props set
                // replaces any of these, so ratio 50 gives the low set unless prop is set.
                if (i >= 80.0F) {
                    options = App.highRatioImageOptions;
                } else if (i > 0) {
                    options = App.lowRatioImageOptions;
                }
                options = prop ? App.propImageOptions : options;
                App.displayImage(scaledUrl, this, options);
            }
        }
        return false;
    }


    /**
     * Runs the same option selection and URL building as loadFullOptions.
     */
    public boolean loadFull(String cacheFileName, boolean loading,
                            boolean showCache, float i, String placeimageid, boolean rounded, boolean retry, boolean prop) {

        if (enabled) {
            String scaledUrl = "";
            DisplayImageOptions options = App.defaultImageOptions;
            if (absolute) {
                App.displayImage(cacheFileName, this, options);
            } else {
                scaledUrl = buildUrl(prop) + cacheFileName ;

                if (i >= 80.0F) {
                    options = App.highRatioImageOptions;
                } else if (i > 0) {
                    options = App.lowRatioImageOptions;
                }
                options = prop ? App.propImageOptions : options;
                App.displayImage(scaledUrl, this, options);
            }
        }
        return false;
    }

    /**
     * When App.serverConfig is null this falls back to a fixed host and port. The result ends in
     * '/', so a file id is appended directly, as in ".../MediaServer/props/fileid/" plus the id.
     */
    public static String buildUrl(boolean prop) {
        String serverAddr = "203.0.113.10";
        String port = "80";
        if (App.serverConfig != null) {
            serverAddr =  App.serverConfig.getMediaHost();
            port = App.serverConfig.getMediaPort();
        }
        // prop selects the props path, otherwise the photo path, and the port is inserted as
        // given.
        return "http://" + serverAddr + ":"
                    + port
                    + (prop ? "/MediaServer/props/fileid/" : "/MediaServer/photo/fileid/");
    }
    public  void  setLoadingListener(NetworkedCacheableImageView$ALImageLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }
}
