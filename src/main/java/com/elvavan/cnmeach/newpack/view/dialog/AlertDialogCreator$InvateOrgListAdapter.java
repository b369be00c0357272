/*
 * Shows a fixed array of strings as single-text rows, one row per array element. A row is inflated
 * once and its text view kept in a ViewHolder on the row's tag, so later binds only reset the
 * text. Item ids equal positions.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

class AlertDialogCreator$InvateOrgListAdapter extends BaseAdapter {
    final AlertDialogCreator creator;
    private String[] labels;

    AlertDialogCreator$InvateOrgListAdapter(AlertDialogCreator creator, String[] labels) {
        this.creator = creator;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return this.labels.length;
    }

    @Override
    public Object getItem(int position) {
        return this.labels[position];
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlertDialogCreator$ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new AlertDialogCreator$ViewHolder(this.creator);
            // Inflated without a parent, so layout attributes on the row's root element are not
            // applied.
            convertView = App.layoutInflater.inflate(R.layout.invite_org_list_item, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.invite_org_item_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AlertDialogCreator$ViewHolder) convertView.getTag();
        }
        // labels is the array passed to the constructor, held by reference, so changes to it
        // appear when the list next redraws.
        viewHolder.textView.setText(this.labels[position]);
        return convertView;
    }
}
