package com.caltenor.view.library;

import android.widget.BaseAdapter;

/**
 * Gives a PagedView its pages: getView builds the page at each position.
 */
public abstract class PagedAdapter extends BaseAdapter {
}
