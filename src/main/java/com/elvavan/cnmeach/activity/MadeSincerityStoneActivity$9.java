/*
 * Receives broadcasts carrying the results of stone requests and applies them to the enclosing
 * MadeSincerityStoneActivity, writing its stone, stoneImages and stoneEffect fields directly. Any
 * broadcast with an action first triggers a general refresh. The action and an integer "code"
 * extra then pick the branch: code 0 updates the activity from the result, and each listed nonzero
 * code shows a centered toast with a matching message. Make-stone results are applied only while
 * the activity is current, but stone-info and wear results are applied regardless.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.util.animation.AnimationUtils;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.R;

import net.dalrira.Events;
import net.dalrira.Stone;

class MadeSincerityStoneActivity$9 extends BroadcastReceiver {
  /**
   * Enclosing activity whose fields and views every branch reads and updates; it is set once in
   * the constructor.
   */
  final MadeSincerityStoneActivity activity;

  MadeSincerityStoneActivity$9(MadeSincerityStoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Broadcasts without an action are ignored entirely, including the refresh.
    if (action != null) {
      activity.refresh();
      if (action.equals(Events.ACTION_MAKE_STONE_RESULT)) {
        // Only react while this activity is the one in front
        if (ActivityManager.getInstance().isCurrentActivity(activity)) {
          // A missing "code" extra defaults to 0, so it takes the success branch.
          switch (intent.getIntExtra("code", 0)) {
          case 0:
            activity.stone = (Stone)intent.getSerializableExtra("stone");
            // The layouts switch before the null check, so the made layout shows even if no stone
            // came with the intent.
            activity.hideView(R.id.stone_making_layout);
            activity.showView(R.id.stone_made_layout);
            // Images and the stone view update only when a stone was delivered; otherwise stone
            // stays null.
            if (activity.stone != null) {
              activity.stoneImages = activity.stone.getImages();
              activity.updateStoneImages();
              activity.updateStoneView();
            }
            break;
          case 101:
            MyToastUtil.getInstance().showCenterToast(activity.getString( R.string.stone_make_invalid_user));
            break;
          case 102:
            MyToastUtil.getInstance().showCenterToast(activity.getString( R.string.stone_make_failed));
            break;
          case 103:
            MyToastUtil.getInstance().showCenterToast(activity.getString( R.string.stone_max_level));
            break;
          case 999:
            MyToastUtil.getInstance().showCenterToast(activity.getString( R.string.request_failed));
            break;
          default:
            break;
          }
        }
      }else if(action.equals(Events.ACTION_STONE_INFO_RESULT)) {
        // Unlike the make-stone branch, this runs whether or not the activity is in front.
        switch(intent.getIntExtra("code", 0)) {
        case 0:
          activity.stone = (Stone)intent.getSerializableExtra("stone");
          if (activity.stone != null) {
            activity.stoneEffect = activity.stone.getEffect();
            activity.refresh(activity.stone);
          }
          break;
        case 101:
          MyToastUtil.getInstance().showCenterToast(activity.getString( R.string.stone_info_failed));
          break;
        case 999:
          MyToastUtil.getInstance().showCenterToast(activity.getString( R.string.request_failed));
          break;
        // Codes other than 0, 101 and 999 are silently ignored here.
        default:
          break;
        }
      }else if(action.equals(Events.ACTION_WEAR_STONE_RESULT)) {
          switch(intent.getIntExtra("code", 0)) {
            case 0 :
                // A "neck" type shows the fade overlay with true, and any other type passes false;
                // the stone view then updates in both cases.
                if (intent.getStringExtra("type").equals("neck"))
                  AnimationUtils.showFadeOverlay(activity, true);
                else
                  AnimationUtils.showFadeOverlay(activity, false);
                activity.updateStoneView();
                break;
            case 101:
              MyToastUtil.getInstance().showCenterToast(activity.getString( R.string.interact_unavailable));
              break;
            case 102:
              MyToastUtil.getInstance().showCenterToast(activity.getString( R.string.stone_use_too_often));
              break;
            case 103:
              MyToastUtil.getInstance().showCenterToast(activity.getString( R.string.balance_not_enough_short));
              break;
            case 999:
              MyToastUtil.getInstance().showCenterToast(activity.getString( R.string.request_failed));
              break;
            // Codes not listed above leave the view unchanged and show no message.
            default:
              break;
          }
      }
    }
  }
}
