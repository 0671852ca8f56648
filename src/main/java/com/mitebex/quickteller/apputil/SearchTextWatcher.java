/*
 * Passes the full current text of the state dialog's search box to the adapter's filter on every
 * edit, and the filter narrows the list asynchronously; the before and after callbacks do nothing.
 */
package com.mitebex.quickteller.apputil;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final StateSelectionDialog dialog;

    SearchTextWatcher(StateSelectionDialog dialog) {
        this.dialog = dialog;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        dialog.adapter.getFilter().filter(s);
    }
}
