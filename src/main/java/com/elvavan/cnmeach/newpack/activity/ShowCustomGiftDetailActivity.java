package com.elvavan.cnmeach.newpack.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import net.dalrira.Gifts;

/**
 * One custom gift as its sender made it: the gift's name, who sent it and the words written on it.
 * The gift comes in the "gift" extra.
 */
public class ShowCustomGiftDetailActivity extends TitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "ShowCustomGiftDetailActivity");
		setContentLayout(R.layout.show_custom_gift_detail);
		setTitleText(R.string.custom_gift_detail_title);
		Gifts gift = (Gifts) getIntent().getSerializableExtra("gift");
		if (gift != null) {
			((TextView) findViewById(R.id.custom_gift_name)).setText(gift.getName());
			((TextView) findViewById(R.id.custom_gift_sender)).setText(gift.getNick());
			((TextView) findViewById(R.id.custom_gift_text)).setText(gift.getGiftText());
		}
	}
}
