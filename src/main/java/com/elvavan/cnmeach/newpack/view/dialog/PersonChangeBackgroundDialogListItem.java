/*
 * Row view for the background-change options: it inflates its layout into itself and exposes the
 * title and an optional image for the adapter to set.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

public class PersonChangeBackgroundDialogListItem extends RelativeLayout {
    public ImageView imageView;
    public TextView titleView;

    public PersonChangeBackgroundDialogListItem(Context context) {
        super(context);
        // With this as the root and attaching on, inflate returns this view itself, so the lookups
        // below search this row.
        View view = ((LayoutInflater) App.appContext.getSystemService("layout_inflater")).inflate(R.layout.person_change_background_item, this);
        this.imageView = (ImageView) view.findViewById(R.id.dialog_item_image);
        this.titleView = (TextView) view.findViewById(R.id.dialog_item_title);
    }
}
