package com.elvavan.cnmeach.branch.adapter;

/**
 * The name under which ButterKnife.bind looks up the binder of GuardItemViewHolder; the binding
 * itself is GuardItemViewHolderBinder's.
 */
public class GuardItemViewHolder$$ViewBinder extends GuardItemViewHolderBinder {
}
