/*
 * Text watcher for the LoginFragment that shows the clear button while the field has text and
 * makes it invisible once the field is empty.
 */
package app.screens;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InputWatcher implements TextWatcher {
	final LoginFragment fragment;

    InputWatcher(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0)
			fragment.clearButton.setVisibility(View.VISIBLE);
		else
			fragment.clearButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
