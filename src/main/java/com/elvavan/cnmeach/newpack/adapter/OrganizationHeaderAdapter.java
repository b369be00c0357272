package com.elvavan.cnmeach.newpack.adapter;

import android.content.Context;

/**
 * The guild list's header adapter. The list screen creates it with its tag and releases it when
 * the screen goes away, so that it holds the screen no longer.
 */
public class OrganizationHeaderAdapter extends NewViewAdapter {
	private Context context;

	public OrganizationHeaderAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getLayoutType() {
		return 0;
	}

	public void release() {
		context = null;
		notifyDataSetChanged();
	}
}
