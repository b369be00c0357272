/*
 * Builds temporary overlays on top of an activity's content view. Notices stay until tapped or
 * closed with hideNotice, and their HTML link text is clickable. Message, reward and task-progress
 * pop-ups animate away by themselves. Each show method inflates a layout, adds it with
 * addContentView, stores a view in currentView and tells the shared static listener when it
 * appears and when it is hidden. Hidden overlays are set to GONE rather than removed from the
 * hierarchy. Link clicks go through MyURLSpan, which opens a screen chosen by the URL prefix and
 * then closes the notice.
 */
package com.elvavan.cnmeach.newpack.util;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.activity.NewVauthActivity;
import com.elvavan.cnmeach.newpack.activity.PlazaSendActivity;
import com.elvavan.cnmeach.newpack.view.listener.ViewEventListener;
import com.elvavan.cnmeach.util.ScreenUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.view.StrokeTextView;

import android.content.Intent;

import net.dalrira.NewUserTask;

public class MyViewUtil {
	/**
	 * The overlay that hideNotice acts on. Each show method overwrites it, so only the most
	 * recently shown overlay can be hidden through it.
	 */
	private static View currentView;
	/**
	 * Holds the last MyURLSpan built by linkifyText. hideNotice clears its activity and url so the
	 * span no longer refers to them after the notice closes.
	 */
	private static  MyURLSpan urlSpan;

	private static int  bgResId = R.drawable.notice_overlay_bg;
	private static String bgColor = "#ffffff";

	/**
	 * A shared observer notified by every show method and by hideNotice. It may be null, and every
	 * call checks for that first.
	 */
	static ViewEventListener listener;
	
