/*
 * Click handler for a LoginFragment button: it hides the soft keyboard for the clicked view, then
 * starts the fragment's login.
 */
package app.screens;

import android.view.View;

import com.mitebex.quickteller.apputil.UiUtils;

class ConfirmClickListener implements View.OnClickListener {
	final LoginFragment fragment;

    ConfirmClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		UiUtils.hideKeyboard(fragment.homeActivity, v);
		fragment.login();
	}
}
