/*
 * Inflates the first help screen layout, with no behaviour beyond what HelpBaseFragment provides.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Global_mall.quickteller.R;

public class HelpScreenOneFragment extends HelpBaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_helpscreen1,container,false);
        return view;
    }
}
