package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;

import net.calnovan.ALXmppEvent;

/**
 * A screen with a title bar (back button on the left, title in the middle, an action button on
 * the right) above its content. setContentLayout puts the screen's layout under the bar. The left
 * button finishes the screen unless a listener replaces that; the right button is hidden until a
 * screen shows it.
 */
public class TitleBarActivity extends BaseActivity implements View.OnClickListener {

	protected View titleBar;
	protected ImageButton leftButton;
	protected ImageButton rightButton;
	protected TextView titleText;
	/** Only a tab's own bar has one (bindTitleViews). */
	protected TextView subtitleText;
	private TextView unreadCountView;
	private ViewGroup contentFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.activity_title_bar);
		contentFrame = (ViewGroup) findViewById(R.id.title_bar_content);
		initTitleBar();
	}

	/** Finds the bar's views again and makes this screen their click listener. */
	public void initTitleBar() {
		titleBar = findViewById(R.id.title_bar_layout);
		leftButton = (ImageButton) findViewById(R.id.title_bar_left_button);
		rightButton = (ImageButton) findViewById(R.id.title_bar_right_button);
		titleText = (TextView) findViewById(R.id.title_bar_text);
		setTitleBarClickListener(this);
	}

	/**
	 * Replaces the content under the title bar. Before the bar exists (while BaseActivity builds
	 * its root) the layout is handled by BaseActivity.
	 */
	@Override
	public void setContentLayout(int layoutId) {
		if (contentFrame == null) {
			super.setContentLayout(layoutId);
			return;
		}
		contentFrame.removeAllViews();
		LayoutInflater.from(this).inflate(layoutId, contentFrame, true);
	}

	public void setTitleText(int resId) {
		titleText.setText(resId);
	}

	/**
	 * A tab with a title bar of its own (as the chat tab's): its title and subtitle views stand for
	 * this screen's, so setTitleText writes into them.
	 */
	public void bindTitleViews(TextView title, TextView subtitle) {
		titleText = title;
		subtitleText = subtitle;
	}

	/** Where the bar shows how many chats hold unread messages; the icon is not used here. */
	public void setUnreadView(View icon, TextView countView) {
		unreadCountView = countView;
		refreshUnreadCount(null);
	}

	/** Shows the count of chats with unread messages again, in view or else in setUnreadView's. */
	public void refreshUnreadCount(TextView view) {
		TextView target = view != null ? view : unreadCountView;
		if (target != null) {
			int count = App.database.getUnreadCount();
			target.setText(String.valueOf(count));
			target.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
	}

	/** Shows this screen's title in the view again, as when a tab comes back. */
	public void refreshTitle(TextView view) {
		view.setText(getTitle());
	}

	public void setTitleText(String text) {
		titleText.setText(text);
	}

	/** Puts a screen's own view in place of the bar's buttons and title. */
	public void setCustomTitleView(View view) {
		((ViewGroup) titleBar).removeAllViews();
		((ViewGroup) titleBar).addView(view);
	}

	/** A screen with a header of its own (as the hall of fame) shows the bar's title and subtitle there. */
	public void updateTitleViews(TextView subtitle, TextView title) {
		title.setText(titleText.getText());
		subtitle.setText(subtitleText != null ? subtitleText.getText() : null);
	}

	/** Hides both of the bar's buttons, as a tab that has its own does. */
	public void hideTitleBarButtons() {
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
	}

	/** A tab's own text buttons beside its title (null for none): this screen gets their clicks. */
	public void setTitleButtons(TextView left, TextView right) {
		if (left != null) {
			left.setOnClickListener(this);
		}
		if (right != null) {
			right.setOnClickListener(this);
		}
	}

	/** A screen whose content covers the whole window drops the window's own background. */
	public void setupWindow() {
		getWindow().setBackgroundDrawable(null);
	}

	/** A user's id as screens show it ("ID: 1234"): the jid without its domain. */
	public String formatUserId(String jid) {
		int at = jid == null ? -1 : jid.indexOf('@');
		return getString(R.string.string_widget_id, at < 0 ? jid : jid.substring(0, at));
	}

	public void setTitleBarVisible(boolean visible) {
		titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setLeftButtonVisible(boolean visible) {
		leftButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setRightButtonVisible(boolean visible) {
		rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setLeftButtonImage(int resId) {
		leftButton.setImageResource(resId);
	}

	public void setRightButtonImage(int resId) {
		rightButton.setImageResource(resId);
	}

	public void setRightButtonBackground(int resId) {
		rightButton.setBackgroundResource(resId);
	}

	public void setTitleBackground(int resId) {
		titleBar.setBackgroundResource(resId);
	}

	public void setLeftButtonListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}

	public void setRightButtonListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	/** One listener for both buttons; a screen passing itself gets them in its onClick. */
	public void setTitleBarClickListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
		rightButton.setOnClickListener(listener);
	}

	/** Which sides may slide; NON turns the slide-to-finish gesture off. */
	public void setSlideConfig(SligConfig config) {
		setSlidEnabled(config != SligConfig.NON);
	}

	/** Screens call super.onClick first; the left button finishes the screen. */
	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			finish();
		}
	}

	/** Every XMPP event reaches onXmppEvent after BaseActivity's own handling. */
	@Override
	public void onEventMainThread(ALXmppEvent event) {
		super.onEventMainThread(event);
		onXmppEvent(event);
	}

	/** Screens override this to react to XMPP events. */
	public void onXmppEvent(ALXmppEvent event) {
	}

	private static final int PICK_CONTACT = 3002;

	/** Opens the phone's contacts; the one picked comes to onContactPicked(name, number). */
	protected void pickContact() {
		startActivityForResult(new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI), PICK_CONTACT);
	}

	/** Screens that pick a contact override this. */
	protected void onContactPicked(String name, String number) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_CONTACT && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					onContactPicked(cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)),
							cursor.getString(cursor.getColumnIndex(Phone.NUMBER)));
				}
				cursor.close();
			}
		}
	}
}
