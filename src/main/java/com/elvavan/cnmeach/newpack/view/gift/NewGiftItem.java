/*
 * Renders up to four gifts as a row of slots (photo, name, label with a small icon, type badge,
 * background and, in one mode, a corner mark and overlay photo) and turns a tap on a slot into a
 * gift popup, a detail screen, a broadcast or a direct send callback. Callers store gifts with
 * setGift and setPosition (plus setGiftList in list mode), then call refreshList or
 * refreshWithFlags, which first hide and clear every slot with resetViews and then bind each
 * filled slot again. The listMode flag chosen in the constructor picks the binder family and
 * decides whether a photo's tag holds an index into giftList or the Gifts object, which the shared
 * click listener reads back. Setters such as setShowDetail, setDirectCallback and
 * setUseCustomTitle only change what a later tap does.
 */
package com.elvavan.cnmeach.newpack.view.gift;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.activity.ReceiveGiftDetailInfoActivity;
import com.elvavan.cnmeach.newpack.activity.ShowCustomGiftDetailActivity;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.newpack.util.popwindow.ALPopWindowUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.Gifts;

/**
 * Both inflated layouts must contain every view id looked up in bindViews, because the fields are
 * bound once and then used with no null checks by resetViews and the binders.
 */
public class NewGiftItem extends LinearLayout {

    private final String logTag = "NewGiftItem";

    // 默认为列表模式
    boolean listMode = true;

    /**
     * Each slot N (1 to 4) uses the same set of views: rowN, titleTextN, cornerMarkN,
     * overlayPhotoN, photoN, nameTextN and badgeN, paired with giftN and positionN; the four slots
     * are handled by parallel code, so a change to one slot must be repeated in the other three.
     */
    private RelativeLayout row1;
    private TextView titleText1;
    private ImageView cornerMark1;
    private NetworkedCacheableImageView overlayPhoto1;
    private NetworkedCacheableImageView photo1;
    private TextView nameText1;
    private RelativeLayout row2;
    private TextView titleText2;
    private ImageView cornerMark2;
    private NetworkedCacheableImageView overlayPhoto2;
    private NetworkedCacheableImageView photo2;
    private TextView nameText2;
    private RelativeLayout row3;
    private TextView titleText3;
    private ImageView cornerMark3;
    private NetworkedCacheableImageView overlayPhoto3;
    private NetworkedCacheableImageView photo3;
    private TextView nameText3;
    private RelativeLayout row4;
    private TextView titleText4;
    private ImageView cornerMark4;
    private NetworkedCacheableImageView overlayPhoto4;
    private NetworkedCacheableImageView photo4;
    private TextView nameText4;
    /**
     * Only ever given a background by updateBottomBar.
     */
    private View bottomBar;
    /**
     * resetViews hides these two views on every refresh and nothing in this class shows them
     * again.
     */
    private NetworkedCacheableImageView defaultPhoto;
    private TextView hintText;

    private ImageView badge1;
    private ImageView badge2;
    private ImageView badge3;
    private ImageView badge4;

    /**
     * Kept across refreshes; a slot stays filled until setGift replaces its gift, including with
     * null to empty it.
     */
    private Gifts gift1;
    private Gifts gift2;
    private Gifts gift3;
    private Gifts gift4;
    /**
     * In list mode the binders put this value in the photo's tag, and a tap uses it as an index
     * into giftList, so it must be a valid position in that list.
     */
    private int position1;
    private int position2;
    private int position3;
    private int position4;
    /**
     * Raw list handed whole to the list popup; in direct-callback mode an element is cast to Gifts
     * on tap.
     */
    private ArrayList giftList;

    /**
     * Passed to every photo load and every popup so they know where the gift view was opened from.
     */
    private String source = "";
    /**
     * In list mode, chooses between opening the list popup (false) and calling sendGiftCallback at
     * once (true).
     */
    private boolean directCallback = false;
    /**
     * Read by the non-list binders; refreshWithFlags does not write its own showFlags argument
     * here, so only setShowFlags changes this value.
     */
    private boolean showFlags = false;

    /**
     * Set by markImagesReady and checked by both refresh methods before they reset the views.
     */
    private boolean imagesReady = false;

    /**
     * In non-list mode with showDetail off, picks the popup variant that takes sendGiftCallback
     * and a send-button title.
     */
    private boolean useCustomTitle = false;

    /**
     * Null unless passed to the first constructor or set later; the direct-callback path checks
     * for null, the popup paths pass it on as is.
     */
    private GiftPopWindow$OnSendGiftButtonClickCallback sendGiftCallback;

    private ALPopWindowUtils.NewPopWindowCallback popWindowCallback;

    /**
     * Inflates the layout into this view, so the children exist before bindViews looks them up; in
     * list mode it also marks useAltLayout for updateBottomBar.
     */
    public NewGiftItem(BaseActivity activity, boolean listMode, GiftPopWindow$OnSendGiftButtonClickCallback callback, ALPopWindowUtils.NewPopWindowCallback popWindowCallback, String source) {
        super(activity);
        this.listMode = listMode;
        // Non-list mode gets new_gift_item, list mode gets the square row layout.
        if (!listMode) {
            App.layoutInflater.inflate(R.layout.new_gift_item, this);
        } else {
            // Field initializers run right after super, so this assignment is not undone by the
            // initializer of useAltLayout declared further down.
            useAltLayout = true;
            App.layoutInflater.inflate(R.layout.dynamic_square_row_item_with_nothing_to_flags_edition, this);
        }
        this.popWindowCallback = popWindowCallback;
        // Must follow the inflate call, since findViewById only finds views already added to this
        // layout.
        bindViews();
        this.sendGiftCallback = callback;
        this.source = source;
    }

    /**
     * Takes no send callback, so sendGiftCallback stays null until setSendGiftCallback is called;
     * source is stored before inflation here, unlike the other constructor.
     */
    public NewGiftItem(BaseActivity activity, boolean listMode, String source, ALPopWindowUtils.NewPopWindowCallback popWindowCallback) {
        super(activity);
        this.source = source;
        this.listMode = listMode;
        // Both branches inflate the same layout; listMode only changes useAltLayout and the later
        // binding and click behaviour.
        if (!listMode) {
            App.layoutInflater.inflate(R.layout.dynamic_square_row_item_with_nothing_to_flags_edition, this);
        } else {
            useAltLayout = true;
            App.layoutInflater.inflate(R.layout.dynamic_square_row_item_with_nothing_to_flags_edition, this);
        }
        this.popWindowCallback = popWindowCallback;
        bindViews();
    }

    public void setShowFlags(boolean show) {
        this.showFlags = show;
    }

    public void setSendGiftCallback(GiftPopWindow$OnSendGiftButtonClickCallback callback) {
        this.sendGiftCallback = callback;
    }

