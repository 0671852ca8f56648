package com.mitebex.quickteller.model;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches child view lookups by id in a SparseArray kept as the parent view's tag.
 */

public class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The view's tag must be unset or this SparseArray; any other tag object makes the cast
        // fail.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A missing child caches null, so the next call looks it up again.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
