/*
 * Shows a banner made of a title, a subtitle, a top image and a paging view with a page indicator,
 * all taken from one inflated layout. The indicator is hidden at start, and tapping the top image
 * opens a help dialog with a notice text on the activity that ActivityManager reports as current.
 * The class also holds the parts of an automatic page rotation: a runnable that steps the pager
 * every 3000 ms and wraps at the indicator's page count, a listener that moves the indicator to
 * the selected page, and an item listener that opens the link of an AdInfo stored as a view's tag.
 */
package com.elvavan.cnmeach.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.view.GamePropsViewPager;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import net.dalrira.AdInfo;

public class MyShowBannerView extends LinearLayout {
    public GamePropsViewPager viewPager;
    public PageIndicator indicator;
    private final String tag = "MyShowBannerView";
    private TextView titleView;
    private TextView subtitleView;
    private ImageView imageView;
    private Context context;

    /**
     * Only this two-argument constructor exists, so the view is built through XML inflation;
     * initView takes the context as a parameter and does not need the field yet.
     */
    public MyShowBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context = context;
    }


    /**
     * The layout is inflated with this view as root, so its children become children of this
     * LinearLayout and the findViewById calls below resolve against them.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.myshowbanner, this);
        titleView = (TextView) this.findViewById(R.id.title_textview);
        subtitleView = (TextView) this.findViewById(R.id.subtitle_textview);
        imageView = (ImageView) this.findViewById(R.id.top_image);
        viewPager = (GamePropsViewPager) this.findViewById(R.id.banner_top);
        indicator = (PageIndicator) this.findViewById(R.id.table_page_indicator);
        indicator.setIndicatorDrawable(getResources().getDrawable(R.drawable.ad_indicator));
        indicator.setVisibility(View.GONE);
        imageView.setOnClickListener(clickListener);

        // The touch listener returns false, so the pager still receives the event and swiping
        // keeps working.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouchAction(event.getAction());
                return false;
            }
        });

        initImageOptions();
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showDialog();
        }
    };

    /**
     * The dialog is created on the activity that ActivityManager reports as current, and its
     * message is replaced by the notice string before it is shown.
     */
    final void showDialog() {
        String notice = getResources().getString(R.string.notice_String);
        BaseActivity baseActivity = ActivityManager.instance.getCurrentActivity();
        AlertDialogCreator creator = AlertDialogCreator.createRechargeHelpDialog(baseActivity, false, false);
        creator.setMessage(notice);
        creator.show();
    }

    Handler handler = new Handler();
    /**
     * Delay in milliseconds between two steps of autoScrollRunnable, as postDelayed expects.
     */
    private final int interval = 3000;

    // Advances the banner one page and schedules itself again
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // The page is shown first and the index advanced after; with 4 indicator pages the
            // pager gets positions 0, 1, 2, 3 and then 0 again.
            viewPager.setCurrentItem(currentPosition, true);
            currentPosition++;
            if (currentPosition == indicator.getPageCount())
                currentPosition = 0;
            handler.postDelayed(this, interval);
        }
    };

    private void handleTouchAction(int action) {
        switch (action) {
            default:
                break;
        }
    }

    /**
     * Index of the page the next run of autoScrollRunnable moves to.
     */
    int currentPosition = 0;

    /**
     * The clicked view must carry its AdInfo as its tag, because the cast and getLinkUrl run
     * without any check.
     */
    private View.OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            AdInfo adInfo = (AdInfo) v.getTag();
            BaseActivity baseActivity = ActivityManager.getInstance().getCurrentActivity();
            WebViewManager.getInstance().openVersionedPage(baseActivity, adInfo.getLinkUrl());
        }
    };

    /**
     * Only page selection matters here: it moves the indicator to the same index; scroll progress
     * and state changes are ignored.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            indicator.setCurrentPage(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private DisplayImageOptions displayOptions = null;

    /**
     * The images are cached in memory and on disk and scaled down by an integer sample factor.
     * They fade in over 200 ms when loaded from the network or disk but not from memory, and they
     * are decoded as RGB_565, at two bytes per pixel.
     */
    private void initImageOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new FadeInBitmapDisplayer(200, true, true, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
