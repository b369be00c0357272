/*
 * Shows a static gift guide screen whose content block is pushed down by App.contentTopMargin. It
 * clears a preference flag on open, and its back button closes it.
 */
package com.elvavan.cnmeach.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;

public class GuildGiftActivity extends TitleBarActivity {

	private final String TAG = "GuildGiftActivity";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		initView();
		App.preferences.edit().putBoolean(getString(R.string.yao_qong_you_mi), false).commit();
		View btnBack = findViewById(R.id.title_bar_back_btn);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private void initView(){
		// Inflated without a parent. The cast below therefore uses the params that the layout file
		// gives the content block inside its RelativeLayout.
		View v = App.layoutInflater.inflate(R.layout.guild_gift, null);
		LinearLayout linValue = (LinearLayout)v.findViewById(R.id.guild_gift_content);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)linValue.getLayoutParams();
		params.topMargin = App.contentTopMargin;
		linValue.setLayoutParams(params);
		setContentView(v);
	}
	
}
