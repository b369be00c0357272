/*
 * Edits the user's height or weight with three wheels for the hundreds, tens and ones digits,
 * chosen by the intent's "type" extra. loadOptions splits the stored value into digits, builds the
 * tens list that fits the hundreds digit, and picks the starting positions. refreshWheels installs
 * the adapters, shows an initial value and attaches change listeners. These listeners rebuild the
 * tens list when the first wheel moves and rewrite resultValue into valueView. The wheels,
 * listeners and finish share the digit fields and secondValues. There is no save button: finish
 * writes resultValue to App.currentUser and announces it by broadcast and event bus.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.BrithdayArrayWheelAdapter;
import com.elvavan.cnmeach.listener.OnWheelChangedListener;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.view.WheelView;

import java.util.ArrayList;

import net.dalrira.EventBusConstant;
import net.dalrira.Events;

public class EditPersonalInfoActivity extends BaseActivity {
	private String tag = "EditPersonalInfoActivity";
	private TextView titleView;
	private TextView labelView;
	private TextView unitView;
	private WheelView firstWheel;
	WheelView secondWheel;
	WheelView thirdWheel;
	/**
	 * firstValues holds the hundreds options from a resource array. secondValues is the tens list,
	 * cleared and refilled in place. thirdValues holds the ones options and comes from
	 * height_small_array for both types.
	 */
	String[] firstValues;
	ArrayList secondValues = new ArrayList();
	String[] thirdValues;
	private int firstIndex;
	int secondIndex;
	int thirdIndex;
	String firstValue;
	String secondValue;
	String thirdValue;
	String resultValue;
	TextView valueView;
	/**
	 * Only "height" and "weight" are handled throughout.
	 */
	String measureType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		setContentLayout(R.layout.activity_edit_personal_info);
		initViews();
	}

	/**
	 * Load options.
	 */
	private void loadOptions() {
		if (measureType.equals("height")) {
			firstValues = EditPersonalInfoActivity.this.getResources().getStringArray(R.array.height_basic_array);
		} else if (measureType.equals("weight")) {
			firstValues = EditPersonalInfoActivity.this.getResources().getStringArray(R.array.weight_basic_array);
		}

		String currentValue = "";
		if (measureType.equals("height")) {
			currentValue = App.currentUser.getHeight();
		} else if (measureType.equals("weight")) {
			currentValue = App.currentUser.getWeight();
		}

		String bai = "";
		String shi = "";
		String ge = "";
		if (!StringUtil.isEmpty(currentValue)) {
			bai = digitAt(currentValue, 3);
			shi = digitAt(currentValue, 2);
			ge = digitAt(currentValue, 1);
		}

		// Height hundreds 1 allows tens 4 to 9 (140 to 199) and hundreds 2 allows 0 to 2 (200 to
		// 229). Weight hundreds 0 allows 4 to 9 and hundreds 1 allows 0 to 5.
		if (measureType.equals("height")) {
			if (bai.equals("1")) {
				for (int i = 0; i < 6; i++) {
					secondValues.add(String.valueOf(i + 4));
				}
			} else if (bai.equals("2")) {
				for (int i = 0; i < 3; i++) {
					secondValues.add(String.valueOf(i));
				}
			}
		} else if (measureType.equals("weight")) {
			if (bai.equals("0")) {
				for (int i = 0; i < 6; i++) {
					secondValues.add(String.valueOf(i + 4));
				}
			} else if (bai.equals("1")) {
				for (int i = 0; i < 6; i++) {
					secondValues.add(String.valueOf(i));
				}
			}
		}

		// Used when the hundreds digit matched no rule. Weight "65" has bai "" (too short), so
		// when it is not the expected_mating value the list falls back to 4 to 9, and "6" is found
		// at index 2.
		if (secondValues == null || secondValues.size() == 0) {
			if (currentValue != "" && currentValue.equals(getString(R.string.expected_mating))) {
				if (measureType.equals("height")) {
					for (int i = 0; i < 3; i++) {
						secondValues.add(String.valueOf(i));
					}
				} else if (measureType.equals("weight")) {
					for (int i = 0; i < 6; i++) {
						secondValues.add(String.valueOf(i));
					}
				}
			} else {
				for (int i = 0; i < 6; i++) {
					secondValues.add(String.valueOf(i + 4));
				}
			}
		}

		thirdValues = EditPersonalInfoActivity.this.getResources().getStringArray(R.array.height_small_array);

		firstIndex = 0;
		// The default is the middle entry: index 3 of six tens, or index 1 of three.
		secondIndex = secondValues.size() / 2;
		thirdIndex = 0;

		// The expected_mating value selects the last hundreds entry and zeroes the other two
		// wheels.
		if (currentValue != "" && currentValue.equals(getString(R.string.expected_mating))) {
			firstIndex = firstValues.length - 1;
			secondIndex = 0;
			thirdIndex = 0;
		} else {
			if (bai != "") {
				firstIndex = StringUtils.indexOf(firstValues, bai);
			}
			if (shi != "") {
				// A tens digit missing from the list keeps the middle default.
				int shiIndex = secondValues.indexOf(shi);
				if (shiIndex != -1) {
					secondIndex = shiIndex;
				}
			}
			if (ge != "") {
				thirdIndex = StringUtils.indexOf(thirdValues, ge);
			}
		}
	}

	/**
	 * valueView is seeded only when a value is stored. If it stays empty, refreshWheels fills it
	 * from the wheels' starting positions.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		valueView = (TextView) findViewById(R.id.edit_title_bottom);
		labelView = (TextView) findViewById(R.id.edit_height_basic_label);
		unitView = (TextView) findViewById(R.id.edit_length_unit_label);

		firstWheel = (WheelView) findViewById(R.id.edit_height_basic_wheel);
		secondWheel = (WheelView) findViewById(R.id.edit_height_middle_wheel);
		thirdWheel = (WheelView) findViewById(R.id.edit_height_small_wheel);

		measureType = getIntent().getStringExtra("type");
		if (measureType.equals("height")) {
			titleView.setText(R.string.title_edit_person_height);
			labelView.setText(R.string.edit_height_basic_label);
			if (!StringUtil.isEmpty(App.currentUser.getHeight()))
				valueView.setText(App.currentUser.getHeight());
			resultValue = App.currentUser.getHeight();
			unitView.setText("CM");
		} else if (measureType.equals("weight")) {
			titleView.setText(R.string.title_edit_person_weight);
			labelView.setText(R.string.edit_weight_basic_label);
			if (!StringUtil.isEmpty(App.currentUser.getWeight()))
				valueView.setText(App.currentUser.getWeight());
			resultValue = App.currentUser.getWeight();
			unitView.setText("KG");
		}

		findViewById(R.id.ib_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditPersonalInfoActivity.this.finish();
			}
		});

		refreshWheels();
	}

	/**
	 * Each element is cast to String, so the list must hold only strings.
	 */
	private String[] toStringArray(ArrayList sl) {
		String[] returnStrings = new String[sl.size()];
		for (int i = 0; i < sl.size(); i++) {
			returnStrings[i] = (String) sl.get(i);
		}
		return returnStrings;
	}

	/**
	 * The listeners are added after the starting setCurrentItem calls, so that initial positioning
	 * cannot trigger them.
	 */
	private void refreshWheels() {
		loadOptions();

		firstWheel.setItemTextSize(25);
		secondWheel.setItemTextSize(25);
		thirdWheel.setItemTextSize(25);

		firstWheel.setAdapter(new BrithdayArrayWheelAdapter(firstValues));
		secondWheel.setAdapter(new BrithdayArrayWheelAdapter(toStringArray(secondValues)));
		thirdWheel.setAdapter(new BrithdayArrayWheelAdapter(thirdValues));

		firstWheel.setCurrentItem(firstIndex);
		secondWheel.setCurrentItem(secondIndex);
		thirdWheel.setCurrentItem(thirdIndex);

		firstValue = firstValues[firstIndex];
		if (secondIndex != -1) {
			secondValue = (String) secondValues.get(secondIndex);
		}
		thirdValue = thirdValues[thirdIndex];

		if (StringUtil.isEmpty(valueView.getText().toString())) {
			// A weight whose hundreds digit is "0" drops it: "0", "6", "5" gives "65", not "065".
			if (measureType.equals("weight") && firstValue.equals("0"))
				resultValue = secondValue + thirdValue;
			else
				resultValue = firstValue + secondValue + thirdValue;
			valueView.setText(resultValue);
		}

		firstWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				firstValue = firstValues[newValue];
				// Choosing the expected_mating entry parks the other wheels at 0 and locks their
				// scrolling, and resultValue becomes that string itself.
				if (firstValue.equals(getString(R.string.expected_mating))) {
					secondWheel.setCurrentItem(0);
					thirdWheel.setCurrentItem(0);
					secondIndex = 0;
					thirdIndex = 0;
					secondValue = (String) secondValues.get(secondIndex);
					thirdValue = thirdValues[thirdIndex];
					secondWheel.setScrollEnabled(false);
					thirdWheel.setScrollEnabled(false);
				} else {
					secondWheel.setScrollEnabled(true);
					thirdWheel.setScrollEnabled(true);
					// The tens list is rebuilt for the new hundreds digit and secondValues is
					// refilled in place, so the tens listener reads the new list. Height moving
					// from 1 to 2 turns 4 to 9 into 0 to 2, with secondIndex 1 and secondValue
					// "1"; the ones digit is kept.
					ArrayList newList = new ArrayList();
					if (measureType.equals("height")) {
						if (firstValue.equals("1")) {
							for (int i = 0; i < 6; i++) {
								newList.add(String.valueOf(i + 4));
							}
						} else if (firstValue.equals("2")) {
							for (int i = 0; i < 3; i++) {
								newList.add(String.valueOf(i));
							}
						}
						secondWheel.setAdapter(new BrithdayArrayWheelAdapter(toStringArray(newList)));
						secondValues.clear();
						secondValues.addAll(newList);
						secondIndex = secondValues.size() / 2;
						secondWheel.setCurrentItem(secondIndex);
						secondValue = (String) secondValues.get(secondIndex);
					} else if (measureType.equals("weight")) {
						if (firstValue.equals("0")) {
							for (int i = 0; i < 6; i++) {
								newList.add(String.valueOf(i + 4));
							}
						} else if (firstValue.equals("1")) {
							for (int i = 0; i < 6; i++) {
								newList.add(String.valueOf(i));
							}
						}
						secondWheel.setAdapter(new BrithdayArrayWheelAdapter(toStringArray(newList)));
						secondValues.clear();
						secondValues.addAll(newList);
						secondIndex = secondValues.size() / 2;
						secondWheel.setCurrentItem(secondIndex);
						secondValue = (String) secondValues.get(secondIndex);
					}
				}
				if (firstValue.equals(getString(R.string.expected_mating))) {
					resultValue = getString(R.string.expected_mating);
				} else {
					if (measureType.equals("weight") && firstValue.equals("0")) {
						resultValue = secondValue + thirdValue;
					} else {
						resultValue = firstValue + secondValue + thirdValue;
					}
				}
				valueView.setText(resultValue);
			}
		});

		secondWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// While the first wheel shows the expected_mating entry, changes on this wheel are
				// ignored. The same holds for the ones wheel.
				if (!firstValue.equals(getString(R.string.expected_mating))) {
					secondValue = (String) secondValues.get(newValue);
					if (measureType.equals("weight") && firstValue.equals("0")) {
						resultValue = secondValue + thirdValue;
					} else {
						resultValue = firstValue + secondValue + thirdValue;
					}
					valueView.setText(resultValue);
				}
			}
		});

		thirdWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!firstValue.equals(getString(R.string.expected_mating))) {
					thirdValue = thirdValues[newValue];
					if (measureType.equals("weight") && firstValue.equals("0")) {
						resultValue = secondValue + thirdValue;
					} else {
						resultValue = firstValue + secondValue + thirdValue;
					}
					valueView.setText(resultValue);
				}
			}
		});
	}

	/**
	 * number counts from the right, with 1 being the last character. For "175" and 3, substring(0,
	 * 1) gives "1". Text shorter than number yields "".
	 */
	private String digitAt(String text, int number) {
		String digit = null;
		if (text.length() < number) {
			digit = "";
		} else {
			digit = text.substring(text.length() - number, text.length() - number + 1);
		}
		return digit;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Leaving by any route, including the back button, stores a non-empty resultValue and
	 * announces it twice: once by broadcast and once by base event.
	 */
	@Override
	public void finish() {
		if (!resultValue.equals("")) {
			if (measureType.equals("height")) {
				App.currentUser.setHeight(resultValue);
				sendBroadcast(new Intent(Events.ACTION_HEIGHT_CHANGED));
				postBaseEvent(EventBusConstant.HEIGHT_CHANGED, resultValue, null);
			} else if (measureType.equals("weight")) {
				App.currentUser.setWeight(resultValue);
				sendBroadcast(new Intent(Events.ACTION_WEIGHT_CHANGED));
				postBaseEvent(EventBusConstant.WEIGHT_CHANGED, resultValue, null);
			}

		}
		super.finish();
	}

	@Override
	protected void onResume() {
		setExtraView(findViewById(R.id.title));
		super.onResume();
	}
}
