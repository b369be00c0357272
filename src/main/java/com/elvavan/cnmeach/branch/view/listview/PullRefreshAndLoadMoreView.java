/*
 * Adds paging to a plain list with no pull to refresh. When the load-more manager calls back, it
 * sets startIndex and endIndex to the next 20 items after those the adapter holds and asks the
 * owner's RankViewLoadStateListener for them. The owner calls reset when the data arrives, which
 * ends the load-more state, cancels the 20-second timeout and hides the footer row. Once
 * initFooter has run, the footer row shows loading text while a request is pending. The remaining
 * public methods forward click, divider and background settings to the list.
 */
package com.elvavan.cnmeach.branch.view.listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.util.absListView.loadmore.AbsListViewLoadMoreManager;
import com.elvavan.cnmeach.branch.util.absListView.loadmore.OnLoadMoreListener;
import com.elvavan.cnmeach.newpack.adapter.NewViewAdapter;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.util.MyToastUtil;

public class PullRefreshAndLoadMoreView extends LinearLayout implements OnItemClickListener, OnItemLongClickListener {

	LayoutInflater inflater;
	private ListView listView;

	private NewViewAdapter adapter;
	RankViewLoadStateListener loadStateListener;
	private int refreshStartIndex = 0;
	private int refreshEndIndex = 19;
	private int pageSize = 20;

	public int startIndex = 0;
	public int endIndex = 19;
	private View contentView;

	private boolean refreshing = false;
	private View footerView;
	private ImageView footerImage;
	private TextView footerText;
	private int currentPage = 1;
	private boolean loadMoreEnabled = true;
	private View headerView;
	/**
	 * Set only by initFooter; until then startTimeout leaves the footer row as it is.
	 */
	private boolean footerReady;

	/**
	 * Fires 20 seconds after a load more starts unless the owner resets first; it then resets the
	 * view and shows a timeout toast.
	 */
	static class TimeoutRunnable implements Runnable {
		final PullRefreshAndLoadMoreView outer;

		TimeoutRunnable(PullRefreshAndLoadMoreView loadView) {
			this.outer = loadView;
		}

		@Override
		public void run() {
			outer.reset();
			MyToastUtil.getInstance().showCustomToast(App.appContext.getString(R.string.tip_operate_time_out));
		}
	}

	private final int timeoutMillis = 20 * 1000;
	// When set, load more goes ahead without checking the network first
	boolean skipNetworkCheck = false;
	private Handler handler = new Handler();
	private Runnable timeoutTask = new TimeoutRunnable(this);

	/**
	 * The footer is shown together with arming the timeout, so its visibility tracks a pending
	 * request; reset hides it again.
	 */
	final void startTimeout() {
		handler.postDelayed(timeoutTask, timeoutMillis);
		if (footerReady) {
			footerView.setVisibility(View.VISIBLE);
		}
	}

	private void cancelTimeout() {
		handler.removeCallbacks(timeoutTask);
	}

