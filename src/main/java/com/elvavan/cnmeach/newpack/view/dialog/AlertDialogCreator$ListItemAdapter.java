/*
 * Binds CheckableItem rows into DialogListItem views for the creator's choice lists. When
 * checkVisible is set, each row shows a check box whose drawable follows the item's checked flag;
 * otherwise the box is hidden. Items are read on every bind, so changing a CheckableItem's checked
 * field and redrawing the list updates the marks.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

class AlertDialogCreator$ListItemAdapter extends BaseAdapter {
    private boolean checkVisible;
    private ArrayList items;
    final AlertDialogCreator creator;

    public AlertDialogCreator$ListItemAdapter(AlertDialogCreator creator, ArrayList items, boolean checkVisible) {
        this.checkVisible = false;
        this.creator = creator;
        this.items = items;
        this.checkVisible = checkVisible;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart; callers must go by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DialogListItem list_item;
        if (convertView == null) {
            list_item = new DialogListItem(App.appContext);
        } else {
            // A recycled view is cast straight to DialogListItem, so this list must only be given
            // views that this adapter made.
            list_item = (DialogListItem) convertView;
        }
        list_item.titleView.setText(((AlertDialogCreator$CheckableItem) this.items.get(position)).text);
        if (this.checkVisible) {
            list_item.checkBox.setVisibility(View.VISIBLE);
            // In either choice mode, the checked flag alone picks the check-on or check-off
            // drawable.
            if (!this.creator.singleChoiceMode) {
                if (((AlertDialogCreator$CheckableItem) this.items.get(position)).checked) {
                    list_item.checkBox.setButtonDrawable(R.drawable.dialog_check_on);
                } else {
                    list_item.checkBox.setButtonDrawable(R.drawable.dialog_check_off);
                }
            } else if (((AlertDialogCreator$CheckableItem) this.items.get(position)).checked) {
                list_item.checkBox.setButtonDrawable(R.drawable.dialog_check_on);
            } else {
                list_item.checkBox.setButtonDrawable(R.drawable.dialog_check_off);
            }
        } else {
            list_item.checkBox.setVisibility(View.GONE);
        }
        return list_item;
    }
}