    /**
     * Placement codes for setCompoundIcon: modeSingle puts the icon left of the text, modeMulti
     * right of it; every call in this class passes modeSingle.
     */
    private final int modeSingle = 1;
    private final int modeMulti = 2;

    public void setUseCustomTitle(boolean use) {
        this.useCustomTitle = use;
    }

    /**
     * Only sets imagesReady; the drawables passed in are not stored by this method.
     */
    public void markImagesReady(BitmapDrawable avatar, BitmapDrawable badgeImage, BitmapDrawable frameImage, BitmapDrawable cornerImage, BitmapDrawable cornerFrameImage) {
        imagesReady = true;
    }

    /**
     * Sent as the "jid" extra of the gift-clicked broadcast, so it should be set before a tap in
     * non-list mode with showDetail off.
     */
    private String jid;

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setDirectCallback(boolean callback) {
        this.directCallback = callback;
    }

    /**
     * When true (the default), a tap in non-list mode opens a detail activity instead of the gift
     * popup.
     */
    public void setShowDetail(boolean success) {
        this.showDetail = success;
    }

    private boolean showDetail = true;

    /**
     * Looks up all child views once and caches them in fields; the badges start with no drawable
     * since their icon is later set as a background resource instead.
     */
    private void bindViews() {

        nameText1 = (TextView) findViewById(R.id.nspDyDesc11);
        nameText2 = (TextView) findViewById(R.id.nspDyDesc21);
        nameText3 = (TextView) findViewById(R.id.nspDyDesc31);
        nameText4 = (TextView) findViewById(R.id.nspDyDesc41);

        badge1 = (ImageView) findViewById(R.id.vipLevelImage);
        badge2 = (ImageView) findViewById(R.id.vipLevelImage2);
        badge3 = (ImageView) findViewById(R.id.vipLevelImage3);
        badge4 = (ImageView) findViewById(R.id.vipLevelImage4);

        photo1 = (NetworkedCacheableImageView) findViewById(R.id.nspDyFace1);
        photo2 = (NetworkedCacheableImageView) findViewById(R.id.nspDyFace2);
        photo3 = (NetworkedCacheableImageView) findViewById(R.id.nspDyFace3);
        photo4 = (NetworkedCacheableImageView) findViewById(R.id.nspDyFace4);

        row1 = (RelativeLayout) findViewById(R.id.row1);
        row2 = (RelativeLayout) findViewById(R.id.row2);
        row3 = (RelativeLayout) findViewById(R.id.row3);
        row4 = (RelativeLayout) findViewById(R.id.row4);

        badge1.setImageDrawable(null);
        badge2.setImageDrawable(null);
        badge3.setImageDrawable(null);
        badge4.setImageDrawable(null);

        titleText1 = (TextView) findViewById(R.id.titleText1);
        titleText2 = (TextView) findViewById(R.id.titleText2);
        titleText3 = (TextView) findViewById(R.id.titleText3);
        titleText4 = (TextView) findViewById(R.id.titleText4);

        cornerMark1 = (ImageView) findViewById(R.id.cornerMark1);
        cornerMark2 = (ImageView) findViewById(R.id.cornerMark2);
        cornerMark3 = (ImageView) findViewById(R.id.cornerMark3);
        cornerMark4 = (ImageView) findViewById(R.id.cornerMark4);

        overlayPhoto1 = (NetworkedCacheableImageView) findViewById(R.id.overlayPhoto1);
        overlayPhoto2 = (NetworkedCacheableImageView) findViewById(R.id.overlayPhoto2);
        overlayPhoto3 = (NetworkedCacheableImageView) findViewById(R.id.overlayPhoto3);
        overlayPhoto4 = (NetworkedCacheableImageView) findViewById(R.id.overlayPhoto4);

        bottomBar = findViewById(R.id.bottomBar);

        defaultPhoto = (NetworkedCacheableImageView) findViewById(R.id.new_gift_default_photo);
        hintText = (TextView) findViewById(R.id.hintText);

    }

    public void setSource(String source) {
        this.source = source;
    }


    /**
     * Returns all four slots to an empty, hidden state so that a rebind only shows what the
     * current gifts need; both refresh methods call it before binding.
     */
    public void resetViews() {
        cornerMark1.setVisibility(View.GONE);
        cornerMark2.setVisibility(View.GONE);
        cornerMark3.setVisibility(View.GONE);
        cornerMark4.setVisibility(View.GONE);

        overlayPhoto1.setVisibility(View.GONE);
        overlayPhoto2.setVisibility(View.GONE);
        overlayPhoto3.setVisibility(View.GONE);
        overlayPhoto4.setVisibility(View.GONE);

        // A row becomes visible again only when its slot binder finds a gift, so empty slots stay
        // hidden.
        row1.setVisibility(View.GONE);
        row2.setVisibility(View.GONE);
        row3.setVisibility(View.GONE);
        row4.setVisibility(View.GONE);

        nameText1.setText("");
        nameText2.setText("");
        nameText3.setText("");
        nameText4.setText("");

        titleText1.setText("");
        titleText2.setText("");
        titleText3.setText("");
        titleText4.setText("");

        badge1.setVisibility(View.GONE);
        badge2.setVisibility(View.GONE);
        badge3.setVisibility(View.GONE);
        badge4.setVisibility(View.GONE);

        // Binders that load a photo show it again; a photo that is not loaded keeps this hidden
        // state.
        hideView(photo1);

        hideView(photo2);
        hideView(photo3);
        hideView(photo4);

        // Removes the label icons set by setCompoundIcon so an emptied slot keeps no stale icon.
        clearCompoundDrawables(nameText1);
        clearCompoundDrawables(nameText2);
        clearCompoundDrawables(nameText3);
        clearCompoundDrawables(nameText4);

        // Clears the frame behind each photo; binders then set gift_bg or a type-specific
        // background.
        clearBackground(R.id.photoRelivative1);
        clearBackground(R.id.photoRelivative2);
        clearBackground(R.id.photoRelivative3);
        clearBackground(R.id.photoRelivative4);
        // Detaching listeners means a tap on an empty slot does nothing, and it keeps the click
        // listener from reading a null tag, since each binder sets the tag before attaching the
        // listener.
        setClickListener((ImageView)photo1,null);
        setClickListener((ImageView)photo2,null);
        setClickListener((ImageView)photo3,null);
        setClickListener((ImageView)photo4,null);
        
        hideView(defaultPhoto);
        hideView(hintText);
    }

    /**
     * Must be the list whose indexes were given to setPosition, because a tap resolves the slot's
     * position against it.
     */
    public void setGiftList(ArrayList giftList) {
        this.giftList = giftList;
    }

