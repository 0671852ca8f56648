package in.netcore.smartechfcm;

import com.Global_mall.quickteller.R;

/**
 * Drawable id holder class of sdk
 */
public final class DrawableResources {
	public static final int dot_indicator = R.drawable.dot_indicator;
}
