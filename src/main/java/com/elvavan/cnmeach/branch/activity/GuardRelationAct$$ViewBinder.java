/*
 * ButterKnife view binder for GuardRelationAct. bind looks up each of eight required views by
 * numeric resource id, casts it to the field's declared type and assigns it to the target. unbind
 * clears the same eight fields. The string arguments only name the field in the error ButterKnife
 * raises when a required view is missing, so the ids must match the layout set before
 * ButterKnife.bind is called.
 */
package com.elvavan.cnmeach.branch.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class GuardRelationAct$$ViewBinder implements ViewBinder<GuardRelationAct> {
    @Override
    public void bind(Finder finder, final GuardRelationAct target, Object source) {
        View view;
        // Each findRequiredView/castView pair handles one field. Adding a @Bind field to
        // GuardRelationAct needs a matching pair here and a matching null assignment in unbind.
        view = finder.findRequiredView(source, 2131427391, "field 'tabLeftRl'");
        target.tabLeftRl = finder.castView(view, 2131427391, "field 'tabLeftRl'");
        view = finder.findRequiredView(source, 2131427394, "field 'tabRightRl'");
        target.tabRightRl = finder.castView(view, 2131427394, "field 'tabRightRl'");
        view = finder.findRequiredView(source, 2131427397, "field 'vpagerGuard'");
        target.vpagerGuard = finder.castView(view, 2131427397, "field 'vpagerGuard'");
        view = finder.findRequiredView(source, 2131427392, "field 'tabLeftTv'");
        target.tabLeftTv = finder.castView(view, 2131427392, "field 'tabLeftTv'");
        view = finder.findRequiredView(source, 2131427393, "field 'tabLeftLine'");
        target.tabLeftLine = finder.castView(view, 2131427393, "field 'tabLeftLine'");
        view = finder.findRequiredView(source, 2131427395, "field 'tabRightTv'");
        target.tabRightTv = finder.castView(view, 2131427395, "field 'tabRightTv'");
        view = finder.findRequiredView(source, 2131427396, "field 'tabRightLine'");
        target.tabRightLine = finder.castView(view, 2131427396, "field 'tabRightLine'");
        view = finder.findRequiredView(source, 2131427390, "field 'viewTab'");
        target.viewTab = finder.castView(view, 2131427390, "field 'viewTab'");
    }

    @Override
    public void unbind(GuardRelationAct target) {
        target.tabLeftRl = null;
        target.tabRightRl = null;
        target.vpagerGuard = null;
        target.tabLeftTv = null;
        target.tabLeftLine = null;
        target.tabRightTv = null;
        target.tabRightLine = null;
        target.viewTab = null;
    }
}
