/*
 * Clickable text span that keeps ClickableSpan's default link styling from super.updateDrawState,
 * then replaces the text color with the fixed color parsed from the hex string.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class PlazaFragment$MyURLSpan extends ClickableSpan {
    final PlazaFragment outer;
    private String url;

    PlazaFragment$MyURLSpan(final PlazaFragment fragment, final String url) {
        this.outer = fragment;
        this.url = url;
    }

    @Override
    public void onClick(final View widget) {
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#0386b4"));
    }
}