    /**
     * Index 0 to 3 maps to slots 1 to 4; any other index is ignored, so setGift(4, g) changes
     * nothing.
     */
    public void setGift(int index, Gifts gift) {
        switch (index) {
            case 0:
                gift1 = gift;
                break;
            case 1:
                gift2 = gift;
                break;
            case 2:
                gift3 = gift;
                break;
            case 3:
                gift4 = gift;
                break;
        }
    }

    /**
     * Same 0 to 3 mapping as setGift; for example setPosition(2, 10) makes the third slot's photo
     * carry tag 10, and tapping it in list mode refers to giftList.get(10).
     */
    public void setPosition(int index, int pos) {
        switch (index) {
            case 0:
                position1 = pos;
                break;
            case 1:
                position2 = pos;
                break;
            case 2:
                position3 = pos;
                break;
            case 3:
                position4 = pos;
                break;

        }

    }

    /**
     * Full redraw without corner marks or overlays: clears the slots, styles the bottom bar, then
     * binds through bindAll.
     */
    public void refreshList(boolean showBottomBar) {

        if (!imagesReady) {
            new Throwable("你没有初始化bitmapdrawable");
        }
        // Resetting first matters because binders only switch on the parts a gift needs and never
        // hide leftovers from an earlier bind.
        resetViews();
        updateBottomBar(showBottomBar);
        bindAll();

    }

    /**
     * Same sequence as refreshList, except the binding step goes through bindAllWithFlags.
     */
    public void refreshWithFlags(boolean showBottomBar, boolean showFlags) {

        if (!imagesReady) {
            new Throwable("你没有初始化bitmapdrawable");
        }
        resetViews();
        updateBottomBar(showBottomBar);
        bindAllWithFlags(showFlags);

    }


    /**
     * List mode uses the Plain binders, which tag photos with positions; otherwise the Raw
     * binders, which tag photos with Gifts objects.
     */
    private void bindAll() {

        if (listMode) {
            bindFirstSlotPlain();
            bindSecondSlotPlain();
            bindThirdSlotPlain();
            bindFourthSlotPlain();
        } else {

            bindFirstSlotRaw();
            bindSecondSlotRaw();
            bindThirdSlotRaw();
            bindFourthSlotRaw();
        }

    }

    /**
     * The showFlags argument only reaches the list-mode binders, where it controls photo loading;
     * in non-list mode the Raw binders read the showFlags field instead.
     */
    private void bindAllWithFlags(boolean showFlags) {

        if (listMode) {
            bindFirstSlot(showFlags);
            bindSecondSlot(showFlags);
            bindThirdSlot(showFlags);
            bindFourthSlot(showFlags);
        } else {

            bindFirstSlotRaw();
            bindSecondSlotRaw();
            bindThirdSlotRaw();
            bindFourthSlotRaw();
        }

    }


    /**
     * List-mode binder for slot 1 when flags were requested; bindAllWithFlags calls it only while
     * listMode is true, so the list label branch is the one taken.
     */
    private void bindFirstSlot(boolean showFlags) {

        // A slot counts as filled only with a non-null gift whose id is non-empty; a gift with an
        // empty id is shown as an empty slot.
        if (gift1 != null && !TextUtils.isEmpty(gift1.getId())) {



            // The position is stored before the listener is attached, so the listener always finds
            // an Integer tag.
            photo1.setTag(position1);
            setDefaultClickListener(photo1);

            // gift_bg is the default frame; the badge chain below may replace it for hot, custom
            // and independence gifts.
            setBackgroundRes(R.id.photoRelivative1, R.drawable.gift_bg);
            row1.setVisibility(View.VISIBLE);
            // The photo is loaded and shown only when showFlags is true; otherwise it stays hidden
            // from resetViews with its old image still set.
            loadPhotoIfNeeded(photo1, gift1.getImageUrl(), showFlags);

            setGiftName(titleText1, gift1);
            // The first matching type wins, in the order title, hot, custom, independence,
            // special; a gift that is both hot and custom gets the hot badge and hot background.
            if (gift1.isTitleGift()) {
                badge1.setVisibility(View.VISIBLE);
                badge1.setBackgroundResource(R.drawable.title_icon);
            } else if (gift1.isHotGift()) {
                badge1.setVisibility(View.VISIBLE);
                badge1.setBackgroundResource(R.drawable.sg_gift_icon_hot_gift);
                setBackgroundRes(R.id.photoRelivative1, R.drawable.sg_gift_icon_hot_gift_bg);
            } else if(gift1.isCustomGift()){

                badge1.setVisibility(View.VISIBLE);
                badge1.setBackgroundResource(R.drawable.icons_vip_customgift_22);
                setBackgroundRes(R.id.photoRelivative1, R.drawable.gift_custom_bg);
            } else if (gift1.isIndependenceGift()) {
                badge1.setVisibility(View.VISIBLE);
                badge1.setBackgroundResource(R.drawable.icons_vip_independence_22);
                setBackgroundRes(R.id.photoRelivative1, R.drawable.gift_independence_bg);
            } else if (gift1.isSpecialGift()) {
                badge1.setVisibility(View.VISIBLE);
                badge1.setBackgroundResource(R.drawable.sg_gift_icon_special);
            } else {
                badge1.setVisibility(View.GONE);
            }

            // The list label gets badgeResFor's icon, which tells special-type gifts from all
            // others.
            if (listMode) {
                nameText1.setText(gift1.getListLabel());
                setCompoundIcon(badgeResFor(gift1), nameText1, modeSingle);
            } else {
                nameText1.setText(gift1.getDiamondLabel());
                setCompoundIcon(R.drawable.gift_small_diamond_icon, nameText1, modeSingle);
            }
        } else {

            // Empty slot: the frame and image are cleared and the tag removed; the row stays
            // hidden from resetViews.
            clearBackground(R.id.photoRelivative1);
            photo1.setTag(null);
            photo1.setImageDrawable(null);
        }
    }

