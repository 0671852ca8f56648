/*
 * Integer resource ID constants with fixed values. Most are assigned inline, which makes them
 * compile-time constants that the compiler copies into any class using them. Five are assigned in
 * the static initializer instead, so they are not compile-time constants, and other classes read
 * them from this class at run time.
 */
package vendor.play.services.core.resources;

public final class CommonResources
{
    public static final int common_full_open_on_phone;
    public static final int common_google_signin_btn_icon_dark;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230843;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230844;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230845;
    public static final int common_google_signin_btn_icon_disabled = 2131230846;
    public static final int common_google_signin_btn_icon_light;
    public static final int common_google_signin_btn_icon_light_focused = 2131230848;
    public static final int common_google_signin_btn_icon_light_normal = 2131230849;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230850;
    public static final int common_google_signin_btn_text_dark;
    public static final int common_google_signin_btn_text_dark_focused = 2131230852;
    public static final int common_google_signin_btn_text_dark_normal = 2131230853;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230854;
    public static final int common_google_signin_btn_text_disabled = 2131230855;
    public static final int common_google_signin_btn_text_light;
    public static final int common_google_signin_btn_text_light_focused = 2131230857;
    public static final int common_google_signin_btn_text_light_normal = 2131230858;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230859;
    public static final int googleg_disabled_color_18 = 2131230873;
    public static final int googleg_standard_color_18 = 2131230874;

    /**
     * These five values fill the gaps between the inline values. A change here reaches other
     * classes without recompiling them, unlike a change to the inline ones.
     */
    static
    {
        common_full_open_on_phone = 2131230841;
        common_google_signin_btn_icon_dark = 2131230842;
        common_google_signin_btn_icon_light = 2131230847;
        common_google_signin_btn_text_dark = 2131230851;
        common_google_signin_btn_text_light = 2131230856;
    }
}
