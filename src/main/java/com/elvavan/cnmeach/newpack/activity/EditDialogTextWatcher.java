package com.elvavan.cnmeach.newpack.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the recruit text in one line: line breaks typed into it are removed. */
class EditDialogTextWatcher implements TextWatcher {
	private final OrganizationActivity activity;

	EditDialogTextWatcher(OrganizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int newline = s.toString().indexOf('\n');
		if (newline >= 0) {
			s.delete(newline, newline + 1);
		}
	}
}
