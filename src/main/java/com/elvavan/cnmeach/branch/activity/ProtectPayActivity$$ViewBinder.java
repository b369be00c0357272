/*
 * Wires ProtectPayActivity's nine @Bind view fields to the views of the layout it has set. bind
 * looks up each id in source, casts the view to the field's declared type and stores it on target.
 * unbind clears the same nine fields, so the two lists must stay in step whenever a bound field is
 * added or removed.
 */
package com.elvavan.cnmeach.branch.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.view.MyListView;

public class ProtectPayActivity$$ViewBinder implements ViewBinder<ProtectPayActivity> {

    /**
     * Each pair of calls handles one field. findRequiredView fails with the quoted field
     * description when the id is absent from source, and castView reports the same description
     * when the view does not fit the field type. The fields are independent, so the order of the
     * lookups does not matter.
     */
    public void bind(Finder finder, final ProtectPayActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvPriceTitle, "field 'tvPriceTitle'");
        target.tvPriceTitle = finder.castView(view, R.id.tvPriceTitle, "field 'tvPriceTitle'");
        view = finder.findRequiredView(source, R.id.tvPayTotalDesc, "field 'tvPayTotalDesc'");
        target.tvPayTotalDesc = finder.castView(view, R.id.tvPayTotalDesc, "field 'tvPayTotalDesc'");
        view = finder.findRequiredView(source, R.id.tvTotal, "field 'tvTotal'");
        target.tvTotal = finder.castView(view, R.id.tvTotal, "field 'tvTotal'");
        view = finder.findRequiredView(source, R.id.tvRmbYuan, "field 'tvRmbYuan'");
        target.tvRmbYuan = finder.castView(view, R.id.tvRmbYuan, "field 'tvRmbYuan'");
        view = finder.findRequiredView(source, R.id.tvMoneyAmount, "field 'tvMoneyAmount'");
        target.tvMoneyAmount = finder.castView(view, R.id.tvMoneyAmount, "field 'tvMoneyAmount'");
        view = finder.findRequiredView(source, R.id.btOpenPriviliageBottom, "field 'btOpenPriviliageBottom'");
        target.btOpenPriviliageBottom = finder.castView(view, R.id.btOpenPriviliageBottom, "field 'btOpenPriviliageBottom'");
        view = finder.findRequiredView(source, R.id.rlMorType, "field 'rlMorType'");
        target.rlMorType = finder.castView(view, R.id.rlMorType, "field 'rlMorType'");
        view = finder.findRequiredView(source, R.id.lvCombo, "field 'lvCombo'");
        target.lvCombo = finder.castView(view, R.id.lvCombo, "field 'lvCombo'");
        view = finder.findRequiredView(source, R.id.lvType, "field 'lvType'");
        target.lvType = finder.castView(view, R.id.lvType, "field 'lvType'");
    }

    /**
     * Nulling every field drops the activity's references to its views, so any bound field read
     * after this point is null.
     */
    public void unbind(ProtectPayActivity target) {
        target.tvPriceTitle = null;
        target.tvPayTotalDesc = null;
        target.tvTotal = null;
        target.tvRmbYuan = null;
        target.tvMoneyAmount = null;
        target.btOpenPriviliageBottom = null;
        target.rlMorType = null;
        target.lvCombo = null;
        target.lvType = null;
    }
}
