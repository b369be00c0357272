/*
 * Shows a paged ad banner with page dots, a help button that opens a recharge help dialog, and
 * automatic page cycling. An ad list, given to the three-argument constructor or to setAdList,
 * gets one inflated page view per entry. BannerAdapter pairs each page with the AdInfo at the same
 * index, loads its image through ImageLoader and tags the page with that AdInfo, so that
 * adClickListener can open its URL. With more than one ad, the dots show and a Handler task moves
 * the pager every three seconds until stopAutoScroll removes it.
 */
package com.elvavan.cnmeach.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.AdInfo;

public class MyChargeBannerView extends LinearLayout {
	private final String logTag = "MyChargeBannerView";
	private Context context;
	public ViewPager viewPager;

	public PageIndicator pageIndicator;

	private TextView titleText;
	private TextView subtitleText;
	private ImageView helpButton;
	private BannerAdapter adapter;

	/**
	 * Raw list of AdInfo entries, set only by the three-argument constructor and read by
	 * updateBanner.
	 */
	private ArrayList adList;
	
	/**
	 * The Handler is bound to the creating thread. autoScrollTask reposts itself here, so only
	 * stopAutoScroll or a new startAutoScroll removes it.
	 */
	Handler handler = new Handler();

	private final int autoScrollDelay = 3 * 1000;
	/**
	 * Index that the next auto-scroll step will show. Manual swipes do not change it, so cycling
	 * carries on from this counter rather than from the visible page.
	 */
	int currentPage = 0;

