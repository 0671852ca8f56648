/*
 * Holds indicator settings read from XML before configure applies them; the defaults are -1 sizes,
 * horizontal orientation, centered gravity, the default animator and dot drawable, and no reverse
 * animator.
 */
package in.netcore.smartechfcm.notification;

import android.view.Gravity;
import android.widget.LinearLayout;

import in.netcore.smartechfcm.AnimResources;
import in.netcore.smartechfcm.DrawableResources;

public class IndicatorConfig {

    int widthSetting = -1;
    int heightSetting = -1;
    int marginSetting = -1;

    int unselectedDrawableRes;
    int orientation;
    int gravity;

    int animatorRes = AnimResources.scale_with_alpha;
    int animatorReverseRes = 0;
    int drawableRes = DrawableResources.dot_indicator;

    IndicatorConfig() {

        orientation = LinearLayout.HORIZONTAL;
        gravity = Gravity.CENTER;

    }

}
