package com.elvavan.cnmeach.newpack.util.animation;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.plazanet.SwornComplete;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.Random;

/**
 * Overlay animations played over a screen: the plaza "coming" banners that NewAnimationActivity
 * shows, and the flag ring in which each flag animation's end (a Params*EndListener) moves the view
 * and starts the next one.
 */
public class AnimationUtils {

	static View bottomView;
	static View overlayView;
	static boolean buttonFadeStarted = false;

	private static final Random random = new Random();
	private static final int flagMs = 1200;

	/**
	 * Drops the views of the last overlay, so a new screen starts its fades afresh.
	 */
	public static void release() {
		bottomView = null;
		overlayView = null;
		buttonFadeStarted = false;
	}

	/** The falling overlay that showAnimation plays over a screen, until stopAll. */
	static View fallingView;

	/**
	 * Plays a home-page prop's animation over the screen: the piece of that type (a star here)
	 * falls from the top again and again until stopAll.
	 */
	public static void showAnimation(Activity activity, AnimationType type) {
		stopAll();
		ImageView piece = new ImageView(activity);
		piece.setImageResource(android.R.drawable.star_on);
		piece.setTag(type);
		activity.addContentView(piece, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		TranslateAnimation fall = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f);
		fall.setDuration(2000 + random.nextInt(1000));
		fall.setRepeatCount(Animation.INFINITE);
		piece.startAnimation(fall);
		fallingView = piece;
	}

