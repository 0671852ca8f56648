/*
 * EditText that sets its typeface from an asset file under "fonts/", named by the first attribute
 * of the MFATextView styleable. The one-argument constructor skips this, so views created in code
 * keep the default font.
 */
package com.mitebex.quickteller.apputil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixdetec.R;

public class MFAEditText extends EditText {
    public MFAEditText(Context context)
    {
        super(context);


    }

    public MFAEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs);

    }


    public MFAEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(attrs);
    }

    public void applyFont(AttributeSet attributeSet)
    {
        try
        {
           TypedArray ts = getContext().obtainStyledAttributes(attributeSet, R.styleable.MFATextView);

            // The font file name is read before recycle, because the TypedArray must not be used
            // afterwards.
            String fileName = ts.getString(0);
            ts.recycle();

            // A missing attribute turns the path into "fonts/null"; the resulting failure is
            // caught below, and the field keeps its current typeface.
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fileName);
            setTypeface(tf);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
