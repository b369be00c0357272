/*
 * Main UI handler of the send screen. It overrides dispatchMessage, so messages are handled when
 * dispatched, including direct dispatchMessage calls. Message 0 closes the bottom panel and resets
 * its icons and flags, 2 and 3 manage the tip popup, and 5 clears panels and clicks send. Message
 * 4 recomputes price, priceCode and the price hint from currentMagic, the rank and friend options
 * and the plaza or group price configs. Message 1 stores a colour key, colours the input and
 * queues message 4 for 200 ms later. Other codes are ignored.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.PlazaFreeTimer;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.R;

import net.calnovan.LooveeService;

class PlazaSendActivity$7 extends Handler {
    final PlazaSendActivity activity;

    PlazaSendActivity$7(PlazaSendActivity plazaSendActivity) {
        this.activity = plazaSendActivity;
    }

    @Override
    public void dispatchMessage(Message message) {
        // Every labelled case except 1, and the default, return from inside the switch.
        switch (message.what) {
        default: {
            return;
        }
        case 2: {
            // Clears pendingPanel; once tipShown is already true, each further message 2 resets
            // the input button background.
            this.activity.pendingPanel = false;
            if (this.activity.tipShown) {
                this.activity.inputButton.setBackgroundResource(R.drawable.plaza_send_keyboard_bg);
            }
            this.activity.tipShown = true;
            return;
        }
        case 3: {
            // The popup is dismissed and shown again 20 px left of and 3 px below the input
            // button, and tipShown is cleared, so the next message 2 will not reset the
            // background.
            if (this.activity.tipWindow != null) {
                this.activity.tipShown = false;
                this.activity.tipWindow.dismiss();
                this.activity.tipWindow.showAsDropDown(
                        this.activity.inputButton, -20, 3);
            }
            return;
        }
        case 0: {
            // Acts only while the panel holds a view, so a second message 0 does nothing.
            if (this.activity.panelContainer.getChildCount() > 0) {
                this.activity.panelContainer.removeAllViews();
                this.activity.panelContainer.setVisibility(View.GONE);
                this.activity.toggleIcon
                        .setImageResource(R.drawable.plaza_send_game_off);
                this.activity.magicIcon
                        .setImageResource(R.drawable.plaza_send_magic_off);
                this.activity.panelOpen = false;
                this.activity.emojiOpen = false;
                this.activity.magicOpen = false;
                // timerHandler gets its message 0 only after a 200 ms delay.
                this.activity.timerHandler.sendEmptyMessageDelayed(0, 200L);
            }
            return;
        }
        case 4: {
            // refresh the price hint for the current send options
            int textId;
            // Plaza branch. Each later check overrides the earlier ones, so the priority is base,
            // magic, rank, friend, rank and friend, then magic with friend. For example, with rank
            // and friend selected and no magic, price stays the topmost price, priceCode ends as
            // "10027" and the top-friend text is used.
            if (StringUtil.isEmpty(this.activity.groupId)) {
                this.activity.price = NumericUtils.parseLongOrDefault(
                        LooveeService.instance.plazaPriceConfig.getNormalPrice(), 0);
                // priceCode is reset on every refresh, so no code from earlier options survives; a
                // magic alone leaves it at "10024" because only rank and friend change it.
                this.activity.priceCode = "10024";
                textId = R.string.plaza_price_base;
                if (PlazaSendActivity.currentMagic != null) {
                    this.activity.price = PlazaSendActivity.currentMagic
                            .getPlazaPrice();
                    textId = R.string.plaza_price_magic;
                }
                if (this.activity.rankSelected) {
                    if (LooveeService.instance.plazaPriceConfig != null) {
                        this.activity.price = NumericUtils.parseLongOrDefault(
                                LooveeService.instance.plazaPriceConfig.getTopmostPrice(), 0);
                    }
                    this.activity.priceCode = "10026";
                    textId = R.string.plaza_price_top;
                }
                if (this.activity.friendSelected) {
                    if (LooveeService.instance.plazaPriceConfig != null) {
                    }
                    this.activity.priceCode = "10025";
                    textId = R.string.plaza_price_friend;
                }
                if (this.activity.rankSelected && this.activity.friendSelected) {
                    if (LooveeService.instance.plazaPriceConfig != null) {
                    }
                    this.activity.priceCode = "10027";
                    textId = R.string.plaza_price_top_friend;
                }
                // A magic with friend selected takes back the magic price and the magic-friend
                // text, but priceCode keeps the friend value set above.
                if (PlazaSendActivity.currentMagic != null
                        && this.activity.friendSelected) {
                    this.activity.price = PlazaSendActivity.currentMagic
                            .getPlazaPrice();
                    textId = R.string.plaza_price_magic_friend;
                }
                String template = this.activity.getString(textId);
                // The two magic templates take the magic name and then the price; every other
                // template takes the price alone.
                CharSequence charSequence = PlazaSendActivity.currentMagic != null
                        && (textId == R.string.plaza_price_magic || textId == R.string.plaza_price_magic_friend) ? String
                        .format(template,
                                PlazaSendActivity.currentMagic
                                        .getName(), ""
                                        + this.activity.price)
                        : String.format(template,
                                "" + this.activity.price);
                // At level 2 or above, a plain post with no magic and code "10024" shows the
                // free-for-level text instead; price keeps its computed value.
                if (PlazaSendActivity.currentMagic == null
                        && "10024".equals(this.activity.priceCode)
                        && App.currentUser.getLevel() >= 2) {
                    charSequence = this.activity
                            .getString(R.string.plaza_send_free_for_level);
                }
                this.activity.priceText.setText(charSequence);
            } else {
                // Group branch: same override order as the plaza branch, with prices from
                // groupPriceConfig. A magic uses its discount price when isDiscounted, otherwise
                // getGroupPrice.
                this.activity.price = NumericUtils.parseLongOrDefault(
                        LooveeService.instance.groupPriceConfig.getNormalPrice(), 0);
                this.activity.priceCode = "10024";
                textId = R.string.plaza_group_price_base;
                if (PlazaSendActivity.currentMagic != null) {
                    if (PlazaSendActivity.currentMagic.isDiscounted()) {
                        this.activity.price = NumericUtils
                                .parseLongOrDefault(
                                        PlazaSendActivity.currentMagic.getDiscountPrice(), 0);
                        textId = R.string.plaza_group_price_magic_discount;
                    } else {
                        this.activity.price = PlazaSendActivity.currentMagic
                                .getGroupPrice();
                        textId = R.string.plaza_group_price_magic;
                    }
                }
                if (this.activity.rankSelected) {
                    if (LooveeService.instance.groupPriceConfig != null) {
                        this.activity.price = NumericUtils.parseLongOrDefault(
                                LooveeService.instance.groupPriceConfig.getTopmostPrice(), 0);
                    }
                    this.activity.priceCode = "10026";
                    textId = R.string.plaza_group_price_top;
                }
                if (this.activity.friendSelected) {
                    if (LooveeService.instance.groupPriceConfig != null) {
                    }
                    this.activity.priceCode = "10025";
                    textId = R.string.plaza_group_price_friend;
                }
                if (this.activity.rankSelected && this.activity.friendSelected) {
                    if (LooveeService.instance.groupPriceConfig != null) {
                    }
                    this.activity.priceCode = "10027";
                    textId = R.string.plaza_group_price_top_friend;
                }
                if (PlazaSendActivity.currentMagic != null
                        && this.activity.friendSelected) {
                    if (PlazaSendActivity.currentMagic.isDiscounted()) {
                        this.activity.price = NumericUtils
                                .parseLongOrDefault(
                                        PlazaSendActivity.currentMagic.getDiscountPrice(), 0);
                        textId = R.string.plaza_group_price_magic_discount;
                    } else {
                        this.activity.price = PlazaSendActivity.currentMagic
                                .getGroupPrice();
                        textId = R.string.plaza_group_price_magic;
                    }
                }
                String template = this.activity.getString(textId);
                // Without a magic template this stays null and is filled below from textId.
                CharSequence charSequence = PlazaSendActivity.currentMagic != null
                        && (textId == R.string.plaza_group_price_magic_discount || textId == R.string.plaza_group_price_magic) ? String
                        .format(template,
                                PlazaSendActivity.currentMagic
                                        .getName(), ""
                                        + this.activity.price)
                        : null;
                // A magic with free uses left (getFreeCount above 0) shows the free-magic text
                // instead of the priced one, while price keeps the magic price.
                if (charSequence != null) {
                    if (PlazaSendActivity.currentMagic.getFreeCount() > 0) {
                        charSequence = this.activity
                                .getString(
                                        R.string.plaza_group_magic_free,
                                        PlazaSendActivity.currentMagic
                                                .getName());
                    }
                } else if (textId == R.string.plaza_group_price_base) {
                    // Reached only when no magic, rank or friend changed textId. No targetUser, or
                    // a target equal to an active myOrg, shows a fixed text; otherwise the org
                    // price applies, 200 when getUpgradePrice does not parse.
                    if (this.activity.targetUser == null) {
                        charSequence = this.activity
                                .getString(R.string.plaza_send_free);
                        this.activity.price = 0;
                    } else {
                        boolean orgActive = LooveeService.instance.myOrg != null
                                && LooveeService.instance.myOrg
                                        .isJoined();
                        if (orgActive
                                && this.activity.targetUser
                                        .getId()
                                        .equals(LooveeService.instance.myOrg
                                                .getId())) {
                            charSequence = this.activity
                                    .getString(R.string.plaza_send_free);
                            this.activity.price = 0;
                        } else {
                            this.activity.price = NumericUtils
                                    .parseLongOrDefault(
                                            LooveeService.instance.groupPriceConfig
                                                    .getUpgradePrice(), 200);
                            charSequence = String
                                    .format(template,
                                            ""
                                                    + this.activity.price);
                        }
                    }
                    // The level check comes last in this path, so at level 2 or above it replaces
                    // the free text and the org price text alike.
                    if (App.currentUser.getLevel() >= 2) {
                        charSequence = this.activity
                                .getString(R.string.plaza_send_free_for_level);
                    }
                } else {
                    // Rank, friend or both: the chosen template is filled with the price alone.
                    charSequence = String.format(template,
                            "" + this.activity.price);
                }
                // While PlazaFreeTimer has seconds left, only group "1" with no rank, friend or
                // magic shows the free text; for example, with groupId "1", nothing selected and
                // 30 seconds left, the free text shows. Price is left unchanged either way.
                if (PlazaFreeTimer.remainingSeconds > 0L) {
                    if (this.activity.rankSelected || this.activity.friendSelected
                            || PlazaSendActivity.currentMagic != null
                            || StringUtil.isEmpty(this.activity.groupId)
                            || !this.activity.groupId.equals("1")) {
                        CharSequence shownText = charSequence;
                        this.activity.priceText.setText(shownText);
                    } else {
                        CharSequence freeText = this.activity
                                .getString(R.string.plaza_send_free);
                        this.activity.priceText.setText(freeText);
                    }
                } else {
                    CharSequence shownText = charSequence;
                    this.activity.priceText.setText(shownText);
                }
            }
            return;
        }
        case 5: {
            // Panels are cleared before the send button is clicked from code.
            this.activity.clearPanels();
            this.activity.sendButton.performClick();
            return;
        }
        // Case 1 has no body and falls out of the switch, so only message 1 reaches the colour
        // handling below.
        case 1: 
        }
        // obj must be a String or null, for example "red" from the magic grid listener; another
        // type throws ClassCastException.
        this.activity.colorKey = (String) message.obj;
        // While colorExpireTime lies in the future, the special colour key wins over the stored
        // key and the input button background is left alone. Once it has passed, the stored key's
        // colour is used and the background is reset.
        if (System.currentTimeMillis() < LooveeService.colorExpireTime) {
            this.activity.inputEdit
                    .setTextColor(this.activity.getResources()
                            .getColor(
                                    this.activity.getColorId(LooveeService.specialColorKey)));
        } else {
            this.activity.inputEdit
                    .setTextColor(this.activity.getResources()
                            .getColor(
                                    this.activity.getColorId(this.activity.colorKey)));
            this.activity.inputButton.setBackgroundResource(R.drawable.plaza_send_keyboard_bg);
        }
        // The price refresh is queued as message 4 after 200 ms rather than run inside this call.
        this.activity.uiHandler.sendEmptyMessageDelayed(4, 200L);
    }
}
