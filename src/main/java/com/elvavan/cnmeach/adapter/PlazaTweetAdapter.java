/*
 * Backs a list of tweets held in a Vector. It creates or reuses PlazaSweetListItem rows and binds
 * each one to its Tweet, its index and the shared Handler. setTweets swaps the Vector, and release
 * drops the context and handler references after the parent's release.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.newpack.plazanet.Tweet;
import com.elvavan.cnmeach.view.PlazaSweetListItem;

import java.util.Vector;

public class PlazaTweetAdapter extends ViewAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private Vector tweets = null;
	private Handler handler = null;

	public PlazaTweetAdapter(Context context, Handler handler) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.handler = handler;
	}

	/**
	 * A non-empty previous Vector is emptied before the new one is stored, so a caller still
	 * holding the old Vector sees it cleared.
	 */
	public void setTweets(Vector v) {
		if (this.tweets != null && this.tweets.size() > 0) {
			this.tweets.clear();
		}
		this.tweets = v;
	}
	
	public static void doNothing(){
		
	}

	@Override
	public int getCount() {
		return tweets != null ? tweets.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return tweets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from Tweet.hashCode when the position is in range and fall back to the position
		// itself; hasStableIds reports these ids as stable.
		return tweets != null && tweets.size() > position ? ((Tweet) tweets
				.get(position)).hashCode() : position;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	public Vector getTweets() {
		return tweets;
	}

	public int indexOfTweet(Tweet aTweet) {
		// Gives -1 when there is no list or it is empty, and otherwise the Vector's indexOf
		// result, which is also -1 when the tweet is absent.
		return (tweets == null) || (tweets.size() == 0) ? -1 : (tweets.size() > 0 ? tweets.indexOf(aTweet) : -1);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlazaSweetListItem viewForRow = (PlazaSweetListItem) convertView;
		if (viewForRow == null) {
			viewForRow = new PlazaSweetListItem(context, inflater);
		}

		// Out-of-range positions get the row view back unbound.
		if (position < tweets.size()) {
			Tweet aTweet = (Tweet) tweets.get(position);
			viewForRow.setHandler(handler);
			viewForRow.bindTweetAt(context, aTweet, position);
		}
		return viewForRow;
	}

	@Override
	public void release() {
		super.release();
		
		context = null;
		handler = null;
	}

}
