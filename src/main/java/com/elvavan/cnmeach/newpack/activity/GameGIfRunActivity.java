package com.elvavan.cnmeach.newpack.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

/**
 * Plays the plaza magic game of the given "type": shows the magic and closes on a tap.
 */
public class GameGIfRunActivity extends TitleBarActivity {
	private String magicType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "GameGIfRunActivity");
		magicType = getIntent().getStringExtra("type");
		setContentLayout(R.layout.game_gif_run_activity);
		((TextView) findViewById(R.id.game_gif_type)).setText(magicType);
		setClickById(R.id.game_gif_image, this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.game_gif_image) {
			finish();
		}
	}
}
