/*
 * Callback fired on release when the header travelled more than 100 px down.
 */
package com.elvavan.cnmeach.newpack.view.pathscroll;

public abstract interface PullScrollView$OnTurnListener {
	public abstract void onTurn();
}
