package com.elvavan.cnmeach.branch.adapter;

/**
 * The name under which ButterKnife.bind looks up the binder of ProtectPriceViewHolder; the binding
 * itself is ProtectPriceViewHolderBinder's.
 */
public class ProtectPriceViewHolder$$ViewBinder extends ProtectPriceViewHolderBinder {
}
