/*
 * Click handler shared by the four prop images: it reads the prop from the clicked view's tag and
 * passes it on only when both the listener and the prop exist.
 */
package com.elvavan.cnmeach.newpack.view;

import android.view.View;

import net.dalrira.Prop;

class PropClickListener implements View.OnClickListener {
	final NewPropItem owner;

	PropClickListener(NewPropItem owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.itemClickListener != null) {
			Prop prop = (Prop) v.getTag();
			if (prop != null) {
				owner.itemClickListener.onItemClick(prop);
			}
		}
	}
}
