/*
 * Click handler that hides the soft keyboard using the LoginFragment's rootView, not the clicked
 * view, so any view can be the trigger.
 */
package app.screens;

import android.view.View;

import com.mitebex.quickteller.apputil.UiUtils;

class HideKeyboardListener implements View.OnClickListener {
	final LoginFragment fragment;

    HideKeyboardListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		UiUtils.hideKeyboard(fragment.homeActivity, fragment.rootView);
	}
}
