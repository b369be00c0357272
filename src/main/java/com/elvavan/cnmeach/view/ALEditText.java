/*
 * Lets EditText carry out each text-menu action first, then tells the optional listener whether it
 * was cut, copy or paste; any other menu item reaches no listener.
 */
package com.elvavan.cnmeach.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that tells its listener when text is cut, copied or pasted through the text menu.
 */
public class ALEditText extends EditText {

	public interface ALEditTextEvent {
		void onTextCut();

		void onTextCopy();

		void onTextPaste();
	}

	private ALEditTextEvent textEventListener;

	public ALEditText(Context context) {
		super(context);
	}

	public ALEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextEventListener(ALEditTextEvent listener) {
		textEventListener = listener;
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// The superclass acts before the listener is told, so a listener that reads the text or
		// clipboard sees the result; its handled flag is returned unchanged.
		boolean handled = super.onTextContextMenuItem(id);
		if (textEventListener != null) {
			if (id == android.R.id.cut) {
				textEventListener.onTextCut();
			} else if (id == android.R.id.copy) {
				textEventListener.onTextCopy();
			} else if (id == android.R.id.paste) {
				textEventListener.onTextPaste();
			}
		}
		return handled;
	}
}
