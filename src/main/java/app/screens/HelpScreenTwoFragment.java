/*
 * Inflates the second help screen layout. It also creates a Handler when the fragment is
 * constructed.
 */
package app.screens;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Global_mall.quickteller.R;

public class HelpScreenTwoFragment extends HelpBaseFragment {

    Handler handler = new Handler();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_helpscreen2,container,false);
        return view;
    }

}
