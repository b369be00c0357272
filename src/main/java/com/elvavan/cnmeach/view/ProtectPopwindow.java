/*
 * A full-width popup of wrap-content height that inflates a layout with one message TextView and
 * closes when touched outside; setMessage writes text into that view.
 */
package com.elvavan.cnmeach.view;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

public class ProtectPopwindow extends PopupWindow {

    private String message = "";
    private TextView messageView;

    public ProtectPopwindow(String messsage) {
        this.message = messsage;

        View contentView = App.layoutInflater.inflate(R.layout.popview_protect_item, null);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setOutsideTouchable(true);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());

        messageView = (TextView) contentView.findViewById(R.id.protect_pop_message);

    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

}
