/*
 * Binds the nine view fields of AAAPayActivity to their layout views by id, and releases them
 * again. bind looks up each id in source, fails through findRequiredView if a view is absent, and
 * casts the view to the field's declared type. unbind sets the same fields back to null.
 */
package com.elvavan.cnmeach.branch.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.elvavan.cnmeach.R;

public class AAAPayActivity$$ViewBinder implements ViewBinder<AAAPayActivity> {

  /**
   * Must run after the content layout has been set, because every id is looked up in source. The
   * quoted description names the field in the error raised for a missing view.
   */
  @Override
  public void bind(final Finder finder, final AAAPayActivity target, Object source) {
    target.tvPriceTitle = finder.castView((View) finder.findRequiredView(source, R.id.tvPriceTitle, "field 'tvPriceTitle'"), R.id.tvPriceTitle, "field 'tvPriceTitle'");
    target.tvPayTotalDesc = finder.castView((View) finder.findRequiredView(source, R.id.tvPayTotalDesc, "field 'tvPayTotalDesc'"), R.id.tvPayTotalDesc, "field 'tvPayTotalDesc'");
    target.tvTotal = finder.castView((View) finder.findRequiredView(source, R.id.tvTotal, "field 'tvTotal'"), R.id.tvTotal, "field 'tvTotal'");
    target.tvRmbYuan = finder.castView((View) finder.findRequiredView(source, R.id.tvRmbYuan, "field 'tvRmbYuan'"), R.id.tvRmbYuan, "field 'tvRmbYuan'");
    target.tvMoneyAmount = finder.castView((View) finder.findRequiredView(source, R.id.tvMoneyAmount, "field 'tvMoneyAmount'"), R.id.tvMoneyAmount, "field 'tvMoneyAmount'");
    target.btOpenPriviliageBottom = finder.castView((View) finder.findRequiredView(source, R.id.btOpenPriviliageBottom, "field 'btOpenPriviliageBottom'"), R.id.btOpenPriviliageBottom, "field 'btOpenPriviliageBottom'");
    target.rlMorType = finder.castView((View) finder.findRequiredView(source, R.id.rlMorType, "field 'rlMorType'"), R.id.rlMorType, "field 'rlMorType'");
    target.lvCombo = finder.castView((View) finder.findRequiredView(source, R.id.lvCombo, "field 'lvCombo'"), R.id.lvCombo, "field 'lvCombo'");
    target.lvType = finder.castView((View) finder.findRequiredView(source, R.id.lvType, "field 'lvType'"), R.id.lvType, "field 'lvType'");
  }

  /**
   * Clearing every field drops this object's references to the view tree. After this, any use of
   * these fields throws NullPointerException until bind runs again.
   */
  @Override
  public void unbind(AAAPayActivity target) {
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
