/*
 * Copies generated view ids from the app's R class into constants of the SDK package; each field
 * holds the id of the same name and is set once, when the class initialises.
 */
package in.netcore.smartechfcm;

import com.Global_mall.quickteller.R;

/**
 * View id holder class of sdk
 */
public final class ViewIdConstants {
	/**
	 * Each value is the id the app's build generated, so it matches only that build's resources.
	 */
	public static final int ivArrowLeft = R.id.ivArrowLeft;
	public static final int ivArrowRight = R.id.ivArrowRight;
	public static final int ivImageLeft = R.id.ivImageLeft;
	public static final int ivImageRight = R.id.ivImageRight;
	public static final int ivCarouselAppIcon = R.id.ivCarouselAppIcon;
	public static final int llLeftItemLayout = R.id.llLeftItemLayout;
	public static final int llRightItemLayout = R.id.llRightItemLayout;
	public static final int tvCarouselTitle = R.id.tvCarouselTitle;
	public static final int tvCarouselContent = R.id.tvCarouselContent;
	public static final int tvLeftTitleText = R.id.tvLeftTitleText;
	public static final int tvLeftDescriptionText = R.id.tvLeftDescriptionText;
	public static final int tvRightTitleText = R.id.tvRightTitleText;
	public static final int tvRightDescriptionText = R.id.tvRightDescriptionText;
}
