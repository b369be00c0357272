/*
 * Caches the views of one medal list row, found once when the row is inflated, so a reused row
 * skips repeated findViewById lookups; it also keeps the owning adapter.
 */
package com.elvavan.cnmeach.adapter;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

class MedalNewAdapter$ViewHolder{
		LinearLayout layout;
		NetworkedCacheableImageView icon;
		TextView title;
		TextView description;
		AutoBgButton actionButton;
		ProgressBar progressBar;
		final MedalNewAdapter adapter;

		MedalNewAdapter$ViewHolder(MedalNewAdapter adapter){
			this.adapter = adapter;
		}
	}
