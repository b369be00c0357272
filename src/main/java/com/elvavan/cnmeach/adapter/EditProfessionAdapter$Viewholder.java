/*
 * Caches the name text view of one profession row, for reuse when the row is recycled.
 */
package com.elvavan.cnmeach.adapter;

import android.widget.TextView;

class EditProfessionAdapter$Viewholder {
	final EditProfessionAdapter adapter;

	TextView nameText;

	EditProfessionAdapter$Viewholder(EditProfessionAdapter editprofessionadapter) {
		adapter = editprofessionadapter;
	}
}
