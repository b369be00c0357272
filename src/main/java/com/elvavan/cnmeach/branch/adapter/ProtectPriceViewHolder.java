/*
 * Holds the six views of one price row, filled by ButterKnife from the row view in the
 * constructor, plus a reference to the adapter that made it. ProtectPriceAdapter keeps it as the
 * row's tag.
 */
package com.elvavan.cnmeach.branch.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvavan.cnmeach.R;

class ProtectPriceViewHolder {
    @Bind(R.id.tv_rmb_yuan)
    TextView tvRmbYuan;
    @Bind(R.id.tv_combo_name)
    TextView tvComboName;
    @Bind(R.id.tv_price_desc)
    TextView tvPriceDesc;
    @Bind(R.id.tv_combo_hot)
    TextView tvComboHot;
    @Bind(R.id.rl_pay_combo)
    RelativeLayout rlPayCombo;
    @Bind(R.id.cb_pay_type_select)
    CheckBox cbPayTypeSelect;
    final ProtectPriceAdapter adapter;

    ProtectPriceViewHolder(ProtectPriceAdapter adapter, View view) {
        this.adapter = adapter;
        ButterKnife.bind(this, view);
    }
}
