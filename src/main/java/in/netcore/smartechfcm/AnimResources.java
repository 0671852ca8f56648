package in.netcore.smartechfcm;

import com.Global_mall.quickteller.R;

/**
 * Resource id holder class of sdk 
 */
public final class AnimResources {
	public static final int scale_with_alpha = R.animator.scale_with_alpha;
}
