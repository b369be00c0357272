/*
 * Declares the pair of callbacks for a view being shown and hidden.
 */
package com.elvavan.cnmeach.newpack.listener;

public interface ViewEventListener{
	void onViewShow();
	void onViewHide();
}
