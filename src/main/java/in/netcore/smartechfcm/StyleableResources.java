/*
 * Copies the app's generated styleable data for BaseCircleIndicator into constants of the SDK
 * package: one attribute array and one index per attribute.
 */
package in.netcore.smartechfcm;

import com.Global_mall.quickteller.R;

/**
 * Styleable holder class of sdk
 */
public final class StyleableResources {
	/**
	 * Pass this array when obtaining styled attributes; each index constant below is a position in
	 * the resulting TypedArray and reads that one attribute, such as its width or drawable.
	 */
	public static final int[] BaseCircleIndicator = R.styleable.BaseCircleIndicator;
	public static final int BaseCircleIndicator_ci_width = R.styleable.BaseCircleIndicator_ci_width;
	public static final int BaseCircleIndicator_ci_height = R.styleable.BaseCircleIndicator_ci_height;
	public static final int BaseCircleIndicator_ci_margin = R.styleable.BaseCircleIndicator_ci_margin;
	public static final int BaseCircleIndicator_ci_animator = R.styleable.BaseCircleIndicator_ci_animator;
	public static final int BaseCircleIndicator_ci_animator_reverse = R.styleable.BaseCircleIndicator_ci_animator_reverse;
	public static final int BaseCircleIndicator_ci_drawable = R.styleable.BaseCircleIndicator_ci_drawable;
	public static final int BaseCircleIndicator_ci_drawable_unselected = R.styleable.BaseCircleIndicator_ci_drawable_unselected;
	public static final int BaseCircleIndicator_ci_orientation = R.styleable.BaseCircleIndicator_ci_orientation;
	public static final int BaseCircleIndicator_ci_gravity = R.styleable.BaseCircleIndicator_ci_gravity;
}
