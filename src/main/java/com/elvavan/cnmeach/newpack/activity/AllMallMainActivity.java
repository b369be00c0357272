package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

/**
 * The mall: the way into the gift shop and into the props mall.
 */
public class AllMallMainActivity extends TitleBarActivity {
	/** Set by the profile screen that opens the mall. */
	public static final String EXTRA_FROM_PROFILE = "fromProfile";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "AllMallMainActivity");
		setContentLayout(R.layout.all_mall_main);
		setTitleText(R.string.all_mall_title);
		findViewById(R.id.all_mall_gifts).setOnClickListener(this);
		findViewById(R.id.all_mall_props).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.all_mall_gifts) {
			startIntentAnim(new Intent(this, GiftCategoryActivity.class));
		} else if (v.getId() == R.id.all_mall_props) {
			startIntentAnim(new Intent(this, PropsMallMainActivity.class));
		}
	}
}
