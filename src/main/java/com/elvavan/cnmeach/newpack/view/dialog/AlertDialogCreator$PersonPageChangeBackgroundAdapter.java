/*
 * Lists plain text options, each shown in a PersonChangeBackgroundDialogListItem, with an extra
 * image that only the third row can show. items must hold CharSequence values, since each one is
 * cast to set the title.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

class AlertDialogCreator$PersonPageChangeBackgroundAdapter extends BaseAdapter {
    private ArrayList items;
    final AlertDialogCreator creator;

    public AlertDialogCreator$PersonPageChangeBackgroundAdapter(AlertDialogCreator creator, ArrayList items) {
        this.creator = creator;
        this.items = items;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonChangeBackgroundDialogListItem list_item;
        if (convertView == null) {
            list_item = new PersonChangeBackgroundDialogListItem(App.appContext);
        } else {
            list_item = (PersonChangeBackgroundDialogListItem) convertView;
        }
        list_item.titleView.setText((CharSequence) this.items.get(position));
        // Position 2, the third row, shows its image while the pref_background_changed preference
        // is true or not yet stored, since the read defaults to true. Every other row hides the
        // image, and so does that row once the preference is false.
        if (position != 2) {
            list_item.imageView.setVisibility(View.GONE);
        } else if (App.preferences.getBoolean(App.appContext.getString(R.string.pref_background_changed), true)) {
            list_item.imageView.setVisibility(View.VISIBLE);
        } else {
            list_item.imageView.setVisibility(View.GONE);
        }
        return list_item;
    }
}
