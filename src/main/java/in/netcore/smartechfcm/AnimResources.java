package in.netcore.smartechfcm;

/**
 * Resource id holder class of sdk 
 */
public final class AnimResources {
	public static final int scale_with_alpha = 2130837514;
}
