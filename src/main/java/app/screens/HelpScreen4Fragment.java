/*
 * Inflates layout_helpscreen4 for a help page and returns it unchanged. No views are looked up,
 * and the enabled field is never read here.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Global_mall.quickteller.R;

public class HelpScreen4Fragment extends HelpBaseFragment {
	private boolean enabled = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_helpscreen4, container, false);

		return view;
	}
}
