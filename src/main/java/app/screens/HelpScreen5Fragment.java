/*
 * Final help page. It shows a checkbox and two buttons, and the host help activity handles their
 * clicks. The checkbox starts checked when tutorials are switched off, and both buttons carry it
 * as their tag, so one click handler can read its state.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;

public class HelpScreen5Fragment extends HelpBaseFragment {

    /**
     * Read only in onViewCreated, so setCheckVisible must be called before the view is created to
     * take effect.
     */
    private boolean checkVisible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_helpscreen5, container, false);
        return view;
    }

    public void setCheckVisible(boolean checkVisible) {
        this.checkVisible = checkVisible;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CheckBox checkBox = view.findViewById(R.id.btn_check);
        checkBox.setChecked(!AppSettings.isShowTutorial(helpActivity));
        View button = view.findViewById(R.id.btn_shopping);
        // The checkbox is attached as the tag so the activity's shared click handler can find it
        // from either button.
        button.setTag(checkBox);
        button.setOnClickListener(helpActivity);
        button = view.findViewById(R.id.btn_close);
        button.setTag(checkBox);
        button.setOnClickListener(helpActivity);

        // INVISIBLE hides the checkbox but keeps its space, so the buttons do not shift.
        if (!checkVisible) {
            View checkView = view.findViewById(R.id.btn_check);
            checkView.setVisibility(View.INVISIBLE);
        } else {
            View checkView = view.findViewById(R.id.btn_check);
            checkView.setVisibility(View.VISIBLE);
        }
    }
}