	/**
	 * The same overlay with the user's own picture as the piece: fromTop falls from the top, any
	 * other rises from the bottom.
	 */
	public static void showCustomAnimation(Activity activity, boolean fromTop, Drawable piece) {
		stopAll();
		ImageView view = new ImageView(activity);
		view.setImageDrawable(piece);
		activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		TranslateAnimation move = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
				Animation.RELATIVE_TO_PARENT, fromTop ? 0f : 1f, Animation.RELATIVE_TO_PARENT, fromTop ? 1f : 0f);
		move.setDuration(2000 + random.nextInt(1000));
		move.setRepeatCount(Animation.INFINITE);
		view.startAnimation(move);
		fallingView = view;
	}

	/**
	 * The guide pulse on a view that wants a first look (the plaza's featured tag): it grows and
	 * shrinks around its centre until the view's animation is cleared.
	 */
	public static void startGuideAnimation(android.content.Context context, View view) {
		if (view == null) {
			return;
		}
		ScaleAnimation pulse = new ScaleAnimation(1f, 1.15f, 1f, 1.15f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		pulse.setDuration(500);
		pulse.setRepeatMode(Animation.REVERSE);
		pulse.setRepeatCount(Animation.INFINITE);
		view.startAnimation(pulse);
	}

	/**
	 * Set while a "join the wedding" banner is being answered, so a second tap on it does not open
	 * the wedding hall twice; cleared when the next banner shows.
	 */
	public static boolean joinWeddingLocked = false;

	/** Opens the wedding hall of the banner's wedding (the ring invite was tapped). */
	public static void broadcastRingInvite(Activity activity, net.dalrira.JoinWeddingInfo info) {
		if (activity == null || info == null) {
			return;
		}
		joinWeddingLocked = true;
		android.content.Intent intent = new android.content.Intent();
		// By name, so this helper does not need the wedding screens to build.
		intent.setClassName(activity, "com.elvavan.cnmeach.activity.WeddingHallActivity");
		intent.putExtra("marryId", info.getWeddingId());
		activity.startActivity(intent);
	}

	/** The marriage level-up effect: the necklace (neck) or ring overlay fades over the screen. */
	public static void playMarryAnimation(Activity activity, boolean neck) {
		showFadeOverlay(activity, neck);
	}

	/**
	 * Shows the necklace (neck true) or ring picture over the screen, grows it a little and fades
	 * it out, then takes it off the screen. The screen itself stays.
	 */
	public static void showFadeOverlay(Activity activity, boolean neck) {
		if (activity == null) {
			return;
		}
		final ImageView image = new ImageView(activity);
		image.setImageResource(neck ? R.drawable.anim_marry_neck : R.drawable.anim_marry_ring);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		activity.addContentView(image, lp);
		AnimationSet set = new AnimationSet(true);
		ScaleAnimation grow = new ScaleAnimation(0.6f, 1.2f, 0.6f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		grow.setDuration(1200);
		AlphaAnimation fade = new AlphaAnimation(1f, 0f);
		fade.setStartOffset(1200);
		fade.setDuration(600);
		set.addAnimation(grow);
		set.addAnimation(fade);
		set.setFillAfter(true);
		set.setAnimationListener(removeWhenDone(image));
		image.startAnimation(set);
	}

	/** A listener that takes the view off the screen once its animation ends. */
	private static Animation.AnimationListener removeWhenDone(final View view) {
		return new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.post(new Runnable() {
					@Override
					public void run() {
						if (view.getParent() instanceof ViewGroup) {
							((ViewGroup) view.getParent()).removeView(view);
						}
					}
				});
			}
		};
	}

	/**
	 * A voice (a profile's voice intro) finished: the falling overlay that onVoicePlayStart hid shows
	 * again.
	 */
	public static void resumeBackgroundMusic() {
		onVoicePlayStop();
	}

	/** Stops the falling animation and takes its overlay off the screen. */
	public static void stopAll() {
		if (fallingView != null) {
			fallingView.clearAnimation();
			if (fallingView.getParent() instanceof ViewGroup) {
				((ViewGroup) fallingView.getParent()).removeView(fallingView);
			}
			fallingView = null;
		}
	}

	/** A voice intro playing hides the falling overlay; onVoicePlayStop shows it again. */
	public static void onVoicePlayStart() {
		if (fallingView != null) {
			fallingView.setVisibility(View.INVISIBLE);
		}
	}

	public static void onVoicePlayStop() {
		if (fallingView != null) {
			fallingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A profile's gift overlay: the overlay shows and the piece (the gift's image or effect, or the
	 * whole overlay when null) grows in.
	 */
	public static void playGiftOverlay(Activity activity, View overlay, View piece) {
		if (overlay != null) {
			overlay.setVisibility(View.VISIBLE);
			(piece != null ? piece : overlay).startAnimation(createScaleSet());
		}
	}

	/** A gift shown on its own over the screen: its image (a file id) fades out where it stands. */
	public static void showGiftAnimation(Activity activity, String fileId, String tag) {
		NetworkedCacheableImageView image = new NetworkedCacheableImageView(activity);
		image.load(fileId, false, 0.0F, tag);
		activity.addContentView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		AlphaAnimation fade = new AlphaAnimation(1f, 0f);
		fade.setDuration(3000);
		fade.setFillAfter(true);
		fade.setAnimationListener(removeWhenDone(image));
		image.startAnimation(fade);
	}

	public static void showSwornComplete(Activity activity, SwornComplete sworn) {
		String nick = sworn == null ? "" : sworn.getPartnerNick();
		showBanner(activity, activity.getString(R.string.anim_sworn_complete, nick));
	}

	/**
	 * kind picks the wording: 0 the top celebrity, 9 the flying pig, 10 the flying horse.
	 */
	public static void showColebrityAnimation(Activity activity, String nick, String fileId, String tag, int kind) {
		int textId = kind == 9 ? R.string.anim_fly_pig : kind == 10 ? R.string.anim_fly_horse : R.string.anim_max_celebrity;
		showBanner(activity, activity.getString(textId, nick));
	}

	public static void showNormalColebrity(Activity activity, String nick, String fileId, String tag) {
		showBanner(activity, activity.getString(R.string.anim_normal_celebrity, nick));
	}

	public static void showSuperColebrity(Activity activity, String nick, String fileId, String tag) {
		showBanner(activity, activity.getString(R.string.anim_super_celebrity, nick));
	}

	public static void showVipComing(Activity activity, String nick, String fileId, boolean numberOne, String tag, boolean wedding) {
		showBanner(activity, activity.getString(numberOne ? R.string.anim_vip_number_one : R.string.anim_vip_coming, nick));
	}

	public static void showGoddessComing(Activity activity, String nick, String fileId, String tag) {
		showBanner(activity, activity.getString(R.string.anim_goddess_coming, nick));
	}

	public static void showNewPeopleComing(Activity activity, String nick, String fileId, String tag) {
		showBanner(activity, activity.getString(R.string.anim_new_people_coming, nick));
	}

	public static void showMeiliComing(Activity activity, String nick, String fileId, String tag) {
		showBanner(activity, activity.getString(R.string.anim_charm_coming, nick));
	}

	public static void showRichPeopleComing(Activity activity, String nick, String fileId, String tag) {
		showBanner(activity, activity.getString(R.string.anim_rich_coming, nick));
	}

	public static void showChristmasPeopleComing(Activity activity) {
		showBanner(activity, activity.getString(R.string.anim_christmas_people));
	}

	public static void showMerryChristmas(Activity activity) {
		showBanner(activity, activity.getString(R.string.anim_merry_christmas));
	}

	public static void showHappyNewYear(Activity activity) {
		showBanner(activity, activity.getString(R.string.anim_happy_new_year));
	}

	public static void showGoldZone(Activity activity, String sendAvatar, String getAvatar, String sendName, String getName, String tag) {
		showBanner(activity, activity.getString(R.string.anim_gold_zone, sendName, getName));
	}

	public static void showGongxi(Activity activity) {
		showBanner(activity, activity.getString(R.string.anim_gongxi));
	}

	public static void showQixiComing(Activity activity, String names, String avatars, String tag) {
		showBanner(activity, activity.getString(R.string.anim_qixi_coming, names));
	}

	/**
	 * Slides the text in over the screen, holds it and fades it out; the screen finishes when the
	 * banner is gone.
	 */
	private static void showBanner(final Activity activity, String text) {
		View banner = activity.getLayoutInflater().inflate(R.layout.anim_coming_banner, null);
		((TextView) banner.findViewById(R.id.anim_banner_text)).setText(text);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		activity.addContentView(banner, lp);
		overlayView = banner;
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
				Animation.RELATIVE_TO_PARENT, 0f, 0, 0, 0, 0);
		slide.setDuration(800);
		AlphaAnimation fade = new AlphaAnimation(1f, 0f);
		fade.setStartOffset(3000);
		fade.setDuration(800);
		set.addAnimation(slide);
		set.addAnimation(fade);
		set.setFillAfter(true);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				activity.finish();
			}
		});
		banner.startAnimation(set);
	}

	static void startButtonFadeAnimation(View view, Animation fade, ImageButton button, Animation buttonFade) {
		if (view != null) {
			view.startAnimation(fade);
		}
		if (button != null) {
			button.startAnimation(buttonFade);
		}
	}

	static Animation createFadeAnimation(boolean fadeIn) {
		AlphaAnimation fade = fadeIn ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
		fade.setDuration(500);
		fade.setFillAfter(true);
		return fade;
	}

	static Animation createFadeOffsetAnimation(boolean fadeIn) {
		Animation fade = createFadeAnimation(fadeIn);
		fade.setStartOffset(500);
		return fade;
	}

	static FrameLayout.LayoutParams createRandomSideParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = random.nextBoolean() ? Gravity.LEFT : Gravity.RIGHT;
		lp.topMargin = random.nextInt(400);
		return lp;
	}

	static FrameLayout.LayoutParams createRandomPositionParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = random.nextInt(300);
		lp.topMargin = random.nextInt(400);
		return lp;
	}

	static FrameLayout.LayoutParams createSmallRandomParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = random.nextInt(100);
		lp.topMargin = random.nextInt(100);
		return lp;
	}

	private static AnimationSet timedSet(Animation animation, long durationMs) {
		AnimationSet set = new AnimationSet(true);
		animation.setDuration(durationMs);
		set.addAnimation(animation);
		return set;
	}

	static AnimationSet createHalfSet() {
		return timedSet(new AlphaAnimation(1f, 0.5f), flagMs / 2);
	}

	static AnimationSet createDelayedSet() {
		AnimationSet set = timedSet(new AlphaAnimation(0f, 1f), flagMs);
		set.setStartOffset(flagMs / 2);
		return set;
	}

	static AnimationSet createDefaultSet() {
		return timedSet(new RotateAnimation(-15f, 15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f), flagMs);
	}

	static AnimationSet createSideSet() {
		return timedSet(new TranslateAnimation(-20f, 20f, 0f, 0f), flagMs);
	}

	static AnimationSet createAlphaSet() {
		return timedSet(new AlphaAnimation(0.2f, 1f), flagMs);
	}

	static AnimationSet createScaleSet() {
		return timedSet(new ScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f), flagMs);
	}

	/**
	 * first runs the view's frame animation with the slide; second makes it take twice as long.
	 */
	static AnimationSet createTimedSlideSet(boolean first, boolean second) {
		return timedSet(new TranslateAnimation(0f, 0f, -30f, 30f), second ? flagMs * 2 : flagMs);
	}

	static AnimationSet createTimedAnimationSet(boolean first, boolean second) {
		return timedSet(new AlphaAnimation(1f, 0f), second ? flagMs * 2 : flagMs);
	}

	private static void startFlag(View view, AnimationSet set, Animation.AnimationListener next, Runnable frames, boolean first) {
		set.setAnimationListener(next);
		view.startAnimation(set);
		if (first) {
			view.post(frames);
		}
	}

	static void startFlagFlashAnimation(View view, AnimationSet set, boolean first, boolean second) {
		startFlag(view, set, new ParamsMidEndListener(view, first, second), new FrameStarterAlpha(view), first);
	}

	static void startFlagScaleAnimation(View view, AnimationSet set, boolean first, boolean second) {
		startFlag(view, set, new ParamsTopEndListener(view, first, second), new FrameStarterBeta(view), first);
	}

	static void startRandomBackgroundAnimation(View view, AnimationSet set, boolean first, boolean second) {
		startFlag(view, set, new ParamsCenterEndListener(view, first, second), new FrameStarterGamma(view), first);
	}

	static void startFlagRotateAnimation(View view, AnimationSet set, boolean first, boolean second) {
		startFlag(view, set, new ParamsRestoreEndListener(view, first, second), new FrameStarterDelta(view), first);
	}

	static void startFlagFadeAnimation(View view, AnimationSet set, boolean first, boolean second) {
		startFlag(view, set, new ParamsRightEndListener(view, first, second), new FrameStarterEpsilon(view), first);
	}

	static void startFlagBlinkAnimation(View view, AnimationSet set, boolean first, boolean second) {
		startFlag(view, set, new ParamsBottomEndListener(view, first, second), new FrameStarterZeta(view), first);
	}

	static void startFlagSlideAnimation(View view, AnimationSet set, boolean first, boolean second) {
		startFlag(view, set, new ParamsLeftEndListener(view, first, second), new FrameStarterEta(view), first);
	}

	static void startRandomPulseAnimation(View view, AnimationSet set, boolean first, boolean second) {
		startFlag(view, set, new ParamsCornerEndListener(view, first, second), new StaticFrameStarter(), first);
	}
}
