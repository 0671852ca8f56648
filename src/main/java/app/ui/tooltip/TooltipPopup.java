/*
 * Builds a tooltip from a chosen layout and wraps it in a non-focusable PopupWindow. The layout's
 * TextView gets the text and its root gets the background colour. The Builder collects the
 * settings, and build inflates the content once. Each call to show measures that content again and
 * places it against the anchor's current position in the window. dismiss and isShowing pass
 * straight through to the popup.
 */
package app.ui.tooltip;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small text bubble shown next to an anchor view in a PopupWindow. Gravity TOP places it above
 * the anchor, BOTTOM below it, anything else centred on it. Tapping the bubble closes it.
 */
public class TooltipPopup {

    private final PopupWindow popupWindow;
    private final View anchorView;
    private final int gravity;

    private TooltipPopup(Builder builder) {
        // Inflating with a null parent drops the root's XML layout params; if textViewId is not in
        // the layout, findViewById gives null and setText throws.
        View content = LayoutInflater.from(builder.context).inflate(builder.layoutId, null);
        TextView textView = content.findViewById(builder.textViewId);
        textView.setText(builder.text);
        content.setBackgroundColor(builder.backgroundColor);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Passing false makes the popup non-focusable, so the window behind keeps key input; both
        // sides wrap the content.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        anchorView = builder.anchorView;
        gravity = builder.gravity;
    }

    public void show() {
        View content = popupWindow.getContentView();
        // The content is not attached yet, so it is measured unconstrained here to learn its
        // natural size.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        // Centres the bubble horizontally: an anchor at x 100 and 200 wide with an 80-wide bubble
        // gives 100 + (200 - 80) / 2 = 160.
        int x = location[0] + (anchorView.getWidth() - width) / 2;
        int y;
        if (gravity == Gravity.TOP) {
            y = location[1] - height;
        } else if (gravity == Gravity.BOTTOM) {
            y = location[1] + anchorView.getHeight();
        } else {
            y = location[1] + (anchorView.getHeight() - height) / 2;
        }
        // Negative positions are clamped to 0; for example, a TOP bubble taller than the space
        // above the anchor then overlaps the anchor.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, Math.max(x, 0), Math.max(y, 0));
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private int backgroundColor;
        /**
         * BOTTOM applies when gravity is never set.
         */
        private int gravity = Gravity.BOTTOM;
        private CharSequence text;
        private int layoutId;
        private int textViewId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /**
         * The layout to show and the id of the TextView in it that receives the text.
         */
        public Builder contentView(int layoutId, int textViewId) {
            this.layoutId = layoutId;
            this.textViewId = textViewId;
            return this;
        }

        /**
         * anchorView, text, layoutId and textViewId have no defaults; build needs a valid layout
         * and text view, and show needs an anchor.
         */
        public TooltipPopup build() {
            return new TooltipPopup(this);
        }
    }
}