    /**
     * Same steps as slot 1 in another order (label set before the badge); the final view state
     * matches slot 1's.
     */
    private void bindSecondSlot(boolean showFlags) {

        if (gift2 != null && !TextUtils.isEmpty(gift2.getId())) {
            
            photo2.setTag(position2);
            setBackgroundRes(R.id.photoRelivative2, R.drawable.gift_bg);
            setGiftName(titleText2, gift2);

            row2.setVisibility(View.VISIBLE);
            loadPhotoIfNeeded(photo2, gift2.getImageUrl(), showFlags);
            setDefaultClickListener(photo2);
            if (listMode) {
                nameText2.setText(gift2.getListLabel());
                setCompoundIcon(badgeResFor(gift2), nameText2, modeSingle);

            } else {

                nameText2.setText(gift2.getDiamondLabel());
                setCompoundIcon(R.drawable.gift_small_diamond_icon, nameText2, modeSingle);
            }
            if (gift2.isTitleGift()) {
                badge2.setVisibility(View.VISIBLE);
                badge2.setBackgroundResource(R.drawable.title_icon);
            } else if (gift2.isHotGift()) {
                badge2.setVisibility(View.VISIBLE);
                badge2.setBackgroundResource(R.drawable.sg_gift_icon_hot_gift);
                setBackgroundRes(R.id.photoRelivative2, R.drawable.sg_gift_icon_hot_gift_bg);
            } else if(gift2.isCustomGift()){

                badge2.setVisibility(View.VISIBLE);
                badge2.setBackgroundResource(R.drawable.icons_vip_customgift_22);
                setBackgroundRes(R.id.photoRelivative2, R.drawable.gift_custom_bg);
            } else if (gift2.isIndependenceGift()) {
                badge2.setVisibility(View.VISIBLE);
                badge2.setBackgroundResource(R.drawable.icons_vip_independence_22);
                setBackgroundRes(R.id.photoRelivative2, R.drawable.gift_independence_bg);
            } else if (gift2.isSpecialGift()) {
                badge2.setVisibility(View.VISIBLE);
                badge2.setBackgroundResource(R.drawable.sg_gift_icon_special);
            } else {
                badge2.setVisibility(View.GONE);
            }
        } else {

            photo2.setTag(null);
            clearBackground(R.id.photoRelivative2);
            photo2.setImageDrawable(null);

        }

    }

    /**
     * Slot 3 version of the list-mode flagged binder, with the same checks and badge order.
     */
    private void bindThirdSlot(boolean showFlags) {

        if (gift3 != null && !TextUtils.isEmpty(gift3.getId())) {
            
            photo3.setTag(position3);
            setBackgroundRes(R.id.photoRelivative3, R.drawable.gift_bg);
            setGiftName(titleText3, gift3);

            row3.setVisibility(View.VISIBLE);
            setDefaultClickListener(photo3);
            loadPhotoIfNeeded(photo3, gift3.getImageUrl(), showFlags);
            if (listMode) {
                nameText3.setText(gift3.getListLabel());
                setCompoundIcon(badgeResFor(gift3), nameText3, modeSingle);
            } else {

                nameText3.setText(gift3.getDiamondLabel());
                setCompoundIcon(R.drawable.gift_small_diamond_icon, nameText3, modeSingle);
            }
            if (gift3.isTitleGift()) {
                badge3.setVisibility(View.VISIBLE);
                badge3.setBackgroundResource(R.drawable.title_icon);
            } else if (gift3.isHotGift()) {
                badge3.setVisibility(View.VISIBLE);
                badge3.setBackgroundResource(R.drawable.sg_gift_icon_hot_gift);
                setBackgroundRes(R.id.photoRelivative3, R.drawable.sg_gift_icon_hot_gift_bg);
            } else if(gift3.isCustomGift()){

                badge3.setVisibility(View.VISIBLE);
                badge3.setBackgroundResource(R.drawable.icons_vip_customgift_22);
                setBackgroundRes(R.id.photoRelivative3, R.drawable.gift_custom_bg);
            } else if (gift3.isIndependenceGift()) {
                badge3.setVisibility(View.VISIBLE);
                badge3.setBackgroundResource(R.drawable.icons_vip_independence_22);
                setBackgroundRes(R.id.photoRelivative3, R.drawable.gift_independence_bg);
            } else if (gift3.isSpecialGift()) {
                badge3.setVisibility(View.VISIBLE);
                badge3.setBackgroundResource(R.drawable.sg_gift_icon_special);
            } else {
                badge3.setVisibility(View.GONE);
            }
        } else {

            photo3.setTag(null);
            clearBackground(R.id.photoRelivative3);
            photo3.setImageDrawable(null);

        }

    }

    /**
     * Unlike slots 1 to 3, this slot shows its photo explicitly and hides it when empty, so with
     * showFlags false its photo is visible but no new image is loaded into it.
     */
    private void bindFourthSlot(boolean showFlags) {
        if (gift4 != null && !TextUtils.isEmpty(gift4.getId())) {
            
            photo4.setTag(position4);
            showView(photo4);
            setDefaultClickListener(photo4);
            row4.setVisibility(View.VISIBLE);
            setBackgroundRes(R.id.photoRelivative4, R.drawable.gift_bg);
            setGiftName(titleText4, gift4);

            loadPhotoIfNeeded(photo4, gift4.getImageUrl(), showFlags);

            if (listMode) {
                nameText4.setText(gift4.getListLabel());
                setCompoundIcon(badgeResFor(gift4), nameText4, modeSingle);
            } else {

                nameText4.setText(gift4.getDiamondLabel());
                setCompoundIcon(R.drawable.gift_small_diamond_icon, nameText4, modeSingle);
            }
            if (gift4.isTitleGift()) {
                badge4.setVisibility(View.VISIBLE);
                badge4.setBackgroundResource(R.drawable.title_icon);
            } else if (gift4.isHotGift()) {
                badge4.setVisibility(View.VISIBLE);
                badge4.setBackgroundResource(R.drawable.sg_gift_icon_hot_gift);
                setBackgroundRes(R.id.photoRelivative4, R.drawable.sg_gift_icon_hot_gift_bg);
            } else if(gift4.isCustomGift()){

                badge4.setVisibility(View.VISIBLE);
                badge4.setBackgroundResource(R.drawable.icons_vip_customgift_22);
                setBackgroundRes(R.id.photoRelivative4, R.drawable.gift_custom_bg);
            } else if (gift4.isIndependenceGift()) {
                badge4.setVisibility(View.VISIBLE);
                badge4.setBackgroundResource(R.drawable.icons_vip_independence_22);
                setBackgroundRes(R.id.photoRelivative4, R.drawable.gift_independence_bg);
            } else if (gift4.isSpecialGift()) {
                badge4.setVisibility(View.VISIBLE);
                badge4.setBackgroundResource(R.drawable.sg_gift_icon_special);
            } else {
                badge4.setVisibility(View.GONE);
            }
        } else {

            photo4.setTag(null);
            hideView(photo4);
            clearBackground(R.id.photoRelivative4);
            photo4.setImageDrawable(null);
        }
    }