	public void setAdapter(NewViewAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	public void setLoadStateListener(RankViewLoadStateListener loadStateListener) {
		this.loadStateListener = loadStateListener;
	}

	public interface RankViewLoadStateListener {
		public void onLoadMore(PullRefreshAndLoadMoreView v);
	}

	/**
	 * The owner must call this once a page arrives or fails; otherwise the footer stays visible
	 * until the timeout fires after 20 seconds.
	 */
	public void reset() {
		refreshing = false;
		loadMoreManager.onLoadMoreComplete();
		cancelTimeout();
		footerView.setVisibility(View.GONE);
	}

	/** Shows the header given to the constructor, if any. */
	public void initHeader() {
		if (headerView != null) {
			headerView.setVisibility(View.VISIBLE);
		}
	}

	/** From now on the footer row shows the loading text while a next page is asked for. */
	public void initFooter() {
		footerText.setText(R.string.loading_text);
		// With the image gone, a drawable passed to setIndicatorDrawable is not shown after this
		// call.
		footerImage.setVisibility(View.GONE);
		footerReady = true;
	}

	public void setUpdateFootViewBg(int color) {
		footerView.setBackgroundColor(color);
	}

	private OnLoadMoreListener loadMoreListener = new LoadMoreListener(this);

	/**
	 * Disabling gives the manager a null listener, so onLoadMore stops being called; enabling
	 * restores the same instance.
	 */
	public void setLoadMoreEnabled(boolean loadMoreEnabled) {
		if (loadMoreEnabled) {
			loadMoreManager.setOnLoadMoreListener(loadMoreListener);
		} else {
			loadMoreManager.setOnLoadMoreListener(null);
		}
	}

	private AbsListViewLoadMoreManager loadMoreManager;

	public PullRefreshAndLoadMoreView(Context context) {
		super(context);
		init(context);
	}

	public PullRefreshAndLoadMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullRefreshAndLoadMoreView(Context context, NewViewAdapter adapter) {
		super(context);
		this.adapter = adapter;
		init(context);
	}

	public PullRefreshAndLoadMoreView(Context context, NewViewAdapter adapter, View headerView) {
		super(context);
		this.adapter = adapter;
		this.headerView = headerView;
		init(context);
	}

	public int getStartIndex() {
		return startIndex;
	}

	/**
	 * Passing null removes any item click listener, including this view's own, which init
	 * installs.
	 */
	public void clearOnItemClickListener() {
		setOnItemClickListener(null);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		listView.setOnItemLongClickListener(listener);
	}

	// Refresh starts again from the first page; load more continues after the adapter's data
	final void updateRange(boolean isRefresh) {
		if (isRefresh) {
			startIndex = refreshStartIndex;
			endIndex = refreshEndIndex;
		} else {
			// Example: with 40 items already loaded, the next request covers 40 through 59.
			startIndex = this.adapter.getCount();
			endIndex = startIndex + pageSize - 1;
		}
	}

	private void init(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// inflate with a non-null root attaches the layout and returns that root, so contentView
		// is this view itself.
		contentView = inflater.inflate(R.layout.commonlistviewlayout, this);
		listView = (ListView) findViewById(R.id.commonlistviewlayout_listview);
		loadMoreManager = new AbsListViewLoadMoreManager(listView, App.appContext);
		loadMoreManager.setOnLoadMoreListener(loadMoreListener);
		listView.setOnItemClickListener(this);

		// The header goes in before setAdapter, as older ListView versions require, so the
		// constructors set headerView before init runs.
		if (headerView != null)
			listView.addHeaderView(headerView);
		listView.setAdapter(adapter);

		footerView = findViewById(R.id.list_footer);
		footerImage = (ImageView) findViewById(R.id.list_footer_image);
		footerText = (TextView) findViewById(R.id.list_footer_text);
	}

	class LoadMoreListener implements OnLoadMoreListener {
		private final PullRefreshAndLoadMoreView outer;

		public LoadMoreListener(PullRefreshAndLoadMoreView loadView) {
			this.outer = loadView;
		}

		@Override
		public void onLoadMore() {
			updateRange(false);
			if (skipNetworkCheck || App.isNetworkAvailable()) {
				if (outer.loadStateListener != null) {
					ALlog.infoLog("已到底部，回调通知开始加载更多");
					// The timeout is armed and the footer shown before the callback, so a listener
					// that calls reset inside onLoadMore undoes both.
					outer.startTimeout();
					outer.loadStateListener.onLoadMore(outer);
				}

			} else {
				// Without network, reset ends the load-more state at once and keeps the footer
				// hidden.
				reset();
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Clears both the colour and the resource background of the list and of this layout. It also
	 * makes the cache colour hint transparent, so the list draws no opaque fill while scrolling.
	 */
	public void clearBackground() {
		listView.setBackgroundColor(Color.TRANSPARENT);
		listView.setBackgroundResource(0);
		listView.setCacheColorHint(Color.TRANSPARENT);
		contentView.setBackgroundColor(Color.TRANSPARENT);
		contentView.setBackgroundResource(0);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning false leaves the long press unconsumed; init never registers this method, so
		// it only runs if passed to setOnItemLongClickListener.
		return false;
	}

	/** The image the footer shows while more items load. */
	public void setIndicatorDrawable(Drawable drawable) {
		footerImage.setImageDrawable(drawable);
	}

	public void setDivider(Drawable divider) {
		listView.setDivider(divider);
	}
	
	public void setDividerHeight(int height){
		listView.setDividerHeight(height);
	}
	
}
