package com.elvavan.cnmeach.branch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import net.dalrira.User;

/**
 * The fast-dating card stack: one card per user, the top one last added. Dragging the top card
 * sideways past a third of the screen width throws it out to that side (onLeftExit or
 * onRightExit, with the card, whose tag is its user); a shorter drag puts it back
 * (onBackToNormal). When the last card is gone the listener is asked for more (onLoadRequested).
 */
public class TinderView extends FrameLayout {

	public interface TinderViewEventListener {
		void onLeftExit(View view);

		void onRightExit(View view);

		void onBackToNormal(View view);

		void onLoadRequested();
	}

	public TinderViewEventListener eventListener;
	public DisplayImageOptions displayOptions;

	private final ArrayList users = new ArrayList();
	private int screenWidth;
	private float downX;

	public TinderView(Context context) {
		super(context);
	}

	public TinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	/** Replaces the users; showCards makes their cards. */
	public void setUsers(ArrayList list) {
		users.clear();
		users.addAll(list);
	}

	public void showCards() {
		removeAllViews();
		for (int i = users.size() - 1; i >= 0; i--) {
			addView(makeCard((User) users.get(i)));
		}
	}

	/** Puts a card for the user under the others. */
	public void addUser(User user) {
		users.add(user);
		addView(makeCard(user), 0);
	}

	/** The user of the top card, or null with no cards. */
	public User getTopUser() {
		View top = getTopCard();
		return top == null ? null : (User) top.getTag();
	}

	public void reset() {
		users.clear();
		removeAllViews();
	}

	private View getTopCard() {
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	private View makeCard(User user) {
		LinearLayout card = new LinearLayout(getContext());
		card.setOrientation(LinearLayout.VERTICAL);
		card.setGravity(Gravity.CENTER);
		card.setBackgroundColor(0xfffafafa);
		ImageView avatar = new ImageView(getContext());
		avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
		card.addView(avatar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		TextView nick = new TextView(getContext());
		nick.setText(user.getNick());
		nick.setTextColor(0xff333333);
		nick.setGravity(Gravity.CENTER);
		card.addView(nick, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if (user.getAvatar() != null) {
			App.displayImage(App.getImageUrl(user.getAvatar()), avatar, displayOptions);
		}
		card.setTag(user);
		return card;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		View top = getTopCard();
		if (top == null) {
			return super.onTouchEvent(event);
		}
		float dx = event.getX() - downX;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			top.setTranslationX(dx);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int width = screenWidth > 0 ? screenWidth : getWidth();
			if (Math.abs(dx) > width / 3f) {
				removeView(top);
				users.remove(top.getTag());
				if (eventListener != null) {
					if (dx < 0) {
						eventListener.onLeftExit(top);
					} else {
						eventListener.onRightExit(top);
					}
					if (getChildCount() == 0) {
						eventListener.onLoadRequested();
					}
				}
			} else {
				top.setTranslationX(0);
				if (eventListener != null) {
					eventListener.onBackToNormal(top);
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
