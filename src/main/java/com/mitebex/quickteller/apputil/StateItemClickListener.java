/*
 * Turns a tap on the possibly filtered state list into that state's index in the full list before
 * passing the tap to the caller's listener.
 */
package com.mitebex.quickteller.apputil;

import android.view.View;
import android.widget.AdapterView;

import com.mitebex.quickteller.model.State;

import java.util.List;

class StateItemClickListener implements AdapterView.OnItemClickListener {
    final StateSelectionDialog dialog;
    final List states;
    final AdapterView.OnItemClickListener listener;

    StateItemClickListener(StateSelectionDialog dialog, List states, AdapterView.OnItemClickListener onClickListener) {
        this.dialog = dialog;
        this.states = states;
        this.listener = onClickListener;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        dialog.dismiss();
        DebugLog.debug("State Dialog", "Selected Item is = "+dialog.stateList.getItemAtPosition(position));
        for (int i = 0; i < states.size(); i++) {
            // Compares each state's name, ignoring case, with the tapped item's text. If a state
            // is at row 0 of the filtered list and index 24 of states, the listener receives 24.
            // Every matching name triggers its own call.
            if (((State) states.get(i)).getStateName().equalsIgnoreCase(dialog.stateList.getItemAtPosition(position).toString())) {
                listener.onItemClick(parent, view, i, id);
            }
        }
    }
}
