/*
 * Refreshes the plaza header for the current view mode: the recent and featured tweet items, the
 * header layout, and the pager of top tweets, using static data held by LooveeService. viewMode 0
 * reads the plaza fields, 1 reads the guild fields, and any other value reads the org fields. Each
 * branch follows the same order: bind the recent item, bind the featured item, decide the header
 * visibility, fill the pager, then notify the tweet adapter. Tweet animations are queued on the
 * fragment at most once per tweet, because each tweet's animationRun flag is set before anything
 * is queued.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.plazanet.MagicItem;
import com.elvavan.cnmeach.newpack.plazanet.Tweet;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.animation.AnimationUtils;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.view.PlazaSweetListItem;

import net.dalrira.Gifts;
import net.calnovan.LooveeService;

/**
 * Posted to run the header refresh; it reads and writes the fragment's views directly, so it is
 * meant to run where those views may be touched.
 */
class PlazaFragment$21 implements Runnable {
    /**
     * Owning fragment whose header views, adapter and animation queue this refresh drives.
     */
    final PlazaFragment fragment;

    PlazaFragment$21(PlazaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Tag view of the featured item; only set when that item is shown.
        View view = null;
        // Mode 0 is the public plaza; the structure here is repeated for guild and org data below.
        if(PlazaFragment.viewMode == 0) {
            // A null recent tweet hides the recent item; the header check further down relies on
            // that.
            if(LooveeService.plazaRecentTweet != null) {
                this.fragment.recentItem.setVisibility(View.VISIBLE);
                TextView recentTag = this.fragment.recentItem.tagView;
                this.fragment.recentItem.setHandler(this.fragment.uiHandler);

                // An exception while queuing animations is only logged, so the tweet is still
                // bound below.
                try {
                    // Play the pending animations of the tweet only once.
                    if(LooveeService.plazaRecentTweet.isMagicPlay() && !LooveeService.plazaRecentTweet.isAnimationRun()) {
                        // The flag is set before queuing, so a later refresh of the same tweet
                        // object skips these animations even if queuing throws part way through.
                        LooveeService.plazaRecentTweet.setAnimationRun(true);
                        String giftId = LooveeService.plazaRecentTweet.getGiftId();
                        // A tweet with a gift id queues the UFO animation with the gift row looked
                        // up in App.database, then gets subtype "2" and a MagicItem with a fixed
                        // id so the bound item reflects it.
                        if(giftId != null) {
                            Gifts gifts = App.database.getGift(giftId);
                            this.fragment.queueAnimation(PlazaFragment$ANIMTYPE.UFO, gifts, null, null);
                            LooveeService.plazaRecentTweet.setSubtype("2");
                            MagicItem magicItem = new MagicItem();
                            magicItem.setId("18");
                            LooveeService.plazaRecentTweet.setMagicItem(magicItem);
                            LooveeService.plazaRecentTweet.setSubtype("2");
                        }

                        // Both decoration and bubble must be non-empty to queue SUPER_PALACE; this
                        // replaces any MagicItem set by the gift step above with one carrying
                        // another fixed id.
                        if(!TextUtils.isEmpty(LooveeService.plazaRecentTweet.getDecoration()) && !TextUtils.isEmpty(LooveeService.plazaRecentTweet.getBubble())) {
                            this.fragment.queueAnimation(PlazaFragment$ANIMTYPE.SUPER_PALACE, LooveeService.plazaRecentTweet, null, null);
                            MagicItem magicItem = new MagicItem();
                            magicItem.setId("22");
                            LooveeService.plazaRecentTweet.setMagicItem(magicItem);
                            LooveeService.plazaRecentTweet.setSubtype("2");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Binding comes after the magic item and subtype changes, so the recent item shows
                // the updated tweet.
                this.fragment.recentItem.bindTweet(this.fragment.titleBarActivity, LooveeService.plazaRecentTweet);
            } else {
                this.fragment.recentItem.setVisibility(View.GONE);
            }

            // The featured item is bound before its animations are checked, unlike the recent
            // item.
            if(LooveeService.plazaFeaturedTweet != null) {
                this.fragment.featuredItem.setVisibility(View.VISIBLE);
                this.fragment.featuredItem.bindTweet(this.fragment.titleBarActivity, LooveeService.plazaFeaturedTweet);
                this.fragment.featuredItem.setHandler(this.fragment.uiHandler);
                // view is set only here and in the matching steps of the other modes; it later
                // decides whether the guide animation can run.
                view = this.fragment.featuredItem.tagView;
                TextView featuredTag = this.fragment.featuredItem.tagView;
                // The click listener gets the featured tag view; what it does is defined by
                // PlazaFragment$21$1.
                view.setOnClickListener(new PlazaFragment$21$1(this, featuredTag));

                try {
                    if(LooveeService.plazaFeaturedTweet != null && LooveeService.plazaFeaturedTweet.isMagicPlay() && !LooveeService.plazaFeaturedTweet.isAnimationRun()) {
                        LooveeService.plazaFeaturedTweet.setAnimationRun(true);
                        // A non-empty coming value is queued as the COMING animation.
                        if(!StringUtil.isEmpty(LooveeService.plazaFeaturedTweet.getComing())) {
                            this.fragment.queueAnimation(PlazaFragment$ANIMTYPE.COMING, LooveeService.plazaFeaturedTweet.getComing(), null, null);
                        }

                        // A featured tweet with a game object is passed to updateTweetView once,
                        // on its first magic play.
                        if(LooveeService.plazaFeaturedTweet != null && LooveeService.plazaFeaturedTweet.getTweetGame() != null) {
                            LooveeService.plazaFeaturedTweet.getTweetGame();
                            this.fragment.updateTweetView(LooveeService.plazaFeaturedTweet);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.fragment.featuredItem.setVisibility(View.GONE);
            }

            // getVisibility() != 0 means not VISIBLE, since View.VISIBLE is 0. The header hides
            // only when there is no recent tweet and the featured item is either absent or hidden.
            if(LooveeService.plazaRecentTweet == null && (LooveeService.plazaFeaturedTweet == null || this.fragment.featuredItem.getVisibility() != 0)) {
                // The audio tip popup is dismissed together with the header, so it does not stay
                // on screen after the header is gone.
                if(this.fragment.audioTipPopup != null && this.fragment.audioTipPopup.isShowing()) {
                    this.fragment.audioTipPopup.dismiss();
                }

                this.fragment.headerLayout.setVisibility(View.GONE);
            } else {
                this.fragment.headerLayout.setVisibility(View.VISIBLE);
                // The preference defaults to true, so the guide animation plays until something
                // stores false under this key.
                App.isFirstShowUserSuperTop = App.preferences.getBoolean("isFirstShowUserSuperTop", true);
                // The guide runs only when a featured tweet was bound, because view stays null
                // otherwise.
                if(App.isFirstShowUserSuperTop && view != null) {
                    AnimationUtils.startGuideAnimation(this.fragment.titleBarActivity, view);
                }
            }

            // The pager and indicator start hidden and are shown only when top tweets exist.
            PlazaFragment.viewPager.setVisibility(View.GONE);
            this.fragment.pageIndicator.setVisibility(View.GONE);
            // A missing service or an empty topTweets list leaves the pager hidden.
            if(LooveeService.instance != null && LooveeService.instance.topTweets != null && LooveeService.instance.topTweets.size() > 0) {
                PlazaFragment.viewPager.setVisibility(View.VISIBLE);
                this.fragment.pageIndicator.setVisibility(View.VISIBLE);
                // refreshListCount runs before the slots are bound, so the pager is updated before
                // the loop writes into slotItems.
                this.fragment.refreshListCount();

                // Each top tweet is bound into the slot item at the same index, which assumes
                // slotItems has at least topTweets.size() entries. For example, 3 top tweets bind
                // slots 0, 1 and 2.
                for(int i = 0; i < LooveeService.instance.topTweets.size(); ++i) {
                    ((PlazaSweetListItem)this.fragment.slotItems.get(i)).bindTweet(this.fragment.titleBarActivity, (Tweet) LooveeService.instance.topTweets.get(i));
                }

                // The indicator shows one page for each top tweet, and the pager is reset to the
                // first page.
                this.fragment.pageIndicator.setPageCount(LooveeService.instance.topTweets.size());
                PlazaFragment.viewPager.setCurrentItem(0);
                // In this mode the featured item is hidden after the header decision above, and
                // only when top tweets exist and the featured tweet has both a summary and a
                // detail.
                if(LooveeService.plazaFeaturedTweet != null && !TextUtils.isEmpty(LooveeService.plazaFeaturedTweet.getSummary()) && !TextUtils.isEmpty(LooveeService.plazaFeaturedTweet.getDetail())) {
                    this.fragment.featuredItem.setVisibility(View.GONE);
                }

                // Showing the pager forces the header visible even if the earlier check hid it.
                this.fragment.headerLayout.setVisibility(View.VISIBLE);
            } else {
                PlazaFragment.viewPager.setVisibility(View.GONE);
                this.fragment.pageIndicator.setVisibility(View.GONE);
            }

            // The adapter is notified in every mode 0 path, whether or not the pager was filled.
            this.fragment.tweetAdapter.notifyDataSetChanged();
        } else if(PlazaFragment.viewMode == 1) {
            if(LooveeService.guildRecentTweet != null) {
                this.fragment.recentItem.setVisibility(View.VISIBLE);
                TextView recentTag = this.fragment.recentItem.tagView;
                this.fragment.recentItem.setHandler(this.fragment.uiHandler);
                // Here the recent tweet's animation queuing has no try block around it.
                if(LooveeService.guildRecentTweet.isMagicPlay() && !LooveeService.guildRecentTweet.isAnimationRun()) {
                    LooveeService.guildRecentTweet.setAnimationRun(true);
                    String giftId = LooveeService.guildRecentTweet.getGiftId();
                    if(giftId != null) {
                        Gifts gifts = App.database.getGift(giftId);
                        this.fragment.queueAnimation(PlazaFragment$ANIMTYPE.UFO, gifts, null, null);
                        MagicItem magicItem = new MagicItem();
                        magicItem.setId("18");
                        LooveeService.guildRecentTweet.setMagicItem(magicItem);
                        LooveeService.guildRecentTweet.setSubtype("2");
                    }

                    if(!TextUtils.isEmpty(LooveeService.guildRecentTweet.getDecoration()) && !TextUtils.isEmpty(LooveeService.guildRecentTweet.getBubble())) {
                        this.fragment.queueAnimation(PlazaFragment$ANIMTYPE.SUPER_PALACE, LooveeService.guildRecentTweet, null, null);
                        MagicItem magicItem = new MagicItem();
                        magicItem.setId("22");
                        LooveeService.guildRecentTweet.setMagicItem(magicItem);
                        LooveeService.guildRecentTweet.setSubtype("2");
                    }
                }

                this.fragment.recentItem.bindTweet(this.fragment.titleBarActivity, LooveeService.guildRecentTweet);
            } else {
                this.fragment.recentItem.setVisibility(View.GONE);
            }

            if(LooveeService.guildFeaturedTweet != null) {
                this.fragment.featuredItem.setVisibility(View.VISIBLE);
                this.fragment.featuredItem.bindTweet(this.fragment.titleBarActivity, LooveeService.guildFeaturedTweet);
                this.fragment.featuredItem.setHandler(this.fragment.uiHandler);
                view = this.fragment.featuredItem.tagView;
                TextView featuredTag = this.fragment.featuredItem.tagView;
                view.setOnClickListener(new PlazaFragment$21$2(this, featuredTag));

                try {
                    if(LooveeService.guildFeaturedTweet != null && LooveeService.guildFeaturedTweet.isMagicPlay() && !LooveeService.guildFeaturedTweet.isAnimationRun()) {
                        LooveeService.guildFeaturedTweet.setAnimationRun(true);
                        if(!StringUtil.isEmpty(LooveeService.guildFeaturedTweet.getComing())) {
                            this.fragment.queueAnimation(PlazaFragment$ANIMTYPE.COMING, LooveeService.guildFeaturedTweet.getComing(), null, null);
                        }

                        if(LooveeService.guildFeaturedTweet != null && LooveeService.guildFeaturedTweet.getTweetGame() != null) {
                            LooveeService.guildFeaturedTweet.getTweetGame();
                            this.fragment.updateTweetView(LooveeService.guildFeaturedTweet);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // In guild mode the featured item is hidden before the header check, so a featured
                // tweet with both a summary and a detail no longer keeps the header visible.
                if(LooveeService.guildFeaturedTweet != null && !TextUtils.isEmpty(LooveeService.guildFeaturedTweet.getSummary()) && !TextUtils.isEmpty(LooveeService.guildFeaturedTweet.getDetail())) {
                    this.fragment.featuredItem.setVisibility(View.GONE);
                }
            } else {
                this.fragment.featuredItem.setVisibility(View.GONE);
            }

            // Same rule as in mode 0: the header hides only when no recent tweet exists and the
            // featured item is absent or hidden.
            if(LooveeService.guildRecentTweet == null && (LooveeService.guildFeaturedTweet == null || this.fragment.featuredItem.getVisibility() != 0)) {
                this.fragment.headerLayout.setVisibility(View.GONE);
                if(this.fragment.audioTipPopup != null && this.fragment.audioTipPopup.isShowing()) {
                    this.fragment.audioTipPopup.dismiss();
                }
            } else {
                this.fragment.headerLayout.setVisibility(View.VISIBLE);
                App.isFirstShowUserSuperTop = App.preferences.getBoolean("isFirstShowUserSuperTop", true);
                if(App.isFirstShowUserSuperTop && view != null) {
                    AnimationUtils.startGuideAnimation(this.fragment.titleBarActivity, view);
                }
            }

            PlazaFragment.viewPager.setVisibility(View.GONE);
            this.fragment.pageIndicator.setVisibility(View.GONE);
            // The guild pager is filled from orgTopTweets under the same rules as topTweets in
            // mode 0.
            if(LooveeService.instance != null && LooveeService.instance.orgTopTweets != null && LooveeService.instance.orgTopTweets.size() > 0) {
                PlazaFragment.viewPager.setVisibility(View.VISIBLE);
                this.fragment.pageIndicator.setVisibility(View.VISIBLE);
                this.fragment.refreshListCount();

                for(int i = 0; i < LooveeService.instance.orgTopTweets.size(); ++i) {
                    ((PlazaSweetListItem)this.fragment.slotItems.get(i)).bindTweet(this.fragment.titleBarActivity, (Tweet) LooveeService.instance.orgTopTweets.get(i));
                }

                this.fragment.pageIndicator.setPageCount(LooveeService.instance.orgTopTweets.size());
                PlazaFragment.viewPager.setCurrentItem(0);
                this.fragment.headerLayout.setVisibility(View.VISIBLE);
            } else {
                PlazaFragment.viewPager.setVisibility(View.GONE);
                this.fragment.pageIndicator.setVisibility(View.GONE);
            }

            this.fragment.tweetAdapter.notifyDataSetChanged();
        } else {
            if(LooveeService.orgRecentTweet != null) {
                this.fragment.recentItem.setVisibility(View.VISIBLE);
                TextView recentTag = this.fragment.recentItem.tagView;
                this.fragment.recentItem.setHandler(this.fragment.uiHandler);
                if(LooveeService.orgRecentTweet.isMagicPlay() && !LooveeService.orgRecentTweet.isAnimationRun()) {
                    LooveeService.orgRecentTweet.setAnimationRun(true);
                    String giftId = LooveeService.orgRecentTweet.getGiftId();
                    if(giftId != null) {
                        Gifts gifts = App.database.getGift(giftId);
                        this.fragment.queueAnimation(PlazaFragment$ANIMTYPE.UFO, gifts, null, null);
                        MagicItem magicItem = new MagicItem();
                        magicItem.setId("18");
                        LooveeService.orgRecentTweet.setMagicItem(magicItem);
                        LooveeService.orgRecentTweet.setSubtype("2");
                    }

                    if(!TextUtils.isEmpty(LooveeService.orgRecentTweet.getDecoration()) && !TextUtils.isEmpty(LooveeService.orgRecentTweet.getBubble())) {
                        this.fragment.queueAnimation(PlazaFragment$ANIMTYPE.SUPER_PALACE, LooveeService.orgRecentTweet, null, null);
                        MagicItem magicItem = new MagicItem();
                        magicItem.setId("22");
                        LooveeService.orgRecentTweet.setMagicItem(magicItem);
                        LooveeService.orgRecentTweet.setSubtype("2");
                    }
                }

                // As in the other modes, binding follows the animation changes so the item shows
                // the magic item and subtype.
                this.fragment.recentItem.bindTweet(this.fragment.titleBarActivity, LooveeService.orgRecentTweet);
            } else {
                this.fragment.recentItem.setVisibility(View.GONE);
            }

            if(LooveeService.orgFeaturedTweet != null) {
                this.fragment.featuredItem.setVisibility(View.VISIBLE);
                this.fragment.featuredItem.bindTweet(this.fragment.titleBarActivity, LooveeService.orgFeaturedTweet);
                this.fragment.featuredItem.setHandler(this.fragment.uiHandler);
                view = this.fragment.featuredItem.tagView;
                TextView featuredTag = this.fragment.featuredItem.tagView;
                view.setOnClickListener(new PlazaFragment$21$3(this, featuredTag));

                try {
                    if(LooveeService.orgFeaturedTweet != null && LooveeService.orgFeaturedTweet.isMagicPlay() && !LooveeService.orgFeaturedTweet.isAnimationRun()) {
                        LooveeService.orgFeaturedTweet.setAnimationRun(true);
                        if(!StringUtil.isEmpty(LooveeService.orgFeaturedTweet.getComing())) {
                            this.fragment.queueAnimation(PlazaFragment$ANIMTYPE.COMING, LooveeService.orgFeaturedTweet.getComing(), null, null);
                        }

                        if(LooveeService.orgFeaturedTweet != null && LooveeService.orgFeaturedTweet.getTweetGame() != null) {
                            LooveeService.orgFeaturedTweet.getTweetGame();
                            this.fragment.updateTweetView(LooveeService.orgFeaturedTweet);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // No null check is needed here because this branch runs only when orgFeaturedTweet
                // is non-null; as in guild mode, the hide comes before the header check.
                if(!TextUtils.isEmpty(LooveeService.orgFeaturedTweet.getSummary()) && !TextUtils.isEmpty(LooveeService.orgFeaturedTweet.getDetail())) {
                    this.fragment.featuredItem.setVisibility(View.GONE);
                }
            } else {
                this.fragment.featuredItem.setVisibility(View.GONE);
            }

            // Same header rule as the other modes, applied to the org tweets.
            if(LooveeService.orgRecentTweet == null && (LooveeService.orgFeaturedTweet == null || this.fragment.featuredItem.getVisibility() != 0)) {
                this.fragment.headerLayout.setVisibility(View.GONE);
                if(this.fragment.audioTipPopup != null && this.fragment.audioTipPopup.isShowing()) {
                    this.fragment.audioTipPopup.dismiss();
                }
            } else {
                this.fragment.headerLayout.setVisibility(View.VISIBLE);
                App.isFirstShowUserSuperTop = App.preferences.getBoolean("isFirstShowUserSuperTop", true);
                if(App.isFirstShowUserSuperTop && view != null) {
                    AnimationUtils.startGuideAnimation(this.fragment.titleBarActivity, view);
                }
            }

            // The pager is shown only when sweet tweets exist and orgId, parsed with a fallback of
            // 0, equals remoteOrgCount. If the values differ, the pager and indicator stay hidden.
            PlazaFragment.viewPager.setVisibility(View.GONE);
            this.fragment.pageIndicator.setVisibility(View.GONE);
            if(LooveeService.instance == null || LooveeService.instance.otherOrgTopTweets == null || LooveeService.instance.otherOrgTopTweets.size() <= 0) {
                // This branch only repeats the reset above; the pager stays hidden when there is
                // no service or no other-org top tweets.
                PlazaFragment.viewPager.setVisibility(View.GONE);
                this.fragment.pageIndicator.setVisibility(View.GONE);
            } else if(NumericUtils.parseInt(PlazaFragment.orgId, 0) == this.fragment.remoteOrgCount) {
                PlazaFragment.viewPager.setVisibility(View.VISIBLE);
                this.fragment.pageIndicator.setVisibility(View.VISIBLE);
                this.fragment.refreshListCount();

                // Binds each other-org top tweet into its slot, with the same slot-count
                // assumption as the other modes.
                for(int i = 0; i < LooveeService.instance.otherOrgTopTweets.size(); ++i) {
                    ((PlazaSweetListItem)this.fragment.slotItems.get(i)).bindTweet(this.fragment.titleBarActivity, (Tweet) LooveeService.instance.otherOrgTopTweets.get(i));
                }

                this.fragment.pageIndicator.setPageCount(LooveeService.instance.otherOrgTopTweets.size());
                PlazaFragment.viewPager.setCurrentItem(0);
                this.fragment.headerLayout.setVisibility(View.VISIBLE);
            }

            // The adapter is notified even when the org id check keeps the pager hidden.
            this.fragment.tweetAdapter.notifyDataSetChanged();
        }

    }
}
