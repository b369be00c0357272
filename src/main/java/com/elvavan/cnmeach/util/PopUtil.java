/*
 * Builds the app's popup windows: an action menu, wrappers around a caller's view, a text popup
 * that closes when tapped, and a full-width wheel picker. Each popup is focusable, closes on an
 * outside touch and gets an empty background. Choices go back to the caller's Handler as message
 * codes, not as return values. The action menu sends 0 to 4 for its buttons and 16 on any
 * dismissal, and the picker sends what 1 with the chosen string. The picker keeps its current
 * choice and value array in static fields, so opening a second picker replaces the state that an
 * earlier picker's OK button reads.
 */
package com.elvavan.cnmeach.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.caltenor.view.library.PagedView;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.BrithdayArrayWheelAdapter;
import com.elvavan.cnmeach.listener.OnWheelChangedListener;
import com.elvavan.cnmeach.view.PageIndicator;
import com.elvavan.cnmeach.view.WheelView;

import java.util.ArrayList;

public class PopUtil {

	private static ArrayList items = null;

	private static PagedView pagedView = null;

	private static PageIndicator pageIndicator = null;

	/**
	 * Inflates the menu layout and wires five entries, each of which sends its own code and then
	 * dismisses. Because dismissal also sends 16, tapping chat queues 1 and then 16, so the
	 * handler sees both in that order. Closing by outside touch or the back key sends only 16.
	 */
	public static PopupWindow createActionPopup(final Handler handler,
			Context context) {

		View popupView = App.layoutInflater.inflate(R.layout.user_menu_popup, null);
		PopupWindow popup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		// Without a background drawable, older platform versions do not dismiss a PopupWindow on
		// outside touches or the back key, so an empty one is set here and in every builder below.
		popup.setBackgroundDrawable(new BitmapDrawable());

		popup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				handler.sendEmptyMessage(16);
			}
		});


		TextView cancel = (TextView) popupView.findViewById(R.id.cancel);

		TextView chat = (TextView) popupView.findViewById(R.id.chat);
		
		TextView profile = (TextView) popupView.findViewById(R.id.profile);
		
		TextView propmt = (TextView) popupView.findViewById(R.id.propmt);
		// The entry's label is the localized string with " @ " in front of it.
		propmt.setText(" @ "
				+ context.getString(R.string.at_someone));

		View report = popupView.findViewById(R.id.report);

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(0);
				popup.dismiss();
			}
		});
		chat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(1);
				popup.dismiss();
			}
		});
		profile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(2);
				popup.dismiss();
			}
		});
		propmt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(3);
				popup.dismiss();
			}
		});
		report.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(4);
				popup.dismiss();
			}
		});

		
		return popup;
	}

	/**
	 * Wraps a view the caller has already built and wired. The only message this method adds is 16
	 * on dismissal, so any button codes must come from the caller's own listeners.
	 */
	public static PopupWindow createDismissPopup(final Handler handler,
			Context context, View popupView) {
		PopupWindow popup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				handler.sendEmptyMessage(16);
			}
		});

		return popup;
	}

	/**
	 * Same window setup as createDismissPopup, but with no handler; its dismiss listener does
	 * nothing.
	 */
	public static PopupWindow createViewPopup(Context context, View popupView) {
		PopupWindow popup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		return popup;
	}

	/**
	 * Puts the given text into the layout's content view. A tap anywhere on the popup's root view
	 * closes it.
	 */
	public static PopupWindow createTextPopup(Context context, String text) {
		View popupView = App.layoutInflater.inflate(R.layout.text_popup, null);
		final PopupWindow popup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		TextView textView = (TextView) popupView.findViewById(R.id.contentView);
		textView.setText(text);

		popupView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		return popup;
	}
	
	/**
	 * The wheel entry that is currently chosen. It is static, so the OK listener reads whatever
	 * value the most recently built or scrolled picker left here.
	 */
	static String selectedBirthdayValue;
	static String [] birthdayValues;
	private static boolean enabled = false;
	private static boolean visible = false;

	/**
	 * reason picks the value list (19 uses ages, 20 uses heights) and is echoed back in arg1. For
	 * example, OK on an age picker delivers what 1, arg1 19 and obj set to the chosen age string.
	 */
	public static PopupWindow createBirthdayPopup(final Handler handler, final Context context, final int reason) {

		View centerView = App.layoutInflater.inflate(R.layout.birthday_wheel_popup, null);

		final PopupWindow popup = new PopupWindow(centerView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());

		Button cancel = (Button)centerView.findViewById(R.id.birthday_cancel);
		Button ok = (Button)centerView.findViewById(R.id.birthday_ok);
		TextView title = (TextView)centerView.findViewById(R.id.birthday_title_tv);
		WheelView wheelView = (WheelView)centerView.findViewById(R.id.birthday_wheel);

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = reason;
				msg.obj = selectedBirthdayValue;
				// dispatchMessage runs the handler's handleMessage immediately on this thread, not
				// through the queue, so the value is handled before the popup is dismissed.
				handler.dispatchMessage(msg);
				popup.dismiss();
			}
		});
		switch(reason){
		case 19:
			birthdayValues = context.getResources().getStringArray(R.array.birthday_ages);
			title.setText(R.string.birthday_picker_title);
			break;
		case 20:
			birthdayValues = context.getResources().getStringArray(R.array.birthday_heights);
			title.setText(R.string.choose_action);
			break;
		default:
			break;
		}


		wheelView.setItemTextSize(25);
		wheelView.setAdapter(new BrithdayArrayWheelAdapter(birthdayValues));
		// The wheel opens on index 9, so the chosen array needs at least ten entries. The selected
		// value is seeded to match, so OK pressed before any scroll returns the tenth entry.
		wheelView.setCurrentItem(9);
		selectedBirthdayValue = birthdayValues[9];
		wheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is an index into the same array the adapter shows, which keeps the
				// stored string in step with the wheel.
				selectedBirthdayValue = birthdayValues[newValue];
			}
		});

		popup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});

		return popup;
	}
}
