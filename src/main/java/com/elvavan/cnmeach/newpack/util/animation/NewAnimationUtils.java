/*
 * Static launchers for the animation screen: each method asks ActivityManager for the current
 * BaseActivity and, when there is one, starts NewAnimationActivity with a "type" extra that picks
 * the animation, plus extras that differ per animation, such as fileid, nick or a result object.
 * With no current activity a call does nothing and reports nothing. A launch goes one of two ways:
 * startActivity with FLAG_ACTIVITY_NEW_TASK, or BaseActivity's startIntentAnim or
 * startIntentWithTransition with no flags set. The two wedding variants also set the shared
 * App.isWeddingAnimationPlaying flag before launching.
 */
package com.elvavan.cnmeach.newpack.util.animation;

import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.activity.NewAnimationActivity;
import com.elvavan.cnmeach.newpack.activity.NewAnimationActivity$PalazaAnimationType;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.R;

import net.dalrira.GetMissionAwardResult;
import net.dalrira.GoldEgg;

public class NewAnimationUtils {
	
	/**
	 * Unlike playLotteryResult, egg is not checked here, so a null egg is still put under the
	 * "egg" key and the screen is still launched.
	 */
	public static void playGiftOfRain(GoldEgg egg){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			// Entries that call startActivity set FLAG_ACTIVITY_NEW_TASK. Entries that use
			// BaseActivity's startIntentAnim or startIntentWithTransition leave the
			// flags unset.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_GIFT_OF_RAIN);
			intent.putExtra("egg", egg);
			context.startActivity(intent);
		}
	}
	
	public static void playLotteryResult(GoldEgg egg){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		// Needs both a non-null egg and a current activity; if either is missing the launch is
		// skipped silently.
		if (egg != null && context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_SHOW_LOTTERY_RESULT);
			intent.putExtra("egg", egg);
			context.startActivity(intent);
		}
	}
	
	public static void playMagicILoveYou(String fileid){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_MAGIC_I_LOVE_YOU);
			intent.putExtra("fileid", fileid);
			// isForWedding is always false here; playMagicILoveYouWithNick sends the same type
			// with a flag the caller chooses and an added nick.
			intent.putExtra("isForWedding", false);
			context.startActivity(intent);
		}
	}
	
	public static void playMagicILoveYouWithNick(String fileid, boolean isForWedding, String nick) {
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			// Set only once a current activity is found, and set to true whatever isForWedding
			// holds.
			App.isWeddingAnimationPlaying = true;
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_MAGIC_I_LOVE_YOU);
			intent.putExtra("fileid", fileid);
			intent.putExtra("isForWedding", isForWedding);
			intent.putExtra("nick", nick);
			context.startActivity(intent);
		}
	}
	
	public static void playDropShit(String fileid, boolean isMale){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_DROP_SHIT);
			intent.putExtra("fileid", fileid);
			// The gender flag travels under the key "male", so the receiving side must read that
			// key, not isMale.
			intent.putExtra("male", isMale);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Sends only the type and fileid, the same payload as playMagicLike, playMagicYourBitch and
	 * playShowUfoAnimation.
	 */
	public static void playMagicHappyBirthday(String fileid){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_MAGIC_HAPPY_BIRTHDAY);
			intent.putExtra("fileid", fileid);
			context.startActivity(intent);
		}
	}
	
	public static void playMagicLike(String fileid){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_MAGIC_LIKE);
			intent.putExtra("fileid", fileid);
			context.startActivity(intent);
		}
	}

	/**
	 * No "text" extra is added, while playHappyFestivalWithText uses the same type constant and
	 * adds one.
	 */
	public static void playHappyFestival(){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL);
			context.startActivity(intent);
		}
	}
	
	public static void playHappyFestivalWithText(String text){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_MAGIC_HAPPY_FESTIVAL);
			// A null text is still put under "text", so the key is present but holds null.
			intent.putExtra("text", text);
			context.startActivity(intent);
		}
	}
	
	public static void playMagicYourBitch(String fileid){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_MAGIC_YOUR_BITCH);
			intent.putExtra("fileid", fileid);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Sends only the type, with no further extras.
	 */
	public static void playGongxi(){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_GONGXI);
			context.startActivity(intent);
		}
	}
	
	public static void playShowUfoAnimation(String fileid){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_SHOW_UFO_ANIMATION);
			intent.putExtra("fileid", fileid);
			context.startActivity(intent);
		}
	}
	
	/**
	 * The two flower launchers differ only in their type constant; flowers is stored as a long
	 * extra, so the receiver must read it with getLongExtra.
	 */
	public static void playSendFlowerTwoResult(String fileid, String receiverId, long flowers){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_SEND_FLOWER_TWO_RESULT);
			intent.putExtra("fileid", fileid);
			intent.putExtra("receiverId", receiverId);
			intent.putExtra("flowers", flowers);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Same fileid, receiverId and flowers payload as playSendFlowerTwoResult, under the one-result
	 * type.
	 */
	public static void playSendFlowerOneResult(String fileid, String receiverId, long flowers){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_SEND_FLOWER_ONE_RESULT);
			intent.putExtra("fileid", fileid);
			intent.putExtra("receiverId", receiverId);
			intent.putExtra("flowers", flowers);
			context.startActivity(intent);
		}
	}
	
	/**
	 * From this launcher down to playRichPeopleCome, no flags are set and the start goes through
	 * BaseActivity's own methods, each sending nick and fileid.
	 */
	public static void playSuperCelebrity(String nick, String fileid){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_SUPER_COLEBRITY);
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", fileid);
			context.startIntentAnim(intent);
		}
	}
	
	public static void playMaxCelebrity(String nick, String fileid){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_MAX_COLEBRITY);
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", fileid);
			context.startIntentAnim(intent);
		}
	}

	/**
	 * The only launcher here that goes through startIntentWithTransition, handing explicit enter
	 * and exit animation resources to BaseActivity.
	 */
	public static void playNormalCelebrity(String nick, String fileid){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_NORMAL_COLEBRITY);
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", fileid);
			// the same anim resource is used for enter and exit
			context.startIntentWithTransition(intent, R.anim.stay_still, R.anim.stay_still);
		}
	}
	
	/**
	 * Sends no isForWedding extra and leaves App.isWeddingAnimationPlaying unchanged;
	 * playVipComingForWedding adds both.
	 */
	public static void playVipComing(String nick, String fileid){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_VIP_COMEING);
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", fileid);
			context.startIntentAnim(intent);
		}
	}
	
	/**
	 * Uses the same type as playVipComing, adds isForWedding, and sets App.isWeddingAnimationPlaying
	 * before launching.
	 */
	public static void playVipComingForWedding(String nick, String fileid, boolean isForWedding) {
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			// Set whatever isForWedding holds, and only when a current activity exists.
			App.isWeddingAnimationPlaying = true;
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_VIP_COMEING);
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", fileid);
			intent.putExtra("isForWedding", isForWedding);
			context.startIntentAnim(intent);
		}
	}
	
	/**
	 * Same nick and fileid payload sent through startIntentAnim; only the type constant differs
	 * from playVipComing.
	 */
	public static void playVipNoOneComing(String nick, String fileid){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_VIP_NO_ONE_COMEING);
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", fileid);
			context.startIntentAnim(intent);
		}
	}
	
	/**
	 * Another nick and fileid launch through startIntentAnim, differing only in type.
	 */
	public static void playGoddessCome(String nick, String fileid){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_GODDESS_COME);
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", fileid);
			context.startIntentAnim(intent);
		}
	}
	
	/**
	 * Same pattern as playGoddessCome, with its own type constant.
	 */
	public static void playNewPeopleCome(String nick, String fileid){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_NEW_PEOPLE_COME);
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", fileid);
			context.startIntentAnim(intent);
		}
	}
	/**
	 * Same nick and fileid launch via startIntentAnim under a separate type.
	 */
	public static void playMeiliCome(String nick, String fileid){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_MEILI_COME);
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", fileid);
			context.startIntentAnim(intent);
		}
	}
	
	/**
	 * Last of the nick and fileid launchers that use startIntentAnim.
	 */
	public static void playRichPeopleCome(String nick, String fileid){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_RICH_PEOPLE_COME);
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", fileid);
			context.startIntentAnim(intent);
		}
	}
	
	/**
	 * Sends only the type, through startIntentAnim and with no flags, unlike the other launchers
	 * that carry no extras.
	 */
	public static void playSwornComplete(){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_SWORN_COMPLETE);
			context.startIntentAnim(intent);
		}
	}
	
	/**
	 * This and the next two launchers send only the type, through startActivity with
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	public static void playMerryChristmasPeopleCome(){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_MERRY_CHRISTMAS_PEOPLE_COME);
			context.startActivity(intent);
		}
	}
	
	public static void playMerryChristmas(){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_MERRY_CHRISTMAS);
			context.startActivity(intent);
		}
	}
	
	public static void playHappyNewYear(){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_HAPPY_NEW_YEAR);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Four string extras naming the sender and receiver by avatar URL and by name; none of them is
	 * checked for null.
	 */
	public static void playGoldZone(String sendAvatarUrl, String getAvatarUrl, String sendName, String getName){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_GOLD_ZONE);
			intent.putExtra("sendAvatarUrl", sendAvatarUrl);
			intent.putExtra("getAvatarUrl", getAvatarUrl);
			intent.putExtra("sendName", sendName);
			intent.putExtra("getName", getName);
			context.startActivity(intent);
		}
	}
	
	/**
	 * This launcher uses the keys "nameStr" and "avatarStr" instead of the nick and fileid keys
	 * the others use.
	 */
	public static void playQixiCome(String name, String avatar){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_QIXI_COME);
			intent.putExtra("nameStr", name);
			intent.putExtra("avatarStr", avatar);
			
			context.startActivity(intent);
		}
	}
	
	public static void playFlyPig(String nick, String fileid, boolean isHorse){
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			// A second putExtra with the same key replaces the first, so isHorse true sends
			// TYPE_FLY_HORSE and false keeps TYPE_FLY_PIG.
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_FLY_PIG);
			if (isHorse) {
				intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_FLY_HORSE);
			}
			intent.putExtra("nick", nick);
			intent.putExtra("fileid", fileid);
			context.startIntentAnim(intent);
		}
	}
	
	public static void playAwardSuccess(GetMissionAwardResult result) {
		BaseActivity context = ActivityManager.getInstance().getCurrentActivity();
		if (context != null) {
			Intent intent = new Intent(context, NewAnimationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_AWARD_SUCCESS);
			// The whole result object goes under "result"; like GoldEgg above, it has to be a type
			// that an Intent putExtra overload accepts.
			intent.putExtra("result", result);
			context.startActivity(intent);
		}
	}
}
