/*
 * Plays one short full-screen effect, chosen by the "type" intent extra, and then closes itself.
 * onCreate reads the extras, and onResume dispatches on the type: 0 shows a text tip, 1 rolls in a
 * gift, 2 places a dialog item, 3 and 4 start nothing, and any other value plays the
 * register-success effect. Each effect chains view animations through end listeners, and the last
 * stage finishes the activity, either returning the gift as a result or opening
 * DialogOperationActivity. A Handler staggers secondary animations on the shared image view. One
 * MediaPlayer field is reused for sound and released on completion, on error or on destroy.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.bl.AnimationEndListener;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.util.BitmapUtil;

import net.dalrira.DateRecords;
import net.dalrira.DialogParam;
import net.dalrira.Gifts;

public class AnimationActivity extends BaseActivity {

	private TextView messageView;
	/**
	 * Stays -1 only until readIntentExtras runs; a missing "type" extra becomes 0, which is the
	 * text tip.
	 */
	private int animationType = -1;
	private String message = "";
	/**
	 * Holds the stage animation that is currently running; each end listener replaces it with the
	 * next stage.
	 */
	Animation animation = null;
	/**
	 * Shared by the gift and dialog effects, so releaseMediaPlayer is called before each
	 * reassignment to free any earlier player.
	 */
	MediaPlayer mediaPlayer;
	private boolean exchangeGold;
	Gifts gifts;
	DialogParam dialogParam;
	private boolean kickUser;
	private DateRecords dateRecords;
	/** Gift icon shown during the roll-in; recycled in releaseBitmaps. */
	private BitmapDrawable backgroundBitmap;
	/**
	 * Set in onCreate and cleared in onDestroy, so other code can reach the live screen through
	 * it.
	 */
	public static AnimationActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_animation);
		instance = this;
		readIntentExtras();
		// Cleared in finish rather than in onDestroy, so the flag drops as soon as closing starts.
		App.animationShowing = true;
	}

	@Override
	public void finish() {
		super.finish();
		App.animationShowing = false;
	}

	@Override
	public void onBackPressed() {
		// Closing here skips setResult, so a caller of the gift effect gets the default canceled
		// result when the effect is cut short.
		finish();
	}

	private void readIntentExtras() {
		animationType = getIntent().getIntExtra("type", 0);
		// Only the text type uses the message view; every other type hides its layout.
		if (animationType == 0) {
			message = getIntent().getStringExtra("msg");
			messageView = (TextView) findViewById(R.id.animation_message);
			messageView.setText(message);
		} else {
			findViewById(R.id.animation_message_layout).setVisibility(View.GONE);
		}
		exchangeGold = getIntent().getBooleanExtra("isExchangeGold", true);

		gifts = (Gifts) getIntent().getSerializableExtra("gift");
		
		dialogParam = (DialogParam) getIntent().getSerializableExtra("dialog");

		kickUser = getIntent().getBooleanExtra("isKickUser", false);

		dateRecords = (DateRecords) getIntent().getSerializableExtra("user");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so returning to the screen restarts the chosen effect from
		// its first stage.
		playAnimationByType();
	}

	@Override
	protected void onDestroy() {
		releaseBitmaps();
		releaseMediaPlayer();
		super.onDestroy();
		instance = null;
	}

	public void releaseBitmaps() {
		RecycleBitmapUtils.recycle(backgroundBitmap);
		backgroundBitmap = null;
	}

	private void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void playAnimationByType() {
		switch (animationType) {
		case 0:
			startTextAnimation();
			break;
		case 1:
			startGiftAnimation();
			break;
		case 2:
			startBackgroundAnimation();
			break;
		case 3:
		case 4:
			break;
		// Covers any type outside 0–4, for example 5.
		default:
			startFinishAnimation();
			break;
		}
	}

	/**
	 * gifts: receive gift effect
	 */
	private void startGiftAnimation() {
		findViewById(R.id.animation_img_in_this).setVisibility(View.INVISIBLE);
		findViewById(R.id.register_success_animation).setVisibility(View.GONE);
		findViewById(R.id.face_animation_layout).setVisibility(View.GONE);
		findViewById(R.id.gifts_movables_layout).setVisibility(View.GONE);
		// An empty icon name skips loading and leaves move_roll_image with its layout background.
		if(gifts != null && gifts.getIcon().length() > 0){
			String image = App.getLocalFilePath(App.imageCacheDir, gifts.getIcon());
			if(image != null){
				// Kept in a field so releaseBitmaps can recycle it on destroy.
				backgroundBitmap = BitmapUtil.loadThumbnailDrawable(image, false);
				findViewById(R.id.move_roll_image).setBackgroundDrawable(backgroundBitmap);
			}
		}
		// First stage rolls the gift in; its end hides the roll image and flashes the frame, and
		// the flash's end returns the gift with RESULT_OK and finishes.
		animation = AnimationUtils.loadAnimation(this, R.anim.gifts_move_in);
		animation.setAnimationListener(new AnimationEndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				findViewById(R.id.move_roll_image).setVisibility(View.GONE);
				findViewById(R.id.animation_img_in_this).setBackgroundResource(
						R.drawable.gifts_flash_frame);
				AnimationActivity.this.animation = AnimationUtils.loadAnimation(AnimationActivity.this,
						R.anim.gifts_flash_in);
				AnimationActivity.this.animation.setAnimationListener(new AnimationEndListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						Intent intent = new Intent();
						intent.putExtra("gift", gifts);
						AnimationActivity.this.setResult(RESULT_OK, intent);
						finish();
					}
				});
				findViewById(R.id.animation_img_in_this).startAnimation(
						AnimationActivity.this.animation);
			}
		});
		findViewById(R.id.move_roll_image).startAnimation(animation);

		releaseMediaPlayer();
		mediaPlayer = MediaPlayer.create(this, R.raw.sound_receive_gift_roll);

		playSoundEffect();
		// After 200 ms, message 1 reveals the frame view that was set invisible above and slides
		// it in while the roll-in is still running.
		handler.sendEmptyMessageDelayed(1, 200);
	}

	/**
	 * dialog operation effect
	 */
	private void startBackgroundAnimation() {
		findViewById(R.id.register_success_animation).setVisibility(View.GONE);
		findViewById(R.id.face_animation_layout).setVisibility(View.GONE);
		findViewById(R.id.gifts_movables_layout).setVisibility(View.GONE);
		findViewById(R.id.move_roll_image).setVisibility(View.GONE);
		findViewById(R.id.animation_img_in_this).setBackgroundResource(
				R.drawable.gifts_flash_frame);

		// The frame flashes out first; its end rolls the item in with dialog_item_in, and the
		// item's end opens DialogOperationActivity with the style and param, then finishes.
		animation = AnimationUtils.loadAnimation(this, R.anim.gifts_flash_out);
		animation.setAnimationListener(new AnimationEndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				AnimationActivity.this.animation = AnimationUtils.loadAnimation(AnimationActivity.this,
						R.anim.dialog_item_in);
				findViewById(R.id.animation_img_in_this)
						.setBackgroundResource(R.drawable.bg_pending_operation);
				findViewById(R.id.move_roll_image).setVisibility(View.VISIBLE);
				if(dialogParam.getItem().getIcon().length()>0){
					String image = App.getLocalFilePath(App.imageCacheDir, dialogParam.getItem().getIcon());
					if(image != null){
						findViewById(R.id.move_roll_image).setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeFileToScreenSize(image, 1)));
					}
				}
				AnimationActivity.this.animation.setAnimationListener(new AnimationEndListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						Intent intent = new Intent(AnimationActivity.this,
								DialogOperationActivity.class);
						intent.putExtra("style", dialogParam.getStyle());
						intent.putExtra("param", dialogParam);
						startActivity(intent);
						finish();
					}
				});
				findViewById(R.id.move_roll_image).startAnimation(
						AnimationActivity.this.animation);
				// After 500 ms, message 0 slides the pending-operation background away and hides
				// it while the item is still rolling in.
				handler.sendEmptyMessageDelayed(0, 500);
			}
		});
		findViewById(R.id.animation_img_in_this).startAnimation(animation);

		releaseMediaPlayer();
		mediaPlayer = MediaPlayer.create(this, R.raw.put_dialog);
		playSoundEffect();
	}

	/**
	 * text tips effect
	 */
	private void startTextAnimation() {
		findViewById(R.id.face_animation_layout).setVisibility(View.GONE);
		findViewById(R.id.gifts_movables_layout).setVisibility(View.GONE);
		findViewById(R.id.move_roll_image).setVisibility(View.GONE);
		findViewById(R.id.animation_img_in_this).setVisibility(View.GONE);
		findViewById(R.id.register_success_animation).setVisibility(View.GONE);
		// The message layout animates once, then is hidden and the screen closes.
		animation = AnimationUtils.loadAnimation(this, R.anim.text_animation);
		animation.setAnimationListener(new AnimationEndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				findViewById(R.id.animation_message_layout).setVisibility(
						View.GONE);
				finish();
			}
		});
		findViewById(R.id.animation_message_layout).startAnimation(animation);
	}

	/**
	 * register success effect
	 */
	private void startFinishAnimation() {
		findViewById(R.id.face_animation_layout).setVisibility(View.GONE);
		findViewById(R.id.gifts_movables_layout).setVisibility(View.GONE);
		findViewById(R.id.move_roll_image).setVisibility(View.GONE);
		findViewById(R.id.animation_img_in_this).setVisibility(View.GONE);
		// register_success_animation is not hidden above; it runs gif_gone and the screen then
		// closes.
		animation = AnimationUtils.loadAnimation(this, R.anim.gif_gone);
		animation.setAnimationListener(new AnimationEndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				finish();
			}
		});

		findViewById(R.id.register_success_animation).startAnimation(animation);
	}

	/**
	 * Created during construction on the main thread, so its messages run there: 0 serves the
	 * dialog effect and 1 serves the gift effect, both driving animation_img_in_this.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				Animation animation = AnimationUtils.loadAnimation(
						AnimationActivity.this, R.anim.dialog_background_move_in);
				animation.setAnimationListener(new AnimationEndListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						findViewById(R.id.animation_img_in_this)
								.setVisibility(View.INVISIBLE);
					}
				});

				findViewById(R.id.animation_img_in_this).startAnimation(
						animation);
				break;
			}

			case 1: {
				Animation animation = AnimationUtils.loadAnimation(
						AnimationActivity.this, R.anim.gift_animation_move_in);
				animation.setAnimationListener(new AnimationEndListener() {
					@Override
					public void onAnimationEnd(Animation animation) {

					}
				});

				findViewById(R.id.animation_img_in_this).setVisibility(View.VISIBLE);
				findViewById(R.id.animation_img_in_this).startAnimation(animation);
				break;
			}

			default:
				break;
			}
		}
	};

	private void playSoundEffect() {
		// Sound plays only when plaza audio is idle, the system is not silent, sound is enabled,
		// and MediaPlayer.create produced a player (it returns null on failure).
		if (!PlazaFragment.isAudioPlaying() && !App.systemSettings.isSilent()) {
			if (App.systemSettings.isSoundEnabled() && mediaPlayer != null) {
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer player) {
								// The identity check stops a finished, already-replaced player
								// from releasing the newer one held in the field.
								if (mediaPlayer == player) {
									releaseMediaPlayer();
								}
							}
						});
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {

						// This stops and releases the current field rather than mp. Returning
						// false makes the framework also call the completion listener; by then the
						// field is null, so that listener's identity check fails and nothing is
						// released twice.
						if (mediaPlayer != null) {
							mediaPlayer.stop();
							mediaPlayer.release();
							mediaPlayer = null;
						}
						return false;
					}
				});
				
				mediaPlayer.start();
			}
		}
	}

}
