/*
 * Connects FansRankingActvity's nine view fields to views looked up by numeric id, and clears them
 * again. ButterKnife.bind(this) in that activity runs bind with the activity as both target and
 * source.
 */
package com.elvavan.cnmeach.branch.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class FansRankingActvity$$ViewBinder implements ViewBinder<com.elvavan.cnmeach.branch.activity.FansRankingActvity> {
  /**
   * For each field, findRequiredView fails if no view has that id, and the quoted string names the
   * field in that failure. castView then converts the view to the field's declared type.
   */
  @Override public void bind(final Finder finder, final com.elvavan.cnmeach.branch.activity.FansRankingActvity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427379, "field 'lvFansRanking'");
    target.lvFansRanking = finder.castView(view, 2131427379, "field 'lvFansRanking'");
    view = finder.findRequiredView(source, 2131427382, "field 'ivMyHead'");
    target.ivMyHead = finder.castView(view, 2131427382, "field 'ivMyHead'");
    view = finder.findRequiredView(source, 2131427384, "field 'tvMyNick'");
    target.tvMyNick = finder.castView(view, 2131427384, "field 'tvMyNick'");
    view = finder.findRequiredView(source, 2131427387, "field 'tvMyPay'");
    target.tvMyPay = finder.castView(view, 2131427387, "field 'tvMyPay'");
    view = finder.findRequiredView(source, 2131427388, "field 'tvMyRank'");
    target.tvMyRank = finder.castView(view, 2131427388, "field 'tvMyRank'");
    view = finder.findRequiredView(source, 2131427380, "field 'llMyPay'");
    target.llMyPay = finder.castView(view, 2131427380, "field 'llMyPay'");
    view = finder.findRequiredView(source, 2131427383, "field 'iv_auth'");
    target.iv_auth = finder.castView(view, 2131427383, "field 'iv_auth'");
    view = finder.findRequiredView(source, 2131427385, "field 'ivSex'");
    target.ivSex = finder.castView(view, 2131427385, "field 'ivSex'");
    view = finder.findRequiredView(source, 2131427386, "field 'ivVipLevel'");
    target.ivVipLevel = finder.castView(view, 2131427386, "field 'ivVipLevel'");
  }

  /**
   * Nulls all nine fields, so the activity holds no references to these views after unbinding.
   */
  @Override public void unbind(com.elvavan.cnmeach.branch.activity.FansRankingActvity target) {
    target.lvFansRanking = null;
    target.ivMyHead = null;
    target.tvMyNick = null;
    target.tvMyPay = null;
    target.tvMyRank = null;
    target.llMyPay = null;
    target.iv_auth = null;
    target.ivSex = null;
    target.ivVipLevel = null;
  }
}
