/*
 * Fills the eleven view fields of a top-three fan row's holder from that row's view, and empties
 * them again. bind finds each id under the source it is given through ButterKnife's Finder, then
 * casts the view to the field's own type. unbind sets the same fields back to null. The adapter
 * can read a holder's fields only between bind and unbind.
 */
package com.elvavan.cnmeach.branch.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/** Binds a top-three fan row (fans__ordinary_layout) to FansRankingAdapter.ViewHolder, by its @Bind ids. */
public class FansRankingAdapter$ViewHolder$$ViewBinder implements ViewBinder<com.elvavan.cnmeach.branch.adapter.FansRankingAdapter.ViewHolder> {
  /**
   * findRequiredView throws instead of returning null when source has no view with the id. The
   * quoted field text is what that failure names, so a layout that loses one of these ids fails
   * here, when the row is bound, and not later on a null field.
   */
  @Override public void bind(final Finder finder, final com.elvavan.cnmeach.branch.adapter.FansRankingAdapter.ViewHolder target, Object source) {
    View view;
    // The lookup runs only under source. Ids such as iv_head, tv_nick and iv_vip, which the
    // ordinary row's holder binds too, therefore find this row's own views.
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.rl_top_three, "field 'rlTopThree'");
    target.rlTopThree = finder.castView(view, com.elvavan.cnmeach.R.id.rl_top_three, "field 'rlTopThree'");
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.tv_rank_no_in_ranking, "field 'tvRankNoInRanking'");
    target.tvRankNoInRanking = finder.castView(view, com.elvavan.cnmeach.R.id.tv_rank_no_in_ranking, "field 'tvRankNoInRanking'");
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.iv_pk, "field 'ivPk'");
    target.ivPk = finder.castView(view, com.elvavan.cnmeach.R.id.iv_pk, "field 'ivPk'");
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, com.elvavan.cnmeach.R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.tv_nick, "field 'tvNick'");
    target.tvNick = finder.castView(view, com.elvavan.cnmeach.R.id.tv_nick, "field 'tvNick'");
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.iv_sex, "field 'ivSex'");
    target.ivSex = finder.castView(view, com.elvavan.cnmeach.R.id.iv_sex, "field 'ivSex'");
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.iv_wealth_level, "field 'ivWealthLevel'");
    target.ivWealthLevel = finder.castView(view, com.elvavan.cnmeach.R.id.iv_wealth_level, "field 'ivWealthLevel'");
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.iv_vip, "field 'ivVip'");
    target.ivVip = finder.castView(view, com.elvavan.cnmeach.R.id.iv_vip, "field 'ivVip'");
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.ll_name_desc, "field 'llNameDesc'");
    target.llNameDesc = finder.castView(view, com.elvavan.cnmeach.R.id.ll_name_desc, "field 'llNameDesc'");
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.tv_others_pay, "field 'tvOthersPay'");
    target.tvOthersPay = finder.castView(view, com.elvavan.cnmeach.R.id.tv_others_pay, "field 'tvOthersPay'");
    view = finder.findRequiredView(source, com.elvavan.cnmeach.R.id.iv_head_bg, "field 'ivHeadBg'");
    target.ivHeadBg = finder.castView(view, com.elvavan.cnmeach.R.id.iv_head_bg, "field 'ivHeadBg'");
  }

  /**
   * Clears exactly the fields that bind sets, so a holder kept after its row is gone holds no
   * views. A field added to bind needs its line here as well.
   */
  @Override public void unbind(com.elvavan.cnmeach.branch.adapter.FansRankingAdapter.ViewHolder target) {
    target.rlTopThree = null;
    target.tvRankNoInRanking = null;
    target.ivPk = null;
    target.ivHead = null;
    target.tvNick = null;
    target.ivSex = null;
    target.ivWealthLevel = null;
    target.ivVip = null;
    target.llNameDesc = null;
    target.tvOthersPay = null;
    target.ivHeadBg = null;
  }
}
