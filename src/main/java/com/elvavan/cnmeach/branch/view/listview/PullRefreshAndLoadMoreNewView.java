/*
 * Adds paging to a pull-to-refresh list: a pull asks the owner to reload items 0 to 19, and each
 * load-more callback asks for the next 20 items after those the adapter already holds. The owner
 * registers a RankViewLoadStateListener and reads startIndex and endIndex inside its callback to
 * build the request. When the data arrives, the owner calls reset, which clears the refreshing
 * flag and ends both spinners. Reset also cancels the 20-second timeout that load more arms; if
 * that timeout fires first, it resets the view itself and shows a timeout toast.
 */
package com.elvavan.cnmeach.branch.view.listview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.elvavan.cnmeach.view.PullToRefreshBase.OnRefreshListener;
import com.elvavan.cnmeach.view.PullToRefreshListView;

public class PullRefreshAndLoadMoreNewView extends LinearLayout implements OnItemClickListener {

	LayoutInflater inflater;
	public PullToRefreshListView refreshListView;
	private ListView listView;

	private NewViewAdapter adapter;
	RankViewLoadStateListener loadStateListener;
	/**
	 * Refresh always asks again for items 0 through 19, an inclusive range of pageSize items.
	 */
	private int refreshStartIndex = 0;
	private int refreshEndIndex = 19;
	private int pageSize = 20;

	/**
	 * Public so the listener can read the range in its onRefresh or onLoadMore callback;
	 * updateRange rewrites both before each callback.
	 */
	public int startIndex = 0;
	public int endIndex = 19;
	
	/**
	 * Set when a refresh is handed to the listener and cleared only by reset, so a pull that
	 * arrives while it is true is logged and dropped.
	 */
	boolean refreshing = false;
	private View footerView;
	private ImageView footerImage;
	private TextView footerText;
	private int currentPage = 1;
	private boolean loadMoreEnabled = true;
	private View headerView;
	
	/**
	 * Fires 20 seconds after a load more starts; if the owner has not called reset by then, it
	 * resets the view and tells the user the operation timed out.
	 */
	static class TimeoutRunnable implements Runnable {
		final PullRefreshAndLoadMoreNewView outer;

		TimeoutRunnable(PullRefreshAndLoadMoreNewView loadView) {
			this.outer = loadView;
		}

		@Override
		public void run() {
			outer.reset();
			MyToastUtil.getInstance().showCustomToast(App.appContext.getString(R.string.tip_operate_time_out));
		}
	}

	private final int timeoutMillis = 20 * 1000;
	// When set, refresh and load more go ahead without checking the network first
	boolean skipNetworkCheck = false;
	/**
	 * Built without a looper argument, so the timeout runs on the thread that created the view.
	 */
	private Handler handler = new Handler();
	private Runnable timeoutTask = new TimeoutRunnable(this);

	/**
	 * Each call posts another copy; reset drops them all, since removeCallbacks removes every
	 * pending post of the same Runnable.
	 */
	final void startTimeout() {
		handler.postDelayed(timeoutTask, timeoutMillis);
	}

	private void cancelTimeout() {
		handler.removeCallbacks(timeoutTask);
	}

	public ListView getListView() {
		return listView;
	}
	
