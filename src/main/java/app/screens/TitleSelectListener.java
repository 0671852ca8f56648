/*
 * Stores the title index picked in the address form's dialog and shows the matching gender title
 * on the title button.
 */
package app.screens;

import android.content.DialogInterface;

class TitleSelectListener implements DialogInterface.OnClickListener {
    final CreateAddressFragment owner;

    TitleSelectListener(CreateAddressFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.selectedTitle = which;
        owner.titleButton.setText(owner.genderTitles[which]);
    }
}
