/*
 * Inflates layout_helpscreen3 for a help page and returns it with no listeners or views bound. The
 * Handler field is bound to the creating thread's Looper.
 */
package app.screens;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Global_mall.quickteller.R;

public class HelpScreen3Fragment extends HelpBaseFragment {
	Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.layout_helpscreen3, container, false);


		return view;
	}
}