    /**
     * List-mode binder used by refreshList; it always loads the photo and has no custom-gift
     * branch.
     */
    private void bindFirstSlotPlain() {

        if (gift1 != null && !TextUtils.isEmpty(gift1.getId())) {
            
            photo1.setTag(position1);
            setDefaultClickListener(photo1);

            // Gives the same gift_bg frame as the other slots, only through setDefaultBackground.
            setDefaultBackground(R.id.photoRelivative1);
            setGiftName(titleText1, gift1);
            row1.setVisibility(View.VISIBLE);
            // loadPhoto passes the URL unchanged, whereas the flagged binders expand it with
            // App.getImageUrl first.
            loadPhoto(photo1, gift1.getImageUrl());

            // Order here is title, hot, special, independence; custom gifts fall through to no
            // badge, and a gift that is both special and independence gets the special badge with
            // the plain frame.
            if (gift1.isTitleGift()) {
                badge1.setVisibility(View.VISIBLE);
                badge1.setBackgroundResource(R.drawable.title_icon);
            } else if (gift1.isHotGift()) {
                badge1.setVisibility(View.VISIBLE);
                badge1.setBackgroundResource(R.drawable.sg_gift_icon_hot_gift);
                setBackgroundRes(R.id.photoRelivative1, R.drawable.sg_gift_icon_hot_gift_bg);
            } else if (gift1.isSpecialGift()) {
                badge1.setVisibility(View.VISIBLE);
                badge1.setBackgroundResource(R.drawable.sg_gift_icon_special);
            } else if (gift1.isIndependenceGift()) {
                badge1.setVisibility(View.VISIBLE);
                badge1.setBackgroundResource(R.drawable.icons_vip_independence_22);
                setBackgroundRes(R.id.photoRelivative1, R.drawable.gift_independence_bg);
            } else {
                badge1.setVisibility(View.GONE);
            }
            if (listMode) {

                nameText1.setText(gift1.getListLabel());
                setCompoundIcon(badgeResFor(gift1), nameText1, modeSingle);
            } else {
                nameText1.setText(gift1.getDiamondLabel());
                setCompoundIcon(R.drawable.gift_small_diamond_icon, nameText1, modeSingle);
            }

        } else {

            clearBackground(R.id.photoRelivative1);
            photo1.setTag(null);
            photo1.setImageDrawable(null);
        }
    }

    /**
     * Slot 2 version of the Plain binder, same condition and badge order as slot 1.
     */
    private void bindSecondSlotPlain() {

        if (gift2 != null && !TextUtils.isEmpty(gift2.getId())) {
            
            photo2.setTag(position2);
            setBackgroundRes(R.id.photoRelivative2, R.drawable.gift_bg);
            setGiftName(titleText2, gift2);
            row2.setVisibility(View.VISIBLE);
            loadPhoto(photo2, gift2.getImageUrl());
            setDefaultClickListener(photo2);
            if (listMode) {
                nameText2.setText(gift2.getListLabel());
                setCompoundIcon(badgeResFor(gift2), nameText2, modeSingle);
            } else {

                nameText2.setText(gift2.getDiamondLabel());
                setCompoundIcon(R.drawable.gift_small_diamond_icon, nameText2, modeSingle);
            }
            if (gift2.isTitleGift()) {
                badge2.setVisibility(View.VISIBLE);
                badge2.setBackgroundResource(R.drawable.title_icon);
            } else if (gift2.isHotGift()) {
                badge2.setVisibility(View.VISIBLE);
                badge2.setBackgroundResource(R.drawable.sg_gift_icon_hot_gift);
                setBackgroundRes(R.id.photoRelivative2, R.drawable.sg_gift_icon_hot_gift_bg);
            } else if (gift2.isSpecialGift()) {
                badge2.setVisibility(View.VISIBLE);
                badge2.setBackgroundResource(R.drawable.sg_gift_icon_special);
            } else if (gift2.isIndependenceGift()) {
                badge2.setVisibility(View.VISIBLE);
                badge2.setBackgroundResource(R.drawable.icons_vip_independence_22);
                setBackgroundRes(R.id.photoRelivative2, R.drawable.gift_independence_bg);
            } else {
                badge2.setVisibility(View.GONE);
            }
        } else {
            
            photo2.setTag(null);
            clearBackground(R.id.photoRelivative2);
            photo2.setImageDrawable(null);

        }

    }

    /**
     * Slot 3 version of the Plain binder.
     */
    private void bindThirdSlotPlain() {
        if (gift3 != null && !TextUtils.isEmpty(gift3.getId())) {
            
            photo3.setTag(position3);
            setBackgroundRes(R.id.photoRelivative3, R.drawable.gift_bg);
            row3.setVisibility(View.VISIBLE);
            setGiftName(titleText3, gift3);
            setDefaultClickListener(photo3);
            loadPhoto(photo3, gift3.getImageUrl());
            if (listMode) {
                nameText3.setText(gift3.getListLabel());
                setCompoundIcon(badgeResFor(gift3), nameText3, modeSingle);
            } else {

                nameText3.setText(gift3.getDiamondLabel());
                setCompoundIcon(R.drawable.gift_small_diamond_icon, nameText3, modeSingle);
            }
            if (gift3.isTitleGift()) {
                badge3.setVisibility(View.VISIBLE);
                badge3.setBackgroundResource(R.drawable.title_icon);
            } else if (gift3.isHotGift()) {
                badge3.setVisibility(View.VISIBLE);
                badge3.setBackgroundResource(R.drawable.sg_gift_icon_hot_gift);
                setBackgroundRes(R.id.photoRelivative3, R.drawable.sg_gift_icon_hot_gift_bg);
            } else if (gift3.isSpecialGift()) {
                badge3.setVisibility(View.VISIBLE);
                badge3.setBackgroundResource(R.drawable.sg_gift_icon_special);
            } else if (gift3.isIndependenceGift()) {
                badge3.setVisibility(View.VISIBLE);
                badge3.setBackgroundResource(R.drawable.icons_vip_independence_22);
                setBackgroundRes(R.id.photoRelivative3, R.drawable.gift_independence_bg);
            } else {
                badge3.setVisibility(View.GONE);
            }

        } else {

            photo3.setTag(null);
            clearBackground(R.id.photoRelivative3);
            photo3.setImageDrawable(null);

        }
    }

    /**
     * Slot 4 version of the Plain binder; unlike the flagged slot 4 binder it does not hide the
     * photo when the slot is empty, which resetViews has already done.
     */
    private void bindFourthSlotPlain() {

        if (gift4 != null && !TextUtils.isEmpty(gift4.getId())) {
            
            photo4.setTag(position4);
            setDefaultClickListener(photo4);
            setBackgroundRes(R.id.photoRelivative4, R.drawable.gift_bg);
            setGiftName(titleText4, gift4);

            row4.setVisibility(View.VISIBLE);
            loadPhoto(photo4, gift4.getImageUrl());
            if (listMode) {
                nameText4.setText(gift4.getListLabel());
                setCompoundIcon(badgeResFor(gift4), nameText4, modeSingle);
            } else {

                nameText4.setText(gift4.getDiamondLabel());
                setCompoundIcon(R.drawable.gift_small_diamond_icon, nameText4, modeSingle);
            }
            if (gift4.isTitleGift()) {
                badge4.setVisibility(View.VISIBLE);
                badge4.setBackgroundResource(R.drawable.title_icon);
            } else if (gift4.isHotGift()) {
                badge4.setVisibility(View.VISIBLE);
                badge4.setBackgroundResource(R.drawable.sg_gift_icon_hot_gift);
                setBackgroundRes(R.id.photoRelivative4, R.drawable.sg_gift_icon_hot_gift_bg);
            } else if (gift4.isSpecialGift()) {
                badge4.setVisibility(View.VISIBLE);
                badge4.setBackgroundResource(R.drawable.sg_gift_icon_special);
            } else if (gift4.isIndependenceGift()) {
                badge4.setVisibility(View.VISIBLE);
                badge4.setBackgroundResource(R.drawable.icons_vip_independence_22);
                setBackgroundRes(R.id.photoRelivative4, R.drawable.gift_independence_bg);
            } else {
                badge4.setVisibility(View.GONE);
            }
        } else {

            photo4.setTag(null);
            clearBackground(R.id.photoRelivative4);
            photo4.setImageDrawable(null);

        }

    }


