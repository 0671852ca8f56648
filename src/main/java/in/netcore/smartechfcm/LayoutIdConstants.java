package in.netcore.smartechfcm;

import com.Global_mall.quickteller.R;

/**
 * Layout id holder class of sdk
 */
public final class LayoutIdConstants {
	public static final int layout_carousel = R.layout.layout_carousel;
}
