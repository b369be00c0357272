/*
 * ButterKnife binder for AAAAFragment: bind() finds the guide image and the enter button in the
 * inflated view by resource id, casts them and assigns the fragment's fields, and unbind() sets
 * both fields back to null.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class AAAAFragment$$ViewBinder implements ViewBinder<AAAAFragment> {
  @Override public void bind(final Finder finder, final AAAAFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain both views.
    view = finder.findRequiredView(source, 2131428478, "field 'ivGuideItem'");
    target.ivGuideItem = finder.castView(view, 2131428478, "field 'ivGuideItem'");
    view = finder.findRequiredView(source, 2131428479, "field 'btnEnter'");
    target.btnEnter = finder.castView(view, 2131428479, "field 'btnEnter'");
  }

  @Override public void unbind(AAAAFragment target) {
    target.ivGuideItem = null;
    target.btnEnter = null;
  }
}