    /**
     * Chooses the small icon beside a list label; by the equals contract a null type does not
     * match TYPE_SPECIAL and yields the normal icon.
     */
    private int badgeResFor(Gifts gift) {
        if (Gifts.TYPE_SPECIAL.equals(gift.getType())) {
            return R.drawable.sg_gift_special_icon;
        }

        return R.drawable.sg_gift_normal_gift_icon;

    }


    /**
     * Read only by updateBottomBar; the list-mode constructor branches set it to true.
     */
    private boolean useAltLayout = false;


    /**
     * Non-list binder used by both refresh methods; it tags the photo with the Gifts object so a
     * tap can open that gift's detail or popup.
     */
    private void bindFirstSlotRaw() {

        // Unlike the list binders, any non-null gift fills the slot, even one with an empty id.
        if (gift1 != null) {

            // The click listener casts this tag back to Gifts when listMode is false.
            photo1.setTag(gift1);
            showView(photo1);
            setDefaultClickListener(photo1);
            setBackgroundRes(R.id.photoRelivative1, R.drawable.gift_bg);
            setGiftName(titleText1, gift1);
            row1.setVisibility(View.VISIBLE);
            loadPhoto(photo1, gift1.getImageUrl());
            // Called only while listMode is false, so the diamond label and diamond icon branch is
            // the one taken.
            if (listMode) {
                nameText1.setText(gift1.getListLabel());
                setCompoundIcon(R.drawable.sg_gift_normal_gift_icon, nameText1, modeSingle);
            } else {

                nameText1.setText(gift1.getDiamondLabel());
                setCompoundIcon(R.drawable.gift_small_diamond_icon, nameText1, modeSingle);
            }
            if (gift1.isTitleGift()) {
                badge1.setVisibility(View.VISIBLE);
                badge1.setBackgroundResource(R.drawable.title_icon);
            } else if (gift1.isHotGift()) {
                badge1.setVisibility(View.VISIBLE);
                badge1.setBackgroundResource(R.drawable.sg_gift_icon_hot_gift);
                setBackgroundRes(R.id.photoRelivative1, R.drawable.sg_gift_icon_hot_gift_bg);
            } else if(gift1.isCustomGift()){

                badge1.setVisibility(View.VISIBLE);
                badge1.setBackgroundResource(R.drawable.icons_vip_customgift_22);
                setBackgroundRes(R.id.photoRelivative1, R.drawable.gift_custom_bg);
            } else if (gift1.isIndependenceGift()) {
                badge1.setVisibility(View.VISIBLE);
                badge1.setBackgroundResource(R.drawable.icons_vip_independence_22);
                setBackgroundRes(R.id.photoRelivative1, R.drawable.gift_independence_bg);
            } else if (gift1.isSpecialGift()) {
                badge1.setVisibility(View.VISIBLE);
                badge1.setBackgroundResource(R.drawable.sg_gift_icon_special);
            } else {
                badge1.setVisibility(View.GONE);
            }

            // With flags on, a filled slot gets a red corner mark and an overlay photo from the
            // gift's overlay URL.
            if (showFlags) {
                cornerMark1.setVisibility(View.VISIBLE);
                cornerMark1.setBackgroundResource(R.drawable.nsp_corner_mark_red);
                overlayPhoto1.setVisibility(View.VISIBLE);
                loadOverlayPhoto(overlayPhoto1, gift1.getOverlayImageUrl());
            }
        } else {

            // Empty slot: the photo is hidden and cleared; with flags on, a grey corner mark still
            // shows so the empty place stays marked.
            clearBackground(R.id.photoRelivative1);
            photo1.setTag(null);
            hideView(photo1);
            photo1.setImageDrawable(null);
            if (showFlags) {
                cornerMark1.setVisibility(View.VISIBLE);
                cornerMark1.setBackgroundResource(R.drawable.nsp_corner_mark_grey);
            }

        }
    }

    /**
     * Slot 2 version of the non-list binder: same tag, badge order and corner-mark rules as slot
     * 1.
     */
    private void bindSecondSlotRaw() {

        if (gift2 != null) {

            photo2.setTag(gift2);
            showView(photo2);
            setBackgroundRes(R.id.photoRelivative2, R.drawable.gift_bg);
            setGiftName(titleText2, gift2);
            row2.setVisibility(View.VISIBLE);
            loadPhoto(photo2, gift2.getImageUrl());
            setDefaultClickListener(photo2);
            if (listMode) {
                nameText2.setText(gift2.getListLabel());
                setCompoundIcon(R.drawable.sg_gift_normal_gift_icon, nameText2, modeSingle);
            } else {
                nameText2.setText(gift2.getDiamondLabel());
                setCompoundIcon(R.drawable.gift_small_diamond_icon, nameText2, modeSingle);
            }
            if (gift2.isTitleGift()) {
                badge2.setVisibility(View.VISIBLE);
                badge2.setBackgroundResource(R.drawable.title_icon);
            } else if (gift2.isHotGift()) {
                badge2.setVisibility(View.VISIBLE);
                badge2.setBackgroundResource(R.drawable.sg_gift_icon_hot_gift);
                setBackgroundRes(R.id.photoRelivative2, R.drawable.sg_gift_icon_hot_gift_bg);
            } else if(gift2.isCustomGift()){

                badge2.setVisibility(View.VISIBLE);
                badge2.setBackgroundResource(R.drawable.icons_vip_customgift_22);
                setBackgroundRes(R.id.photoRelivative2, R.drawable.gift_custom_bg);
            } else if (gift2.isIndependenceGift()) {
                badge2.setVisibility(View.VISIBLE);
                badge2.setBackgroundResource(R.drawable.icons_vip_independence_22);
                setBackgroundRes(R.id.photoRelivative2, R.drawable.gift_independence_bg);
            } else if (gift2.isSpecialGift()) {
                badge2.setVisibility(View.VISIBLE);
                badge2.setBackgroundResource(R.drawable.sg_gift_icon_special);
            } else {
                badge2.setVisibility(View.GONE);
            }

            if (showFlags) {
                cornerMark2.setVisibility(View.VISIBLE);
                cornerMark2.setBackgroundResource(R.drawable.nsp_corner_mark_red);
                overlayPhoto2.setVisibility(View.VISIBLE);
                loadOverlayPhoto(overlayPhoto2, gift2.getOverlayImageUrl());
            }
        } else {

            photo2.setTag(null);
            clearBackground(R.id.photoRelivative2);
            hideView(photo2);
            photo2.setImageDrawable(null);
            if (showFlags) {
                cornerMark2.setVisibility(View.VISIBLE);
                cornerMark2.setBackgroundResource(R.drawable.nsp_corner_mark_grey);
            }

        }
    }

