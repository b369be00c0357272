/*
 * Holds the four row views that PayTypeAdapter.getView looks up once and keeps as the row's tag.
 */
package com.elvavan.cnmeach.branch.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class PayTypeViewHolder {
    TextView name;
    CheckBox checkBox;
    ImageView icon;
    TextView badge;
    final PayTypeAdapter adapter;

    PayTypeViewHolder(PayTypeAdapter adapter) {
        this.adapter = adapter;
    }
}
