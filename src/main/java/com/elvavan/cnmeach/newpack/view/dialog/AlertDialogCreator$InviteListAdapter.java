/*
 * Shows rows that pair a text label with an icon, drawn from parallel arrays: labels[i] and
 * iconRes[i] describe row i, and the row count comes from labels alone. Views are inflated once
 * and reused through a ViewHolder tag, and item ids equal positions.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

class AlertDialogCreator$InviteListAdapter extends BaseAdapter {
    final AlertDialogCreator creator;
    private int[] icons;
    private String[] labels;

    /**
     * iconRes needs at least as many entries as labels, or binding a later row throws
     * ArrayIndexOutOfBoundsException; for example, 3 labels and 2 icons fail at position 2.
     */
    AlertDialogCreator$InviteListAdapter(AlertDialogCreator creator, String[] labels, int[] iconRes) {
        this.creator = creator;
        this.labels = labels;
        this.icons = iconRes;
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
        AlertDialogCreator$ViewHolder holder;
        if (convertView == null) {
            holder = new AlertDialogCreator$ViewHolder(this.creator);
            convertView = App.layoutInflater.inflate(R.layout.invite_task_list_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.invite_task_item_icon);
            holder.textView = (TextView) convertView.findViewById(R.id.invite_org_item_text);
            convertView.setTag(holder);
        } else {
            holder = (AlertDialogCreator$ViewHolder) convertView.getTag();
        }
        // The icon is set as the view's background, not its image source, so it stretches to the
        // view's bounds.
        holder.imageView.setBackgroundResource(this.icons[position]);
        holder.textView.setText(this.labels[position]);
        return convertView;
    }
}
