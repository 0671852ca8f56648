/*
 * Dialog button handler that closes the dialog and then pops the back stack through
 * CheckoutSummaryFragment's activity, used when the fetched order total is zero.
 */
package app.screens;

import android.content.DialogInterface;

class DismissBackListener implements DialogInterface.OnClickListener {
	final CheckoutSummaryFragment fragment;

    DismissBackListener(CheckoutSummaryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.activity.getSupportFragmentManager().popBackStack();
	}
}
