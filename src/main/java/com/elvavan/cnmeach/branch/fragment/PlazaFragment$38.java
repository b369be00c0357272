/*
 * Runnable that serves the fragment's two static animation queues and starts at most one animation
 * per run; it does nothing while NewShareCropMagicViewActivity.instance is set.
 * pendingGoldEggAnims goes first: a pending head plays the people-come animation, otherwise the
 * first egg whose plaza type fits the view mode is taken from any position and played.
 * pendingMagicAnims is then served from its head and dispatched by type to NewAnimationUtils.
 * isAnimPlaying keeps a second animation from starting. While the fragment is hidden or in the
 * background, heads about other users are dropped unless their type is kept.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.activity.NewShareCropMagicViewActivity;
import com.elvavan.cnmeach.newpack.plazanet.MagicItem;
import com.elvavan.cnmeach.newpack.plazanet.Tweet;
import com.elvavan.cnmeach.newpack.util.animation.NewAnimationUtils;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.R;

import java.util.Iterator;

import net.dalrira.Gifts;
import net.dalrira.GoldEgg;

class PlazaFragment$38 implements Runnable {
   final PlazaFragment fragment;

   PlazaFragment$38(PlazaFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      // Fallback gender for MAGIC_5 when the item has no gender; nothing in this method changes
      // it, so that case passes false.
      boolean isMale = false;
      // While NewShareCropMagicViewActivity has a live instance, neither queue is touched and
      // every entry waits for a later run.
      if(NewShareCropMagicViewActivity.instance == null) {
         if(PlazaFragment.pendingGoldEggAnims != null && PlazaFragment.pendingGoldEggAnims.size() > 0) {
            // Only the head is checked for the pending flag and for the drop rule; the search
            // below may take a later entry.
            PlazaFragment$AnimAction action = (PlazaFragment$AnimAction)PlazaFragment.pendingGoldEggAnims.get(0);
            // Both flags must be set to play anything from this queue; if either is clear, control
            // goes to the drop rule in the else branch.
            if(this.fragment.isVisibleToUser && this.fragment.isForeground) {
               if(!this.fragment.isAnimPlaying) {
                  // A pending head plays once, has its flag cleared and stays at the head, so the
                  // next run treats it through the normal search. Returning here also skips the
                  // magic queue for this run.
                  if(action.pending) {
                     NewAnimationUtils.playMerryChristmasPeopleCome();
                     action.pending = false;
                     this.fragment.isAnimPlaying = true;
                     return;
                  }

                  // take the first queued egg that belongs to the current plaza mode
                  PlazaFragment$AnimAction handled = null;
                  // Example: in view mode 2 an egg of plaza type 0 is skipped and the first of
                  // type 1 is removed, while in mode 0 only type 0 matches. The break right after
                  // remove means the iterator is never advanced over the changed list.
                  Iterator iterator = PlazaFragment.pendingGoldEggAnims.iterator();
                  while(iterator.hasNext()) {
                     PlazaFragment$AnimAction next = (PlazaFragment$AnimAction)iterator.next();
                     GoldEgg goldEgg = (GoldEgg)next.obj;
                     if(goldEgg.getPlazaType() == 0 && PlazaFragment.viewMode == 0 || goldEgg.getPlazaType() == 1 && (PlazaFragment.viewMode == 1 || PlazaFragment.viewMode == 2)) {
                        PlazaFragment.pendingGoldEggAnims.remove(next);
                        handled = next;
                        break;
                     }
                  }

                  // If no entry fits the current mode, nothing plays from this queue and the magic
                  // queue below is tried instead.
                  if(handled != null) {
                     // The flag is set before dispatch, so any run during the animation skips the
                     // play paths of both queues.
                     this.fragment.isAnimPlaying = true;
                     switch(handled.type) {
                     // REDPACKET and GOLDEGG differ only in the animation, gift of rain or lottery
                     // result; both are fed the same GoldEgg object.
                     case REDPACKET: {
                        GoldEgg redPacket = (GoldEgg)handled.obj;
                        if(redPacket.getPlazaType() == 0 && PlazaFragment.viewMode == 0 || redPacket.getPlazaType() == 1 && (PlazaFragment.viewMode == 1 || PlazaFragment.viewMode == 2)) {
                           NewAnimationUtils.playGiftOfRain(redPacket);
                           return;
                        }

                        this.fragment.isAnimPlaying = false;
                        PlazaFragment.pendingGoldEggAnims.add(handled);
                        return;
                     }
                     case GOLDEGG: {
                        GoldEgg goldEgg = (GoldEgg)handled.obj;
                        // Same test as the search, so an egg taken there always plays. Otherwise
                        // it is put back at the tail and the flag is cleared.
                        if(goldEgg.getPlazaType() == 0 && PlazaFragment.viewMode == 0 || goldEgg.getPlazaType() == 1 && (PlazaFragment.viewMode == 1 || PlazaFragment.viewMode == 2)) {
                           NewAnimationUtils.playLotteryResult(goldEgg);
                           return;
                        }

                        this.fragment.isAnimPlaying = false;
                        PlazaFragment.pendingGoldEggAnims.add(handled);
                        return;
                     }
                     // Other types end the run without an animation, and the entry is not put back
                     // in the queue.
                     default:
                        return;
                     }
                  }
               }
            } else if((action.jid == null || !action.jid.equals(App.currentUser.getJid())) && (action.sendJid == null || !action.sendJid.equals(App.currentUser.getJid()))) {
               // UFO, GOLDEGG, SWORN_COMPLETE, MERRY_CHRISTMAS_PWOPLE_COME, MERRY_CHRISMAS and
               // HAPPY_NEW_YEAR heads are never dropped here.
               if(!action.type.equals(PlazaFragment$ANIMTYPE.UFO) && !action.type.equals(PlazaFragment$ANIMTYPE.GOLDEGG) && !action.type.equals(PlazaFragment$ANIMTYPE.SWORN_COMPLETE) && !action.type.equals(PlazaFragment$ANIMTYPE.MERRY_CHRISTMAS_PWOPLE_COME) && !action.type.equals(PlazaFragment$ANIMTYPE.MERRY_CHRISMAS) && !action.type.equals(PlazaFragment$ANIMTYPE.HAPPY_NEW_YEAR)) {
                  if(action.type.equals(PlazaFragment$ANIMTYPE.REDPACKET)) {
                     // A REDPACKET head is kept while the fragment is still visible to the user,
                     // even in the background; other types are dropped as soon as no animation is
                     // playing.
                     if(!this.fragment.isAnimPlaying && !this.fragment.isVisibleToUser) {
                        PlazaFragment.pendingGoldEggAnims.remove(action);
                     }
                  } else if(!this.fragment.isAnimPlaying) {
                     PlazaFragment.pendingGoldEggAnims.remove(action);
                  }
               }
            }
         }

         // Reached when the egg queue is empty, its search found nothing, an animation is already
         // playing, or the fragment is hidden or in the background.
         if(PlazaFragment.pendingMagicAnims != null && PlazaFragment.pendingMagicAnims.size() > 0) {
            PlazaFragment$AnimAction action = (PlazaFragment$AnimAction)PlazaFragment.pendingMagicAnims.get(0);
            if(this.fragment.isVisibleToUser && this.fragment.isForeground) {
               if(!this.fragment.isAnimPlaying) {
                  // Unlike the egg queue, this one is served strictly from the head, and the entry
                  // is removed before dispatch.
                  PlazaFragment$AnimAction handled = (PlazaFragment$AnimAction)PlazaFragment.pendingMagicAnims.remove(0);
                  this.fragment.isAnimPlaying = true;
                  switch(handled.type) {
                  case REDPACKET: {
                     GoldEgg redPacket = (GoldEgg)handled.obj;
                     // Here the plaza type must equal viewMode exactly. A type-1 packet plays in
                     // mode 1, but in mode 2 it goes to the tail with the flag cleared, whereas
                     // the egg queue accepts mode 2 for type 1.
                     if(redPacket.getPlazaType() == PlazaFragment.viewMode) {
                        NewAnimationUtils.playGiftOfRain(redPacket);
                        break;
                     }

                     this.fragment.isAnimPlaying = false;
                     PlazaFragment.pendingMagicAnims.add(handled);
                     break;
                  }
                  case GOLDEGG: {
                     GoldEgg goldEgg = (GoldEgg)handled.obj;
                     if(goldEgg.getPlazaType() == PlazaFragment.viewMode) {
                        NewAnimationUtils.playLotteryResult(goldEgg);
                        break;
                     }

                     this.fragment.isAnimPlaying = false;
                     PlazaFragment.pendingMagicAnims.add(handled);
                     break;
                  }
                  // COMING and KONG_MING_DENG are consumed without an animation and clear the flag
                  // at once, so the next run can start another.
                  case COMING: {
                     String coming = (String)handled.obj;
                     this.fragment.isAnimPlaying = false;
                     break;
                  }
                  case MAGIC_1:
                     NewAnimationUtils.playHappyFestival();
                     break;
                  // MAGIC_2 to MAGIC_6 cast obj to MagicItem and pass its nick to the animation.
                  case MAGIC_2:
                     NewAnimationUtils.playMagicILoveYou(((MagicItem)handled.obj).getNick());
                     break;
                  case MAGIC_3:
                     NewAnimationUtils.playMagicLike(((MagicItem)handled.obj).getNick());
                     break;
                  case MAGIC_4:
                     NewAnimationUtils.playMagicHappyBirthday(((MagicItem)handled.obj).getNick());
                     break;
                  case MAGIC_5: {
                     MagicItem magicItem = (MagicItem)handled.obj;
                     String nick = magicItem.getNick();
                     String gender = magicItem.getGender();
                     // Gender "male" gives true and any other non-empty value gives false. A
                     // gender that StringUtil.isEmpty calls empty falls back to isMale.
                     NewAnimationUtils.playDropShit(nick, !StringUtil.isEmpty(gender) ? gender.equals("male") : isMale);
                     break;
                  }
                  case MAGIC_6:
                     NewAnimationUtils.playMagicYourBitch(((MagicItem)handled.obj).getNick());
                     break;
                  case MAGIC_7:
                     NewAnimationUtils.playGongxi();
                     break;
                  case UFO: {
                     Gifts gif = (Gifts)handled.obj;
                     // With an empty nick no UFO animation is started.
                     if(!TextUtils.isEmpty(gif.getNick())) {
                        NewAnimationUtils.playShowUfoAnimation(gif.getNick());
                     }
                     break;
                  }
                  case SWORN_COMPLETE:
                     NewAnimationUtils.playSwornComplete();
                     break;
                  case MERRY_CHRISMAS:
                     NewAnimationUtils.playMerryChristmas();
                     break;
                  case HAPPY_NEW_YEAR:
                     NewAnimationUtils.playHappyNewYear();
                     break;
                  case VIP_COMING: {
                     // Each person-showing type from VIP_COMING on casts obj to Tweet and passes
                     // its nick and avatar.
                     Tweet tweet = (Tweet)handled.obj;
                     NewAnimationUtils.playVipComing(tweet.getNick(), tweet.getAvatar());
                     break;
                  }
                  case VIP_NUMBER_ONE: {
                     Tweet tweet = (Tweet)handled.obj;
                     NewAnimationUtils.playVipNoOneComing(tweet.getNick(), tweet.getAvatar());
                     break;
                  }
                  case NEW_PEOPLE_KING: {
                     Tweet tweet = (Tweet)handled.obj;
                     NewAnimationUtils.playNewPeopleCome(tweet.getNick(), tweet.getAvatar());
                     break;
                  }
                  case RICH_PEOPLE_KING: {
                     Tweet tweet = (Tweet)handled.obj;
                     NewAnimationUtils.playRichPeopleCome(tweet.getNick(), tweet.getAvatar());
                     break;
                  }
                  case GODDESS_COMING: {
                     Tweet tweet = (Tweet)handled.obj;
                     NewAnimationUtils.playGoddessCome(tweet.getNick(), tweet.getAvatar());
                     break;
                  }
                  case MEILI_KING: {
                     Tweet tweet = (Tweet)handled.obj;
                     NewAnimationUtils.playMeiliCome(tweet.getNick(), tweet.getAvatar());
                     break;
                  }
                  case SUPER_MINGREN: {
                     Tweet tweet = (Tweet)handled.obj;
                     NewAnimationUtils.playSuperCelebrity(tweet.getNick(), tweet.getAvatar());
                     break;
                  }
                  case ZHIZUN_MINGREN: {
                     Tweet tweet = (Tweet)handled.obj;
                     NewAnimationUtils.playMaxCelebrity(tweet.getNick(), tweet.getAvatar());
                     break;
                  }
                  case PUTONG_MINGREN: {
                     Tweet tweet = (Tweet)handled.obj;
                     NewAnimationUtils.playNormalCelebrity(tweet.getNick(), tweet.getAvatar());
                     break;
                  }
                  case SUPER_PALACE: {
                     Tweet tweet = (Tweet)handled.obj;
                     // SUPER_PALACE passes the tweet's bubble, effect, decoration and frame
                     // instead of nick and avatar.
                     NewAnimationUtils.playGoldZone(tweet.getBubble(), tweet.getEffect(), tweet.getDecoration(), tweet.getFrame());
                     break;
                  }
                  case MAGIC_8:
                     // MAGIC_8 and MAGIC_9 share one festival animation and differ only in the
                     // resource text shown.
                     NewAnimationUtils.playHappyFestivalWithText(this.fragment.titleBarActivity.getString(R.string.plaza_festival_one));
                     break;
                  case MAGIC_9:
                     NewAnimationUtils.playHappyFestivalWithText(this.fragment.titleBarActivity.getString(R.string.plaza_festival_two));
                     break;
                  case KONG_MING_DENG:
                     this.fragment.isAnimPlaying = false;
                     break;
                  case QIXI_WELCOME: {
                     Tweet tweet = (Tweet)handled.obj;
                     NewAnimationUtils.playQixiCome(tweet.getNick(), tweet.getAvatar());
                     break;
                  }
                  case FLY_PIG: {
                     Tweet tweet = (Tweet)handled.obj;
                     // FLY_PIG and FLY_HORSE share playFlyPig and differ only in the last
                     // argument, false or true.
                     NewAnimationUtils.playFlyPig(tweet.getNick(), tweet.getAvatar(), false);
                     break;
                  }
                  case FLY_HORSE: {
                     Tweet tweet = (Tweet)handled.obj;
                     NewAnimationUtils.playFlyPig(tweet.getNick(), tweet.getAvatar(), true);
                     break;
                  }
                  default:
                     break;
                  }
               }
            } else if((action.jid == null || !action.jid.equals(App.currentUser.getJid())) && (action.sendJid == null || !action.sendJid.equals(App.currentUser.getJid())) && !action.type.equals(PlazaFragment$ANIMTYPE.UFO) && !action.type.equals(PlazaFragment$ANIMTYPE.GOLDEGG) && !action.type.equals(PlazaFragment$ANIMTYPE.SWORN_COMPLETE) && !action.type.equals(PlazaFragment$ANIMTYPE.MERRY_CHRISTMAS_PWOPLE_COME) && !action.type.equals(PlazaFragment$ANIMTYPE.MERRY_CHRISMAS) && !action.type.equals(PlazaFragment$ANIMTYPE.PUTONG_MINGREN) && !action.type.equals(PlazaFragment$ANIMTYPE.ZHIZUN_MINGREN) && !action.type.equals(PlazaFragment$ANIMTYPE.SUPER_MINGREN) && !action.type.equals(PlazaFragment$ANIMTYPE.GODDESS_COMING) && !action.type.equals(PlazaFragment$ANIMTYPE.MEILI_KING) && !action.type.equals(PlazaFragment$ANIMTYPE.NEW_PEOPLE_KING) && !action.type.equals(PlazaFragment$ANIMTYPE.RICH_PEOPLE_KING) && !action.type.equals(PlazaFragment$ANIMTYPE.VIP_COMING) && !action.type.equals(PlazaFragment$ANIMTYPE.VIP_NUMBER_ONE) && !action.type.equals(PlazaFragment$ANIMTYPE.SUPER_PALACE) && !action.type.equals(PlazaFragment$ANIMTYPE.KONG_MING_DENG) && !action.type.equals(PlazaFragment$ANIMTYPE.QIXI_WELCOME) && !action.type.equals(PlazaFragment$ANIMTYPE.FLY_PIG) && !action.type.equals(PlazaFragment$ANIMTYPE.FLY_HORSE) && !action.type.equals(PlazaFragment$ANIMTYPE.HAPPY_NEW_YEAR)) {
               if(action.type.equals(PlazaFragment$ANIMTYPE.REDPACKET)) {
                  if(!this.fragment.isAnimPlaying && !this.fragment.isVisibleToUser) {
                     PlazaFragment.pendingMagicAnims.remove(action);
                  }
               } else if(!this.fragment.isAnimPlaying) {
                  PlazaFragment.pendingMagicAnims.remove(action);
               }
            }
         }
      }

   }
}
