/*
 * Shows a title-less dialog with a search box above a single-choice list of states. Typing filters
 * the adapter through SearchTextWatcher. A tap is mapped back to the full list by
 * StateItemClickListener, which then calls the caller's listener.
 */
package com.mitebex.quickteller.apputil;

import android.app.Dialog;
import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.model.State;

import java.util.List;

public class StateSelectionDialog extends Dialog implements View.OnClickListener {
    ArrayAdapter adapter;
    private EditText searchBox;
    ListView stateList;
    /**
     * Field initializers run after super() but before the constructor body, so the watcher already
     * exists when the constructor attaches it to the search box.
     */
    private TextWatcher searchWatcher = new SearchTextWatcher(this);

    public StateSelectionDialog(Context context, List<State> stateList, int preSelectedPosition, AdapterView.OnItemClickListener onClickListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_state_selection);
        searchBox = (EditText) findViewById(R.id.et_search_state);
        searchBox.addTextChangedListener(this.searchWatcher);
        this.stateList = (ListView) findViewById(R.id.lv_state);
        this.adapter = new ArrayAdapter(context, R.layout.alert_dialog_single_choice_list_item, stateList);
        this.stateList.setAdapter(this.adapter);
        // preSelectedPosition indexes the unfiltered list, which matches the displayed rows only
        // while no filter is applied.
        this.stateList.setItemChecked(preSelectedPosition, true);
        this.stateList.setSelection(preSelectedPosition);
        this.stateList.setOnItemClickListener(new StateItemClickListener(this, stateList, onClickListener));
    }

    public void onClick(View v) {
    }

    /**
     * Detaches the watcher so later edits to the search box no longer filter the adapter.
     */
    public void onStop() {
        searchBox.removeTextChangedListener(this.searchWatcher);
    }
}
