/*
 * Lets the user pick a marital status on a wheel, starting at the current user's stored value.
 * Each scroll updates the label text. Whenever the screen finishes, the shown value is written to
 * App.currentUser and announced both by broadcast and by an event-bus event.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.BrithdayArrayWheelAdapter;
import com.elvavan.cnmeach.listener.OnWheelChangedListener;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.view.WheelView;

import net.dalrira.EventBusConstant;
import net.dalrira.Events;

public class EditMarriageActivity extends BaseActivity {

	private TextView titleView;
	private WheelView wheelView;
	private String tag = "EditMarriageActivity";
	TextView valueText;

	private int selectedIndex = 0;

	String[] options;
	
	/**
	 * Stays empty until setupWheel fills it; finish saves nothing while it is empty.
	 */
	String selectedValue = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		App.registerActivity(this,tag);
		setContentLayout(R.layout.activity_edit_signature);
		initViews();
	}

	private void initData() {
		options = getResources()
				.getStringArray(R.array.marriage_options);
		selectedIndex = 0;
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.txt_hint_profile_marriage);

		valueText = (TextView) findViewById(R.id.bg_edittext); 
		wheelView = (WheelView) findViewById(R.id.wheel);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View arg0) {
            	 finish();
             }
         });
		
		setupWheel();
	}

	private void setupWheel() {
		initData();

		wheelView.setItemTextSize(25);

		BrithdayArrayWheelAdapter adapter = new BrithdayArrayWheelAdapter(options);
		
		wheelView.setAdapter(adapter);

		// A stored value that is not in the options gives a negative index, so the first option is
		// preselected.
		int index = StringUtils.indexOf(options, App.currentUser.getMarriage());
		if (index >= 0) {
			selectedIndex = index;
		}
		
		wheelView.setCurrentItem(selectedIndex);
		
		selectedValue = options[selectedIndex];
		valueText.setText(selectedValue);  
		wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				// newValue indexes options directly, so the label always matches the wheel's item.
				selectedValue = options[newValue];
				valueText.setText(selectedValue);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The back button goes through here too, so leaving the screen always saves the value shown.
	 */
	@Override
	public void finish() {
		if (!selectedValue.equals("")) {
			App.currentUser.setMarriage(selectedValue);
			sendBroadcast(new Intent(Events.ACTION_MARRIAGE_CHANGED));
			postBaseEvent(EventBusConstant.EVENT_MARRIAGE_CHANGED, selectedValue,null);
		}
		super.finish();
	}

	@Override
	protected void onResume() {
		// Padding is applied to the title before super.onResume runs.
		applyImmersivePadding(findViewById(R.id.tv_title));
		super.onResume();
	}
}
