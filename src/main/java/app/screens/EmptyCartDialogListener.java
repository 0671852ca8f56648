/*
 * Continue button handler for the dialog built by BaseFragment.showEmptyCartDialog. It closes the
 * dialog and reads the button label to choose which back stack entry to return to.
 */
package app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.Global_mall.quickteller.R;

class EmptyCartDialogListener implements View.OnClickListener {
    final BaseFragment fragment;
    final Dialog dialog;
    final Button button;

    EmptyCartDialogListener(BaseFragment fragment, Dialog dialog, Button button)
    {
        this.fragment = fragment;
        this.dialog = dialog;
        this.button = button;
    }

    public void onClick(View view)
    {
        dialog.dismiss();

        // Store label pops to the category entry, keeping it; otherwise the shop list entry is
        // tried, and the category entry is used only when none exists.
        if (button.getText().equals(fragment.getString(R.string.btn_store))) {
            fragment.activity.getSupportFragmentManager().popBackStack(CategoryFragment.class.getName(), 0);
        } else if (!fragment.activity.getSupportFragmentManager().popBackStackImmediate(ShopListFragment.class.getName(), 0)) {
            fragment.activity.getSupportFragmentManager().popBackStackImmediate(CategoryFragment.class.getName(), 0);
        }
    }
}
