/*
 * Declares two no-argument callbacks for a view being shown and being hidden.
 */
package com.elvavan.cnmeach.newpack.view.listener;

public interface ViewEventListener {
    public void onViewShown();
    public void onViewHidden();
}
