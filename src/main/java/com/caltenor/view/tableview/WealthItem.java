/*
 * LinearLayout with a public contentLayout slot; its protected constructor limits creation to
 * subclasses and this package.
 */
package com.caltenor.view.tableview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class WealthItem extends LinearLayout {

	public RelativeLayout contentLayout;

	protected WealthItem(Context context) {
		super(context);
	}

}
