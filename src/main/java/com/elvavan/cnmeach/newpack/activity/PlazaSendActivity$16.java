/*
 * Item-click handler for one page of the magic grid. Each click stores the page's adapter, the
 * page position and the clicked magic on the activity. A magic that can be applied becomes the
 * static currentMagic, empties the input and puts a randomly chosen text into it. A type "1" magic
 * needs a chosen user; without one the user picker opens instead and nothing else changes. After
 * an applied magic it asks uiHandler to refresh the price (message 4), may set the text colour,
 * and redraws every adapter in the shared list.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import com.elvavan.cnmeach.adapter.PlazaMagicsAdapter;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;
import java.util.Random;

import net.dalrira.Magics;

class PlazaSendActivity$16 implements AdapterView.OnItemClickListener {
    final PlazaSendActivity activity;
    /**
     * Adapters of all grid pages; after an applied magic each one is notified, so every page
     * redraws with the new selection.
     */
    final ArrayList adapters;
    final PlazaMagicsAdapter magicsAdapter;
    /**
     * Index of this listener's page, copied into selectedPosition on each click; the clicked item
     * index is a separate argument.
     */
    final int position;

    PlazaSendActivity$16(PlazaSendActivity plazaSendActivity,
            PlazaMagicsAdapter plazaMagicsAdapter, int adapterPosition,
            ArrayList adapterList) {
        this.activity = plazaSendActivity;
        this.magicsAdapter = plazaMagicsAdapter;
        this.position = adapterPosition;
        this.adapters = adapterList;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int clickedPosition, long id) {
        // Becomes true only when a magic was applied. A null item and the picker branch leave it
        // false, so neither the colour message nor the adapter redraw follows.
        boolean handled = false;
        // The selection fields are written before the null check, so they change even when the
        // item is null or the picker is opened.
        this.activity.selectedAdapter = this.magicsAdapter;
        this.activity.selectedPosition = this.position;
        this.activity.selectedMagic = (Magics) this.magicsAdapter
                .getItem(clickedPosition);
        if (this.activity.selectedMagic != null) {
            // The magic's type is sent as the only event value.
            String[] eventKeys = new String[] { "\u7c7b\u522b" };
            String[] eventValues = new String[] { this.activity.selectedMagic
                    .getType() };
            UmengUtils.onEvent(this.activity,
                    "RECHARGE_ALIPAY", eventKeys,
                    eventValues);
            // Type "1" magics must name a user; that user's id is put in front of the chosen text
            // further down.
            if (this.activity.selectedMagic.getType().equals("1")) {
                String userId = this.activity.getSelectedUserId();
                // No user yet: open the picker and stop here, leaving currentMagic and the input
                // text as they were.
                if (userId == null) {
                    Intent intent = new Intent(this.activity,
                            PlazaSelectUserActivity.class);
                    intent.putExtra("isfromMagic", true);
                    this.activity.startIntentForResult(intent, 1);
                    this.activity.keyboardOpen = false;
                } else {
                    // Applying a magic turns the rank option off and resets its icon, so rank and
                    // magic are never active together after this point.
                    if (this.activity.rankSelected) {
                        this.activity.rankSelected = false;
                        this.activity.rankIcon
                                .setImageResource(R.drawable.plaza_send_rank_off);
                    }
                    // currentMagic is static, so every instance shares it, and the price code in
                    // uiHandler's message 4 reads it.
                    PlazaSendActivity.currentMagic = this.activity.selectedMagic;
                    // With the field emptied its length is 0, so the cursor check below can never
                    // choose insert and the text is always appended.
                    this.activity.inputEdit.setText("");
                    String magicId = PlazaSendActivity.currentMagic.getId();
                    // A value of 0 or less means the magic has no string array, and the text stays
                    // empty.
                    int arrayId = this.activity.getMagicArrayId(magicId);
                    String magicText = "";
                    if (arrayId > 0) {
                        String[] texts = this.activity.getResources()
                                .getStringArray(arrayId);
                        if (texts != null && texts.length > 0) {
                            // Math.round over random times (length - 1) picks the index; with 4
                            // texts the product lies in [0, 3) and rounds to 0..3, with 0 and 3
                            // about half as likely as 1 or 2.
                            int index = (int) Math.round(Math.random()
                                    * (double) (texts.length - 1));
                            magicText = texts[index];
                        }
                    }
                    // The user id and a space always lead the text, so a magic without an array
                    // still yields the id followed by one space.
                    magicText = userId + " " + magicText;
                    handled = true;
                    this.activity.magicIcon
                            .setImageResource(R.drawable.plaza_send_magic_on);
                    // Message 4 makes uiHandler recompute the price hint, which now sees the new
                    // currentMagic and the cleared rank flag.
                    this.activity.uiHandler
                            .sendEmptyMessage(4);
                    this.activity.keyboardOpen = false;
                    // The cursor is read after setText(""), so it refers to the emptied field.
                    this.activity.cursorPosition = this.activity.inputEdit
                            .getSelectionStart();
                    Editable editable = this.activity.inputEdit
                            .getEditableText();
                    if (this.activity.cursorPosition >= 0
                            && this.activity.cursorPosition < editable
                                    .length()) {
                        editable.insert(this.activity.cursorPosition,
                                magicText);
                    } else {
                        editable.append(magicText);
                    }
                }
            } else {
                if (this.activity.rankSelected) {
                    this.activity.rankSelected = false;
                    this.activity.rankIcon
                            .setImageResource(R.drawable.plaza_send_rank_off);
                }
                // Same steps as the type "1" branch, but no user is needed and no id prefix is
                // added.
                PlazaSendActivity.currentMagic = this.activity.selectedMagic;
                this.activity.inputEdit.setText("");
                String magicId = PlazaSendActivity.currentMagic.getId();
                int arrayId = this.activity.getMagicArrayId(magicId);
                String magicText = "";
                // Magic "7" skips the resource array even when one exists.
                if (arrayId > 0 && !magicId.equals("7")) {
                    String[] texts = this.activity.getResources()
                            .getStringArray(arrayId);
                    if (texts != null && texts.length > 0) {
                        int index = (int) Math.round(Math.random()
                                * (double) (texts.length - 1));
                        magicText = texts[index];
                    }
                }
                // magic "7" takes its text from the magic's own list
                if (magicId.equals("7")) {
                    int index;
                    Random random = new Random();
                    if (PlazaSendActivity.currentMagic.getTexts() != null
                            && PlazaSendActivity.currentMagic.getTexts().size() > 0) {
                        // nextInt(size) gives an evenly spread index from 0 to size - 1; a null or
                        // empty list leaves the text empty.
                        index = random.nextInt(PlazaSendActivity.currentMagic
                                .getTexts().size());
                        magicText = (String) PlazaSendActivity.currentMagic.getTexts().get(index);
                    }
                }
                handled = true;
                this.activity.magicIcon.setImageResource(R.drawable.plaza_send_magic_on);
                this.activity.uiHandler.sendEmptyMessage(4);
                this.activity.keyboardOpen = false;
                this.activity.cursorPosition = this.activity.inputEdit
                        .getSelectionStart();
                Editable editable = this.activity.inputEdit.getEditableText();
                if (this.activity.cursorPosition >= 0
                        && this.activity.cursorPosition < editable.length()) {
                    editable.insert(this.activity.cursorPosition, magicText);
                } else {
                    editable.append(magicText);
                }
            }
        }
        // Follow-up work runs only after a magic was applied.
        if (handled) {
            // Without the friend option, message 1 carrying "red" sets the colour key;
            // dispatchMessage handles it at once on this thread instead of queuing it.
            if (!this.activity.friendSelected) {
                Message message = new Message();
                message.what = 1;
                message.obj = "red";
                this.activity.uiHandler.dispatchMessage(message);
            }
            // The raw list is cast to adapters; every element must be a PlazaMagicsAdapter, or the
            // loop throws ClassCastException.
            for (PlazaMagicsAdapter adapter : (ArrayList<PlazaMagicsAdapter>) this.adapters) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