	/**
	 * Shows a full-screen notice on the notice panel background. It stays until the overlay is
	 * tapped or hideNotice is called, and the listener is told it is shown as soon as it is added.
	 */
	public static void showNotice(final BaseActivity activity, String title,String desc) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.notice_overlay, null);
		currentView = view;
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		RelativeLayout layout_bg = (RelativeLayout) view.findViewById(R.id.layout_bg);
		layout_bg.setBackgroundResource(R.drawable.notice_panel_bg);
		tv_title.setText(title);
		linkifyText(activity,tv_desc,desc);

		activity.addContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		
	     // Start and end alpha are both 0.8, and fillAfter keeps that end state, so the overlay
	     // stays at 80% opacity for as long as it is visible, not just for the 1000 ms run.
	     AlphaAnimation alphaAnim = new AlphaAnimation(0.8f,0.8f);
	     alphaAnim.setDuration(1000);
	     alphaAnim.setFillAfter(true);
	     view.startAnimation(alphaAnim);
	     view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				hideNotice();
			}
		});
     	if (listener != null) {
			listener.onViewShown();
		}
	};
	
	/**
	 * Identical to showNotice except that the panel uses the link tip background.
	 */
	public static void showNoticeAlt(final BaseActivity activity, String title,String desc) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.notice_overlay, null);
		currentView = view;
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		RelativeLayout layout_bg = (RelativeLayout) view.findViewById(R.id.layout_bg);
		layout_bg.setBackgroundResource(R.drawable.link_tip_panel_bg);
		tv_title.setText(title);
		linkifyText(activity,tv_desc,desc);

		activity.addContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		
	     AlphaAnimation alphaAnim = new AlphaAnimation(0.8f,0.8f);
	     alphaAnim.setDuration(1000);
	     alphaAnim.setFillAfter(true);
	     view.startAnimation(alphaAnim);
	     view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				hideNotice();
			}
		});
     	if (listener != null) {
			listener.onViewShown();
		}
	};
	
	/**
	 * Like showNotice, but also places an icon over a screen point given in location, which must
	 * hold at least x and y.
	 */
	public static void showNoticeWithIcon(final BaseActivity activity, String title, String desc, final int[] location, int iconResId) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.notice_overlay, null);
		currentView = view;
		final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		final TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		final ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		iv_icon.setBackgroundResource(iconResId);
		tv_title.setText(title);
		linkifyText(activity,tv_desc,desc);

		activity.addContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		
	     AlphaAnimation alphaAnim = new AlphaAnimation(0.8f,0.8f);
	     alphaAnim.setDuration(1000);
	     alphaAnim.setFillAfter(true);
	     view.startAnimation(alphaAnim);
	     view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				hideNotice();
			}
		});
		// The Handler is bound to the calling thread's looper, so this must run on a thread that
		// has one, normally the UI thread. Positioning is posted so it runs after the overlay has
		// been added in this call.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// place the icon at the given screen location, below the status bar
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_icon.getLayoutParams();
				// Converts screen coordinates into margins inside the overlay, shifted 16 px up
				// and left. For location (200, 300) with a 50 px status bar, the margins become
				// left 184 and top 234.
				layoutParams.leftMargin = location[0] - 16;
				layoutParams.topMargin = location[1] - ScreenUtil.getInstance(activity).statusBarHeight - 16;
				layoutParams.gravity = Gravity.NO_GRAVITY;
				iv_icon.setLayoutParams(layoutParams);
				iv_icon.setVisibility(View.VISIBLE);
			}
		});

		if (listener != null) {
			listener.onViewShown();
		}
	};

	/**
	 * Same as showNoticeWithIcon, with a larger offset applied to the icon position.
	 */
	public static void showNoticeWithIconAlt(final BaseActivity activity, String title, String desc, final int[] location, int iconResId) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.notice_overlay, null);
		currentView = view;
		final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		final TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		final ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		iv_icon.setBackgroundResource(iconResId);
		tv_title.setText(title);
		linkifyText(activity,tv_desc,desc);

		activity.addContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		
	     AlphaAnimation alphaAnim = new AlphaAnimation(0.8f,0.8f);
	     alphaAnim.setDuration(1000);
	     alphaAnim.setFillAfter(true);
	     view.startAnimation(alphaAnim);
	     view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				hideNotice();
			}
		});
		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				// place the icon at the given screen location, below the status bar
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_icon.getLayoutParams();
				// The offset is 70 px left and 40 px up. For location (200, 300) with a 50 px
				// status bar, the margins become left 130 and top 210.
				layoutParams.leftMargin = location[0] - 70;
				layoutParams.topMargin = location[1] - ScreenUtil.getInstance(activity).statusBarHeight - 40;
				layoutParams.gravity = Gravity.NO_GRAVITY;
				iv_icon.setLayoutParams(layoutParams);
				iv_icon.setVisibility(View.VISIBLE);
			}
		});

		if (listener != null) {
			listener.onViewShown();
		}
	};

	/**
	 * The span fields are cleared even when there is no current view. onViewHidden fires only when
	 * currentView is set.
	 */
	public static void hideNotice(){
		if (urlSpan != null) {
			urlSpan.activity = null;
			urlSpan.url = null;
		}
		if (currentView != null) {
			// Clearing the animation first drops the 0.8 alpha fill, so setting the view to GONE
			// takes effect on a view with no animation still attached.
			currentView.clearAnimation();
			currentView.setVisibility(View.GONE);
			if (listener != null) {
				listener.onViewHidden();
			}
		} 
	}
	
	/**
	 * Shows an icon with text that drifts up and fades, then hides itself. Both the shared
	 * listener and the caller's eventListener, which may be null, are told when it starts and when
	 * it ends.
	 */
	public static void showIconMessage(final Activity activity, int resId, String text ,final ViewEventListener eventListener) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		final View view = inflater.inflate(R.layout.message_tip_overlay, null);
		final TextView textView = (TextView)view.findViewById(R.id.tv_text);
		textView.setText(text);
		ImageView iconvView = (ImageView)view.findViewById(R.id.iv_message_icon);
		iconvView.setBackgroundResource(resId);
		
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		flp.gravity = Gravity.CENTER;
		activity.addContentView(view, flp);
		
		
		// Moves 300 px up over 2000 ms. The fade waits 500 ms and then lasts 1500 ms, so both
		// finish at the 2000 ms mark.
		TranslateAnimation transAnim = new TranslateAnimation(0, 0, 0, -300);
		transAnim.setDuration(2000);
		
		AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
		alphaAnim.setDuration(1500);
		alphaAnim.setStartOffset(500);
		
		// Passing true makes the translate and the fade share one interpolator. fillAfter is
		// false, so the view snaps back when the animation ends, which is why onAnimationEnd hides
		// it.
		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(transAnim);
		animSet.addAnimation(alphaAnim);
		animSet.setFillAfter(false);
		animSet.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
			    if (listener != null) {
					listener.onViewShown();
			    }
				if(eventListener != null) {
					eventListener.onViewShown();
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				view.setVisibility(View.GONE);
				if (listener != null) {
					listener.onViewHidden();
			    }
				if(eventListener != null) {
					eventListener.onViewHidden();
				}
			}
		});
		// hideNotice would act on this text view only, not on the whole overlay.
		currentView = textView;
		view.findViewById(R.id.base_layout).startAnimation(animSet);
		}
	
	
	// Renders the HTML text and replaces its URL spans with spans that run the app's own link actions.
	private static void linkifyText(BaseActivity activity,TextView currentTextView,String desc) {
		
		// Html.fromHtml is called with no image getter and no tag handler. The LinkMovementMethod
		// is what routes touches on the text to the spans' onClick.
		currentTextView.setText(Html.fromHtml(desc,null,null));
        currentTextView.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = currentTextView.getText();
		// The spans are rewritten only when the stored text is Spannable. Otherwise the text keeps
		// the spans that fromHtml produced.
		if (text instanceof Spannable) {
			int end = text.length();
			
			Spannable sp = (Spannable) currentTextView.getText();
			URLSpan[] spans = sp.getSpans(0, end, URLSpan.class);  
			ImageSpan[] imageSpans = sp.getSpans(0, end, ImageSpan.class);  
			
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);
			// clearSpans removes every span from the copy, including HTML styling. Only the link
			// spans added back below remain.
			ssb.clearSpans();
			// Each URL span is replaced by a MyURLSpan over the same character range. For example,
			// an anchor with href "ope_vip=3" around the text "buy" gives one MyURLSpan on "buy"
			// with url "ope_vip=3".
			for (URLSpan span : spans) {
				MyURLSpan myURLSpan = new MyURLSpan(activity,span.getURL());
				urlSpan = myURLSpan;
				ssb.setSpan(myURLSpan, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
	        }
			currentTextView.setText(ssb); 
		}
		
		  
	}
	
	
	/**
	 * A clickable span that turns the url into an in-app action instead of opening a browser. Its
	 * fields are public so that hideNotice can clear them.
	 */
	static class MyURLSpan extends ClickableSpan {
		
		public String url;
		public BaseActivity activity;
		
		MyURLSpan(BaseActivity activity,String url) {
			this.url = url;
			this.activity = activity;
		}
		@Override
		public void onClick(View arg0) {
			if (!StringUtil.isEmpty(url)) {
				// The url is matched by prefix in this order. A url matching none of the prefixes
				// does nothing here, but still closes the notice.
				if (url.startsWith("ope_plaza")) {
					Intent intent = new Intent(activity, PlazaSendActivity.class);
					activity.startIntentAnim(intent);
				}else if (url.startsWith("ope_title")) {
					WebViewManager.getInstance().openKeyedPage(activity, "a5");
				} else if (url.startsWith("ope_vauth")) {
					Intent intent = new Intent(activity, NewVauthActivity.class);
					activity.startIntentAnim(intent);
				} else if (url.startsWith("ope_vip")) {
					// Passes on everything after the first "=". For example, "ope_vip=3" gives
					// "3". With no "=" present, indexOf returns -1 and the whole url is passed.
					String buytypeparam = url.substring(url.indexOf("=") + 1);
					ActivityForwardUtils.forwardToBuyPropByType(activity, buytypeparam);
				}
			}
			// hiding clears this span's url and activity, so it runs after they were used
			hideNotice();
		}
	}
	
	/**
	 * Shows the reward counts that parse as positive integers, then floats them up and fades them.
	 * If none of the four counts is positive, the method returns before inflating anything.
	 */
	public static void showCountBonus(Activity activity, String reward_ao_count, String reward_bonus_count, String reward_cash_count, String reward_diamond_count) {
		if (!isPositiveNumber(reward_ao_count) && !isPositiveNumber(reward_bonus_count) && !isPositiveNumber(reward_cash_count) && !isPositiveNumber(reward_diamond_count)) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(activity);
		final View view = inflater.inflate(R.layout.balance_overlay, null);
		
		LinearLayout baseLayout = (LinearLayout) view.findViewById(R.id.base_layout);

		LinearLayout layout_ao = (LinearLayout) view.findViewById(R.id.layout_ao);
		LinearLayout layout_bonus = (LinearLayout) view.findViewById(R.id.layout_bonus);
		LinearLayout layout_cash = (LinearLayout) view.findViewById(R.id.layout_cash);
		LinearLayout layout_diamond = (LinearLayout) view.findViewById(R.id.layout_diamond);
		
		TextView tv_ao = (TextView) view.findViewById(R.id.tv_ao);
		TextView tv_bonus = (TextView) view.findViewById(R.id.tv_bonus);
		TextView tv_cash = (TextView) view.findViewById(R.id.tv_cash);
		TextView tv_diamond = (TextView) view.findViewById(R.id.tv_diamond);
		
		// Only rows with a positive count are made visible. Rows for zero, empty or unparsable
		// counts are left in whatever state the layout gives them.
		if (isPositiveNumber(reward_ao_count)) {
			layout_ao.setVisibility(View.VISIBLE);
		}
		if (isPositiveNumber(reward_bonus_count)) {
			layout_bonus.setVisibility(View.VISIBLE);
		}
		if (isPositiveNumber(reward_cash_count)) {
			layout_cash.setVisibility(View.VISIBLE);
		}
		if (isPositiveNumber(reward_diamond_count)) {
			layout_diamond.setVisibility(View.VISIBLE);
		}
		
		// All four texts are set, including those for rows that stay unshown.
		tv_ao.setText("+"+reward_ao_count);
		tv_bonus.setText("+"+reward_bonus_count);
		tv_cash.setText("+"+reward_cash_count);
		tv_diamond.setText("+"+reward_diamond_count);

		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		flp.gravity = Gravity.CENTER;
		activity.addContentView(view, flp);
		
		
		// Both parts wait 1000 ms, then over the next 1000 ms move 100 px up and fade out, so the
		// counts stay still for one second before leaving.
		TranslateAnimation transAnim = new TranslateAnimation(0, 0, 0, -100);
		transAnim.setDuration(1000);
		transAnim.setStartOffset(1000);
		
		AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
		alphaAnim.setDuration(1000);
		alphaAnim.setStartOffset(1000);
		
		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(transAnim);
		animSet.addAnimation(alphaAnim);
		animSet.setFillAfter(false);
		animSet.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
			     if (listener != null) {
				  listener.onViewShown();
			     }
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				view.setVisibility(View.GONE);
				if (listener != null) {
					listener.onViewHidden();
			     }
			}
		});
		// Here hideNotice would act on the inner base layout, which is also the view that is
		// animated.
		currentView = baseLayout;
		view.findViewById(R.id.base_layout).startAnimation(animSet);
	}
	
	/**
	 * Does nothing when pojo is null. Otherwise it shows the four task numbers and animates them
	 * like showCountBonus, but rising 200 px.
	 */
	public static void showNewUserTaskReward(Activity activity, NewUserTask pojo) {
		if (pojo != null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			final View view = inflater.inflate(R.layout.task_progress_overlay, null);
			
			StrokeTextView tvTaskProgress = (StrokeTextView) view.findViewById(R.id.tvTaskProgress);
			StrokeTextView tvTaskStatus = (StrokeTextView) view.findViewById(R.id.tvTaskStatus);
			StrokeTextView tvTaskGot = (StrokeTextView) view.findViewById(R.id.tvTaskGot);
			StrokeTextView tvTaskCount = (StrokeTextView) view.findViewById(R.id.tvTaskCount);
			
			// A number is shown only when it is above zero. For example, a task-got value of 0
			// leaves that text GONE, while 2 shows "+2". The text is set in both branches.
			if (pojo.getTaskProgress()<=0) {
				tvTaskProgress.setVisibility(View.GONE);
				tvTaskProgress.setText("+"+pojo.getTaskProgress());
			} else {
				tvTaskProgress.setVisibility(View.VISIBLE);
				tvTaskProgress.setText("+"+pojo.getTaskProgress());
			}
			if (pojo.getTaskStatus()<=0) {
				tvTaskStatus.setVisibility(View.GONE);
				tvTaskStatus.setText("+"+pojo.getTaskStatus());
			} else {
				tvTaskStatus.setVisibility(View.VISIBLE);
				tvTaskStatus.setText("+"+pojo.getTaskStatus());
			}
			if (pojo.getTaskGot()<=0) {
				tvTaskGot.setVisibility(View.GONE);
				tvTaskGot.setText("+"+pojo.getTaskGot());
			} else {
				tvTaskGot.setVisibility(View.VISIBLE);
				tvTaskGot.setText("+"+pojo.getTaskGot());
			}
			if (pojo.getTaskCount()<=0) {
				tvTaskCount.setVisibility(View.GONE);
				tvTaskCount.setText("+"+pojo.getTaskCount());
			} else {
				tvTaskCount.setVisibility(View.VISIBLE);
				tvTaskCount.setText("+"+pojo.getTaskCount());
			}
			
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			flp.gravity = Gravity.CENTER;
			activity.addContentView(view, flp);
			
			
			TranslateAnimation transAnim = new TranslateAnimation(0, 0, 0, -200);
			transAnim.setDuration(1000);
			transAnim.setStartOffset(1000);
			
			AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
			alphaAnim.setDuration(1000);
			alphaAnim.setStartOffset(1000);
			
			AnimationSet animSet = new AnimationSet(true);
			animSet.addAnimation(transAnim);
			animSet.addAnimation(alphaAnim);
			animSet.setFillAfter(false);
			animSet.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {
					if (listener != null) {
						listener.onViewShown();
					}
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					view.setVisibility(View.GONE);
					if (listener != null) {
						listener.onViewHidden();
					}
				}
			});
			// Unlike the other pop-ups, currentView is the whole inflated overlay here.
			currentView = view;
			view.findViewById(R.id.base_layout).startAnimation(animSet);
		}
	}
    
	/**
	 * Returns true only for text that parses as an int greater than zero. For example, "5" is
	 * true, while null, "", "0", "-2", "2.5" and "abc" are all false.
	 */
	private static boolean isPositiveNumber(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		} else {
			// An unparsable string falls back to 0, so it is treated the same as zero.
			if (NumericUtils.parseIntOrDefault(str, 0) <= 0) {
				return false;
			} else {
				return true;
			}
		}
	}
}