	private OnClickListener helpClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			showHelpDialog();
		}

	};

	private Runnable autoScrollTask = new Runnable() {
		public void run() {
			// With three pages and the counter reset to 0, the steps show 0, 1, 2 and then wrap to
			// 0, one step every three seconds. The indicator's page count sets the wrap point.
			viewPager.setCurrentItem(currentPage, true);
			currentPage++;
			if (currentPage == pageIndicator.getPageCount()) {
				currentPage = 0;
			}
			handler.postDelayed(this, autoScrollDelay);
		}
	};
	
	OnClickListener adClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The AdInfo comes from the tag set in instantiateItem. The page opens in the activity
			// that ActivityManager reports as current.
			AdInfo info = (AdInfo) v.getTag();
			BaseActivity currentActivity = ActivityManager.getInstance().getCurrentActivity();
			WebViewManager.getInstance().openVersionedPage(currentActivity, info.getUrl());
		}
	};
	
	DisplayImageOptions displayOptions = null;
	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			pageIndicator.setCurrentPage(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	public MyChargeBannerView(Context context) {
		super(context);
		initView(context);
		this.context = context;
	}

	public MyChargeBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		this.context = context;
	}

	public MyChargeBannerView(Context context, AttributeSet attrs,
			ArrayList adlist) {
		super(context, attrs);
		initView(context);
		this.context = context;
		this.adList = adlist;
		updateBanner();
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.mycharge_banner_view, this);
		titleText = (TextView) findViewById(R.id.banner_title_text);
		subtitleText = (TextView) findViewById(R.id.banner_subtitle_text);
		helpButton = (ImageView) findViewById(R.id.banner_help_button);

		viewPager = (ViewPager) findViewById(R.id.banner_viewpager);
		pageIndicator = (PageIndicator) findViewById(R.id.banner_page_indicator);
		pageIndicator.setSelectedDrawable(getResources().getDrawable(
				R.drawable.guide_page_indicator_selected_dot));
		pageIndicator.setVisibility(View.GONE);
		helpButton.setOnClickListener(helpClickListener);

		initImageOptions();
		
		// The listener returns false, so the pager still receives every touch and swipes work as
		// usual.
		viewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				handleTouch(event.getAction());
				return false;
			}
		});
	}

	final void showHelpDialog() {
		String content = getResources().getString(R.string.mycharge_help_text);
		AlertDialogCreator creator = AlertDialogCreator.createRechargeHelpDialog(
				ActivityManager.instance.getCurrentActivity(), false,
				false);
		creator.setMessage(content);
		creator.show();
	}

	/**
	 * Rebuilds the page views, adapter and indicator from adList. A list with zero or one ad hides
	 * the dots and stops cycling.
	 */
	private void updateBanner() {
		adapter = new BannerAdapter(createPageViews(adList), adList);
		viewPager.setAdapter(adapter);
		pageIndicator.setPageCount(adList.size());
		if (adList.size() <= 1) {
			pageIndicator.setVisibility(View.GONE);
		} else {
			pageIndicator.setVisibility(View.VISIBLE);
		}
		viewPager.setOnPageChangeListener(pageChangeListener);
		if (adList != null && adList.size() > 1) {
			startAutoScroll();
		} else {
			stopAutoScroll();
		}
	}

	/**
	 * Same rebuild as updateBanner, but for a list supplied by the caller, which is not stored in
	 * adList.
	 */
	public void setAdList(ArrayList adlist) {
		adapter = new BannerAdapter(createPageViews(adlist), adlist);
		viewPager.setAdapter(adapter);
		pageIndicator.setPageCount(adlist.size());
		viewPager.setOnPageChangeListener(pageChangeListener);
		if (adlist.size() <= 1) {
			pageIndicator.setVisibility(View.GONE);
		} else {
			pageIndicator.setVisibility(View.VISIBLE);
		}
		if (adlist != null && adlist.size() > 1) {
			startAutoScroll();
		} else {
			stopAutoScroll();
		}
	}

	private void handleTouch(int action) {
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}
	}

	public void startAutoScroll() {
		// Removing a pending task before posting stops repeated calls from running two cycles. The
		// first step fires after three seconds and shows page 0 again, so the first visible change
		// comes after six seconds.
		handler.removeCallbacks(autoScrollTask);
		handler.postDelayed(autoScrollTask, autoScrollDelay);
		currentPage = 0;
		viewPager.setCurrentItem(currentPage, true);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(autoScrollTask);
	}

	/**
	 * Creates one page view per list entry, inflated without a parent so that the adapter can add
	 * it to the pager and remove it again.
	 */
	private ArrayList createPageViews(ArrayList list) {
		ArrayList views = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			View view = App.layoutInflater.inflate(R.layout.mycharge_banner_pageview, null);
			views.add(view);
		}
		return views;
	}

	private void initImageOptions() {
		// Images are cached in memory and on disk, downsampled by a power of two, decoded as
		// RGB_565 and faded in over 200 ms.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new FadeInBitmapDisplayer(200, true, true, false))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Page views and ads are matched by index. The count comes from the views, so the ads list
	 * needs an entry at every view's index.
	 */
	class BannerAdapter extends PagerAdapter {
		private List views;
		private ArrayList ads;

		public BannerAdapter(List views, ArrayList list) {
			super();
			this.views = views;
			ads = list;
		}

		@Override
		public int getCount() {
			return views != null ? views.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view stays in the list and is reused when the pager instantiates that position
			// again.
			View view = (View) views.get(position);
			container.removeView(view);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View pageView = (View) views.get(position);
			NetworkedCacheableImageView pageImage = (NetworkedCacheableImageView) pageView
					.findViewById(R.id.banner_image);
			
			AdInfo info = (AdInfo) ads.get(position);
			
			// The full address is the image server base followed by the path that App.getImageUrl
			// returns for the ad.
			String encodedPath = App.getImageUrl(info.getPath());
			
			String originUrlRule = App.getImageServerUrl(false);
			String url = originUrlRule + encodedPath;
			
			ImageLoader.getInstance().displayImage(url, pageImage, displayOptions);
			
			pageView.setTag(info);
			pageView.setOnClickListener(adClickListener);
			
			// Each page view is returned as its own key, which isViewFromObject compares by
			// identity.
			container.addView(pageView, 0);
			return pageView;
		}

	};

}