	public void setAdapter(NewViewAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	public void setLoadStateListener(RankViewLoadStateListener loadStateListener) {
		this.loadStateListener = loadStateListener;
	}

	public interface RankViewLoadStateListener {
		public void onRefresh(PullRefreshAndLoadMoreNewView v);

		public void onLoadMore(PullRefreshAndLoadMoreNewView v);
	}
	
	/**
	 * The owner calls this when a refresh or load more ends, whether or not it worked; the
	 * no-network branches and the timeout call it too.
	 */
	public void reset() {
		refreshing = false;
		loadMoreManager.onLoadMoreComplete();
		refreshListView.onRefreshComplete();
		cancelTimeout();
	}

	private OnLoadMoreListener loadMoreListener = new LoadMoreListener(this);

	/**
	 * Disabling gives the manager a null listener, so onLoadMore stops being called; enabling puts
	 * back the same listener instance.
	 */
	public void setLoadMoreEnabled(boolean loadMoreEnabled) {
		if (loadMoreEnabled) {
			loadMoreManager.setOnLoadMoreListener(loadMoreListener);
		} else {
			loadMoreManager.setOnLoadMoreListener(null);
		}
	}

	private AbsListViewLoadMoreManager loadMoreManager;

	public PullRefreshAndLoadMoreNewView(Context context) {
		super(context);
		init(context);
	}

	public PullRefreshAndLoadMoreNewView(Context context, NewViewAdapter adapter) {
		super(context);
		this.adapter = adapter;
		init(context);
	}

	public PullRefreshAndLoadMoreNewView(Context context, NewViewAdapter adapter, View headerView) {
		super(context);
		this.adapter = adapter;
		this.headerView = headerView;
		init(context);
	}
	
	public boolean isRefreshing() {
		return refreshing;
	}

	public PullRefreshAndLoadMoreNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	// Refresh starts again from the first page; load more continues after the adapter's data
	final void updateRange(boolean isRefresh) {
		if (isRefresh) {
			startIndex = refreshStartIndex;
			endIndex = refreshEndIndex;
		} else {
			// Example: with 40 items in the adapter, the next page is 40 through 59.
			startIndex = this.adapter.getCount();
			endIndex = startIndex + pageSize - 1;
		}
	}

	private void init(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		inflater.inflate(R.layout.commonlistviewtitlelayout, this);
		refreshListView = (PullToRefreshListView) findViewById(R.id.commonlistviewlayout_listview);
		
		listView = (ListView) refreshListView.getRefreshableView();
		loadMoreManager = new AbsListViewLoadMoreManager(listView, App.appContext);
		loadMoreManager.setOnLoadMoreListener(loadMoreListener);
		listView.setOnItemClickListener(this);
		listView.setSelector(R.drawable.btn_trans_bg);
		// The header is added before setAdapter, as older ListView versions require, which is why
		// the constructors set headerView before calling init.
		if (headerView != null)
			listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		
		refreshListView.setOnRefreshListener(refreshListener);
		footerView = findViewById(R.id.list_footer);
		footerImage = (ImageView) findViewById(R.id.list_footer_image);
		footerText = (TextView) findViewById(R.id.list_footer_text);
	}

	class LoadMoreListener implements OnLoadMoreListener {
		private final PullRefreshAndLoadMoreNewView outer;

		public LoadMoreListener(PullRefreshAndLoadMoreNewView loadView) {
			this.outer = loadView;
		}

		@Override
		public void onLoadMore() {
			updateRange(false);
			if (skipNetworkCheck || App.isNetworkAvailable()) {
				if (outer.loadStateListener != null) {
					ALlog.infoLog("已到底部，回调通知开始加载更多");
					// The timeout is armed before the callback, so a listener that calls reset
					// inside onLoadMore also cancels it.
					outer.startTimeout();
					outer.loadStateListener.onLoadMore(outer);
				}

			} else {
				// Without network, reset ends the spinners straight away; the range was still
				// updated above.
				reset();
			}
		}

	}

	/**
	 * Does nothing; calling setOnItemClickListener replaces this view as the list's listener.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	private OnRefreshListener refreshListener = new RefreshListener(this);
	
	class RefreshListener implements OnRefreshListener {

		private final PullRefreshAndLoadMoreNewView outer;

		public RefreshListener(PullRefreshAndLoadMoreNewView rankListView) {
			this.outer = rankListView;
		}

		@Override
		public void onRefresh() {
			// Refresh arms no timeout, so only the owner's reset clears the refreshing flag.
			if (skipNetworkCheck || App.isNetworkAvailable()) {
				if (outer.refreshing) {
					ALlog.infoLog("卡住了");
				} else {
					outer.refreshing = true;
					updateRange(true);
					if (outer.loadStateListener != null) {
						ALlog.infoLog("执行下拉刷新，回调通知开始重新加载");
						outer.loadStateListener.onRefresh(outer);
					}
				}
			} else {
				reset();
			}
		}

	}
}
