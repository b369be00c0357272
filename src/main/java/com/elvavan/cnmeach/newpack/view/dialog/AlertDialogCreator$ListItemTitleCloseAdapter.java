/*
 * Binds CheckableItem rows into DialogTitleCloseListItem views, following the plain dialog list
 * but with radio-style marks. With checkVisible on, each row's box shows radio-on or radio-off
 * according to the item's checked flag; with it off, the box is removed from the layout. Items are
 * read from the list on every bind, so flipping a checked field and redrawing updates the marks.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

class AlertDialogCreator$ListItemTitleCloseAdapter extends BaseAdapter {
    private boolean checkVisible;
    private ArrayList items;
    final AlertDialogCreator creator;

    public AlertDialogCreator$ListItemTitleCloseAdapter(AlertDialogCreator creator, ArrayList items, boolean checkVisible) {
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
        // All rows report id 0, so selection handling has to use positions.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DialogTitleCloseListItem list_item;
        if (convertView == null) {
            list_item = new DialogTitleCloseListItem(App.appContext);
        } else {
            // Only views this adapter created may come back here, since a recycled view is cast to
            // DialogTitleCloseListItem.
            list_item = (DialogTitleCloseListItem) convertView;
        }
        list_item.titleView.setText(((AlertDialogCreator$CheckableItem) this.items.get(position)).text);
        if (this.checkVisible) {
            list_item.checkBox.setVisibility(View.VISIBLE);
            // Both choice-mode branches map checked to radio-on and unchecked to radio-off.
            if (!this.creator.singleChoiceMode) {
                if (((AlertDialogCreator$CheckableItem) this.items.get(position)).checked) {
                    list_item.checkBox.setButtonDrawable(R.drawable.dialog_radio_on);
                } else {
                    list_item.checkBox.setButtonDrawable(R.drawable.dialog_radio_off);
                }
            } else if (((AlertDialogCreator$CheckableItem) this.items.get(position)).checked) {
                list_item.checkBox.setButtonDrawable(R.drawable.dialog_radio_on);
            } else {
                list_item.checkBox.setButtonDrawable(R.drawable.dialog_radio_off);
            }
        } else {
            list_item.checkBox.setVisibility(View.GONE);
        }
        return list_item;
    }
}
