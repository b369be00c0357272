package com.elvavan.cnmeach.newpack.activity.slidmenu;

/**
 * Which sides have a sliding menu: left, right, both or none.
 */
public enum SligConfig {
	/** left */
	LEFT,
	/** right */
	RIGHT,
	/** left and right */
	BOTH,
	/** none */
	NON
}
