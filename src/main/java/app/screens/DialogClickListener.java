/*
 * Relays a dialog choice to its category screen: the index of the item the user clicked goes
 * straight to onCountryChosen.
 */
package app.screens;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final CategoryFragment fragment;

    DialogClickListener(CategoryFragment categoryFragment) {
        fragment = categoryFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The index arrives as given, without a range check, so the static handler receives the
        // position of the clicked list item.
        CategoryFragment.onCountryChosen(fragment, i);
    }
}
