/*
 * Fills the eleven view fields of a fan row below the top three from that row's view, and empties
 * them again. bind finds each id under the given source through ButterKnife's Finder and casts the
 * view to the field's type. unbind sets every one of those fields back to null. Compared with the
 * top-three holder, this one has the rank number, rank arrow and inner name-description views, and
 * has no PK or head-background view.
 */
package com.elvavan.cnmeach.branch.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/** Binds a fan row below the top three (fans__normal_layout) to FansRankingAdapter.ViewHolderOrdinary, by its @Bind ids. */
public class FansRankingAdapter$ViewHolderOrdinary$$ViewBinder implements ViewBinder<com.elvavan.cnmeach.branch.adapter.FansRankingAdapter.ViewHolderOrdinary> {
  /**
   * Any id missing from the row makes findRequiredView throw, with the quoted field text in the
   * failure. Binding therefore either completes for all eleven fields or stops at the first absent
   * one; a holder is never left with a silent null.
   */
  @Override public void bind(final Finder finder, final com.elvavan.cnmeach.branch.adapter.FansRankingAdapter.ViewHolderOrdinary target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.rl_top_ordinary, "field 'rlTopOrdinary'");
    target.rlTopOrdinary = finder.castView(view, com.elvavan.cnmeach.R.id.rl_top_ordinary, "field 'rlTopOrdinary'");
    // tv_rank_no is this layout's rank text. The top-three holder reads tv_rank_no_in_ranking
    // instead, so the two ids are not interchangeable between the layouts.
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.tv_rank_no, "field 'tvRankNo'");
    target.tvRankNo = finder.castView(view, com.elvavan.cnmeach.R.id.tv_rank_no, "field 'tvRankNo'");
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, com.elvavan.cnmeach.R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.tv_nick, "field 'tvNick'");
    target.tvNick = finder.castView(view, com.elvavan.cnmeach.R.id.tv_nick, "field 'tvNick'");
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.iv_sex, "field 'ivSex'");
    target.ivSex = finder.castView(view, com.elvavan.cnmeach.R.id.iv_sex, "field 'ivSex'");
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.iv_wealth_level, "field 'ivWealthLevel'");
    target.ivWealthLevel = finder.castView(view, com.elvavan.cnmeach.R.id.iv_wealth_level, "field 'ivWealthLevel'");
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.iv_rank_arrow, "field 'ivRankArrow'");
    target.ivRankArrow = finder.castView(view, com.elvavan.cnmeach.R.id.iv_rank_arrow, "field 'ivRankArrow'");
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.iv_vip, "field 'ivVip'");
    target.ivVip = finder.castView(view, com.elvavan.cnmeach.R.id.iv_vip, "field 'ivVip'");
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.ll_name_desc, "field 'llNameDesc'");
    target.llNameDesc = finder.castView(view, com.elvavan.cnmeach.R.id.ll_name_desc, "field 'llNameDesc'");
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.tv_others_pay, "field 'tvOthersPay'");
    target.tvOthersPay = finder.castView(view, com.elvavan.cnmeach.R.id.tv_others_pay, "field 'tvOthersPay'");
    // ll_name_desc and ll_name_desc_content are two separate ids bound to two fields. The same
    // field text appears in the failure message, so either id can be told apart when one is
    // missing.
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.ll_name_desc_content, "field 'llNameDescContent'");
    target.llNameDescContent = finder.castView(view, com.elvavan.cnmeach.R.id.ll_name_desc_content, "field 'llNameDescContent'");
  }

  /**
   * Each field that bind sets is nulled here, in the same order. Keep the two lists matched when a
   * field is added or removed.
   */
  @Override public void unbind(com.elvavan.cnmeach.branch.adapter.FansRankingAdapter.ViewHolderOrdinary target) {
    target.rlTopOrdinary = null;
    target.tvRankNo = null;
    target.ivHead = null;
    target.tvNick = null;
    target.ivSex = null;
    target.ivWealthLevel = null;
    target.ivRankArrow = null;
    target.ivVip = null;
    target.llNameDesc = null;
    target.tvOthersPay = null;
    target.llNameDescContent = null;
  }
}
