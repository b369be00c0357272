/*
 * Performs ButterKnife binding for ProtectPriceViewHolder. bind finds each of the six ids in the
 * row view and stores it, cast to the field's type. unbind sets those fields back to null.
 */
package com.elvavan.cnmeach.branch.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvavan.cnmeach.R;

public class ProtectPriceViewHolderBinder implements ButterKnife.ViewBinder<ProtectPriceViewHolder> {
    @Override
    public void bind(ButterKnife.Finder finder, ProtectPriceViewHolder target, Object source) {
        // Each id is required: a missing view, or one of another type, raises an error naming the
        // quoted field, such as field 'tvRmbYuan'.
        target.tvRmbYuan = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_rmb_yuan, "field 'tvRmbYuan'"), R.id.tv_rmb_yuan, "field 'tvRmbYuan'");
        target.tvComboName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_combo_name, "field 'tvComboName'"), R.id.tv_combo_name, "field 'tvComboName'");
        target.tvPriceDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_price_desc, "field 'tvPriceDesc'"), R.id.tv_price_desc, "field 'tvPriceDesc'");
        target.tvComboHot = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_combo_hot, "field 'tvComboHot'"), R.id.tv_combo_hot, "field 'tvComboHot'");
        target.rlPayCombo = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_pay_combo, "field 'rlPayCombo'"), R.id.rl_pay_combo, "field 'rlPayCombo'");
        target.cbPayTypeSelect = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_pay_type_select, "field 'cbPayTypeSelect'"), R.id.cb_pay_type_select, "field 'cbPayTypeSelect'");
    }

    @Override
    public void unbind(ProtectPriceViewHolder target) {
        // Clearing the fields stops the holder from keeping the row's views alive.
        target.tvRmbYuan = null;
        target.tvComboName = null;
        target.tvPriceDesc = null;
        target.tvComboHot = null;
        target.rlPayCombo = null;
        target.cbPayTypeSelect = null;

    }
}
