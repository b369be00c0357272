/*
 * Has the same structure as the plain dialog row: it inflates the title-close row layout into
 * itself and exposes the title and check box fields that the title-close adapter fills.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

public class DialogTitleCloseListItem extends RelativeLayout {
    public CheckBox checkBox;
    public TextView titleView;

    public DialogTitleCloseListItem(Context context) {
        super(context);
        ((LayoutInflater) App.appContext.getSystemService("layout_inflater")).inflate(R.layout.dialog_title_close_list_item, this);
        this.titleView = (TextView) findViewById(R.id.dialog_item_title);
        this.checkBox = (CheckBox) findViewById(R.id.dialog_item_check);
    }
}