    /**
     * Slot 3 version of the non-list binder.
     */
    private void bindThirdSlotRaw() {
        if (gift3 != null) {

            showView(photo3);
            photo3.setTag(gift3);
            setBackgroundRes(R.id.photoRelivative3, R.drawable.gift_bg);
            setGiftName(titleText3, gift3);
            row3.setVisibility(View.VISIBLE);
            setDefaultClickListener(photo3);
            loadPhoto(photo3, gift3.getImageUrl());
            if (listMode) {
                nameText3.setText(gift3.getListLabel());
                setCompoundIcon(R.drawable.sg_gift_normal_gift_icon, nameText3, modeSingle);
            } else {
                nameText3.setText(gift3.getDiamondLabel());
                setCompoundIcon(R.drawable.gift_small_diamond_icon, nameText3, modeSingle);
            }
            if (gift3.isTitleGift()) {
                badge3.setVisibility(View.VISIBLE);
                badge3.setBackgroundResource(R.drawable.title_icon);
            } else if (gift3.isHotGift()) {
                badge3.setVisibility(View.VISIBLE);
                badge3.setBackgroundResource(R.drawable.sg_gift_icon_hot_gift);
                setBackgroundRes(R.id.photoRelivative3, R.drawable.sg_gift_icon_hot_gift_bg);
            } else if(gift3.isCustomGift()){

                badge3.setVisibility(View.VISIBLE);
                badge3.setBackgroundResource(R.drawable.icons_vip_customgift_22);
                setBackgroundRes(R.id.photoRelivative3, R.drawable.gift_custom_bg);
            } else if (gift3.isIndependenceGift()) {
                badge3.setVisibility(View.VISIBLE);
                badge3.setBackgroundResource(R.drawable.icons_vip_independence_22);
                setBackgroundRes(R.id.photoRelivative3, R.drawable.gift_independence_bg);
            } else if (gift3.isSpecialGift()) {
                badge3.setVisibility(View.VISIBLE);
                badge3.setBackgroundResource(R.drawable.sg_gift_icon_special);
            } else {
                badge3.setVisibility(View.GONE);
            }

            if (showFlags) {
                cornerMark3.setVisibility(View.VISIBLE);
                cornerMark3.setBackgroundResource(R.drawable.nsp_corner_mark_red);
                overlayPhoto3.setVisibility(View.VISIBLE);
                loadOverlayPhoto(overlayPhoto3, gift3.getOverlayImageUrl());
            }
        } else {

            photo3.setTag(null);
            clearBackground(R.id.photoRelivative3);
            photo3.setImageDrawable(null);
            hideView(photo3);
            if (showFlags) {
                cornerMark3.setVisibility(View.VISIBLE);
                cornerMark3.setBackgroundResource(R.drawable.nsp_corner_mark_grey);
            }

        }

    }

    /**
     * Slot 4 shows its overlay photo through overlayPhoto4.
     */
    private void bindFourthSlotRaw() {

        // Shows the photo before tagging it; the tag and listener are both in place before any tap
        // can reach it.
        if (gift4 != null) {
            showView(photo4);
            photo4.setTag(gift4);
            setDefaultClickListener(photo4);
            setBackgroundRes(R.id.photoRelivative4, R.drawable.gift_bg);
            setGiftName(titleText4, gift4);
            row4.setVisibility(View.VISIBLE);
            loadPhoto(photo4, gift4.getImageUrl());
            if (listMode) {
                nameText4.setText(gift4.getListLabel());
                setCompoundIcon(R.drawable.sg_gift_normal_gift_icon, nameText4, modeSingle);
            } else {
                nameText4.setText(gift4.getDiamondLabel());
                setCompoundIcon(R.drawable.gift_small_diamond_icon, nameText4, modeSingle);
            }
            if (gift4.isTitleGift()) {
                badge4.setVisibility(View.VISIBLE);
                badge4.setBackgroundResource(R.drawable.title_icon);
            } else if (gift4.isHotGift()) {
                badge4.setVisibility(View.VISIBLE);
                badge4.setBackgroundResource(R.drawable.sg_gift_icon_hot_gift);
                setBackgroundRes(R.id.photoRelivative4, R.drawable.sg_gift_icon_hot_gift_bg);
            } else if(gift4.isCustomGift()){

                badge4.setVisibility(View.VISIBLE);
                badge4.setBackgroundResource(R.drawable.icons_vip_customgift_22);
                setBackgroundRes(R.id.photoRelivative4, R.drawable.gift_custom_bg);
            } else if (gift4.isIndependenceGift()) {
                badge4.setVisibility(View.VISIBLE);
                badge4.setBackgroundResource(R.drawable.icons_vip_independence_22);
                setBackgroundRes(R.id.photoRelivative4, R.drawable.gift_independence_bg);
            } else if (gift4.isSpecialGift()) {
                badge4.setVisibility(View.VISIBLE);
                badge4.setBackgroundResource(R.drawable.sg_gift_icon_special);
            } else {
                badge4.setVisibility(View.GONE);
            }

            if (showFlags) {
                cornerMark4.setVisibility(View.VISIBLE);
                cornerMark4.setBackgroundResource(R.drawable.nsp_corner_mark_red);
                overlayPhoto4.setVisibility(View.VISIBLE);
                loadOverlayPhoto(overlayPhoto4, gift4.getOverlayImageUrl());
            }
        } else {
            photo4.setTag(null);
            clearBackground(R.id.photoRelivative4);
            photo4.setImageDrawable(null);
            hideView(photo4);
            if (showFlags) {
                cornerMark4.setVisibility(View.VISIBLE);
                cornerMark4.setBackgroundResource(R.drawable.nsp_corner_mark_grey);
            }

        }

    }

    /**
     * Looks the frame up by id on each call; the id must exist in the inflated layout.
     */
    private void clearBackground(int id) {
        this.findViewById(id).setBackgroundDrawable(null);
    }

    private void setDefaultBackground(int id) {
        this.findViewById(id).setBackgroundResource(R.drawable.gift_bg);
    }

