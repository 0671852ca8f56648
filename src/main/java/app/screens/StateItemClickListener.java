/*
 * Handles a pick in the state list. It stores the position as the fragment's selectedState, shows
 * that state's name in the state button's selected color, moves focus to the city field and hides
 * the keyboard. The position indexes fragment.states, so the list shown must follow that order.
 */
package app.screens;

import android.view.View;
import android.widget.AdapterView;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.UiUtils;
import com.mitebex.quickteller.model.State;

class StateItemClickListener implements AdapterView.OnItemClickListener {
    final CreateAddressFragment fragment;

    StateItemClickListener(CreateAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectedState = position;
        fragment.stateButton.setText(fragment.states.get(position).getStateName());
        fragment.stateButton.setTextColor(fragment.getResources().getColor(R.color.color_store_description));
        fragment.cityInput.requestFocus();
        UiUtils.hideKeyboard(fragment.activity, view);
    }
}
