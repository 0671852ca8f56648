/*
 * Editor action handler for login input: the Done key fires a click on the fragment's login
 * button, the same path as tapping it.
 */
package app.screens;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ImeActionListener implements TextView.OnEditorActionListener {
	final LoginFragment fragment;

    ImeActionListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE)
			fragment.loginButton.performClick();
		// Returns false, so the default handling for the action still runs.
		return false;
	}
}