    private void setBackgroundRes(int framelayoutId, int resId) {
        this.findViewById(framelayoutId).setBackgroundResource(resId);
    }

    /**
     * Every branch sets the same drawable, so neither show nor useAltLayout changes the result.
     */
    private void updateBottomBar(boolean show) {


        if (!useAltLayout) {
            if (show) {
                bottomBar.setBackgroundResource(R.drawable.kxz_form_s);
            } else {
                bottomBar.setBackgroundResource(R.drawable.kxz_form_s);
            }
        } else {
            if (show) {
                bottomBar.setBackgroundResource(R.drawable.kxz_form_s);
            } else {
                bottomBar.setBackgroundResource(R.drawable.kxz_form_s);
            }
        }
    }


    /**
     * Loads the URL as given and then shows the view, so a photo hidden by resetViews becomes
     * visible again.
     */
    private void loadPhoto(NetworkedCacheableImageView view, String url) {
        view.loadWithRetryFlag(url, false, 0.0F, source, false, true);
        showView(view);
    }

    /**
     * Nothing loads when showFlags is false, and visibility is left as it is. The photo keeps
     * whatever resetViews set. The URL is expanded with App.getImageUrl.
     */
    private void loadPhotoIfNeeded(NetworkedCacheableImageView view, String url, boolean showFlags) {
        if (showFlags) {
            showView(view);
            view.loadWithRetryFlag(App.getImageUrl(url), false, 0.0F, source, false, true);
        }

    }

    /**
     * Passing null removes the listener, which resetViews uses to disable empty slots.
     */
    private void setClickListener(ImageView photo, OnClickListener listener) {
        photo.setOnClickListener(listener);
    }

    /**
     * Every filled slot shares this one listener, which tells slots apart only by the tapped
     * view's tag.
     */
    private void setDefaultClickListener(ImageView photo) {
        photo.setOnClickListener(itemClickListener);

    }

    // In list mode the tag holds the position in giftList, otherwise the Gifts itself
    private OnClickListener itemClickListener = new OnClickListener() {

        // A tap gives either a Gifts (non-list mode) or a position (list mode); the other value
        // stays null or -1.
        @Override
        public void onClick(View v) {

            Gifts gift = null;
            int pos = -1;
            if (listMode) {
                // Unboxes the Integer tag set by a list-mode binder; the tag is always present
                // because listeners are only attached after it is set.
                pos = (Integer) v.getTag();
            } else {

                gift = (Gifts) v.getTag();
            }

            onItemClicked(gift, pos);

        }
    };

    /**
     * Dispatches a tap: non-list mode opens a detail screen or a gift popup, list mode opens the
     * list popup or sends the gift straight through the callback.
     */
    private void onItemClicked(Gifts gift, int pos) {
        if (!listMode) {

            if (showDetail) {
                Intent intent = null;
                // Custom gifts get their own detail activity; all others use the generic
                // received-gift detail screen.
                if (gift.isCustomGift()) {

                    intent = new Intent(ActivityManager.getInstance().getCurrentActivity(), ShowCustomGiftDetailActivity.class);
                    intent.putExtra("gift", gift);
                } else {

                    intent = new Intent(ActivityManager.getInstance().getCurrentActivity(), ReceiveGiftDetailInfoActivity.class);
                }
                // Both detail screens receive the gift under the "gift" key; for custom gifts this
                // overwrites the identical extra set above.
                intent.putExtra("gift", gift);

                // Launched from whatever activity ActivityManager reports as current, not
                // necessarily the one that built this view.
                ActivityManager.getInstance().getCurrentActivity().startIntentAnim(intent);

            } else {
                // Both popups are anchored to this view and given the source and
                // popWindowCallback; only the custom-title variant also gets sendGiftCallback and
                // the send-gift title string.
                if (!useCustomTitle) {

                    ShowGiftPopWindowsUtil.getInstance().showGiftPopWindowWithMode(App.appContext, this, gift, source, popWindowCallback, false);
                } else {
                    ShowGiftPopWindowsUtil.getInstance().showGiftPopWindowWithCallback(App.appContext, this, gift, source, popWindowCallback, false, sendGiftCallback, App.appContext.getString(R.string.APP_send_gift));
                }

                // After the popup opens, a broadcast announces the tapped gift id and the jid set
                // by setJid.
                Intent intent = new Intent(Events.ACTION_GIFT_CLICKED);
                intent.putExtra("giftid", gift.getId());
                intent.putExtra("jid", jid);

                App.appContext.sendBroadcast(intent);
            }

        } else {
            // The list popup receives the whole giftList and the tapped position so it can start
            // at that gift.
            if (!directCallback) {
                ShowGiftPopWindowsUtil.getInstance().showGiftListPopWindow(App.appContext, this, giftList, pos, sendGiftCallback, source, popWindowCallback, false);
            } else {
                if (sendGiftCallback != null) {
                    // Sends the gift at the tapped position right away; giftList must hold a Gifts
                    // at that index or the cast and lookup fail.
                    sendGiftCallback.onSendGift((Gifts) giftList.get(pos), false);
                }
            }

        }
    }


    /**
     * Loads the icon, sizes it to 10dp square and attaches it beside the text; a mode other than
     * modeSingle or modeMulti leaves the text's drawables unchanged.
     */
    private void setCompoundIcon(int iconId, TextView text, int mode) {
        Drawable drawableLeft = App.appContext.getResources().getDrawable(iconId);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the icon has no size.
        drawableLeft.setBounds(0, 0, App.dipToPx(App.appContext, 10.0F), App.dipToPx(App.appContext, 10.0F));
        if (mode == modeSingle) {
            text.setCompoundDrawables(drawableLeft, null, null, null);
        } else if (mode == modeMulti) {
            text.setCompoundDrawables(null, null, drawableLeft, null);
        }
    }

    /**
     * Removes all four compound drawables, including ones placed by setCompoundIcon.
     */
    private void clearCompoundDrawables(TextView text) {
        text.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Null-safe so it can be called on views a layout might not contain.
     */
    private void showView(View view) {
        if (null != view) {
            view.setVisibility(VISIBLE);
        }
    }

    private void hideView(View view) {
        if (null != view) {
            view.setVisibility(GONE);
        }
    }

    /**
     * The title shows the gift's name in every binder, separate from the list or diamond label in
     * nameText.
     */
    private void setGiftName(TextView title, Gifts gift) {
        title.setText(gift.getName());
    }


    /**
     * The URL is expanded with App.getImageUrl and loaded with load, not loadWithRetryFlag.
     */
    private void loadOverlayPhoto(NetworkedCacheableImageView photo1, String remoteUrl) {
        // Loads into the overlay view passed in; the parameter name photo1 does not mean slot 1,
        // since each slot passes its own overlay view.
        photo1.load(App.getImageUrl(remoteUrl), false, 0.0F, source);
    }
}
