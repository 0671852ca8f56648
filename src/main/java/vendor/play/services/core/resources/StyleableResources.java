/*
 * Attribute ID arrays, each paired with index constants that give a position in it; for example
 * SignInButton_scopeUris is 2, which selects 2130969012 from SignInButton.
 */
package vendor.play.services.core.resources;

public final class StyleableResources
{
    public static final int[] LoadingImageView = new int[]{2130968710, 2130968856, 2130968857};
    public static final int LoadingImageView_circleCrop = 0;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 2;
    public static final int[] SignInButton = new int[]{2130968663, 2130968734, 2130969012};
    /**
     * This and the next constant are assigned in the static block below, so, unlike scopeUris,
     * these indices are not compile-time constants.
     */
    public static final int SignInButton_buttonSize;
    public static final int SignInButton_colorScheme;
    public static final int SignInButton_scopeUris = 2;

    static
    {
        SignInButton_buttonSize = 0;
        SignInButton_colorScheme = 1;
    }
}
