/*
 * Drag direction that PullScrollView latches from rest: UP, DOWN or NORMAL.
 */
package com.elvavan.cnmeach.newpack.view.pathscroll;

enum PullScrollView$State {
	UP, DOWN, NORMAL
}
