/*
 * Row view for the dialog check lists: it inflates its layout into itself and exposes the title
 * and check box as public fields for adapters to fill.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

public class DialogListItem extends RelativeLayout {
    public CheckBox checkBox;
    public TextView titleView;

    public DialogListItem(Context context) {
        super(context);
        ((LayoutInflater) App.appContext.getSystemService("layout_inflater")).inflate(R.layout.dialog_list_item, this);
        this.titleView = (TextView) findViewById(R.id.dialog_item_title);
        this.checkBox = (CheckBox) findViewById(R.id.dialog_item_check);
    }
}
