/*
 * Base binding for the shipping-method checkout layout. It holds fifteen public views, one for
 * each id slot in the subclass. They cover the method, state and address pickers, the delivery
 * instruction area, the express option and the review button. A subclass finds the views and
 * passes them in by position, while the root view and observed-field count go on to
 * ViewDataBinding.
 */
package com.ixdetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of shoping_method, final and set once from the array that mapBindings returns.
 */
public abstract class ShippingMethodBinding extends ViewDataBinding {

    public final Button addressButton;
    public final TextView addressLabel;
    public final CheckBox expressCheckBox;
    public final TextView expressHeaderText;
    public final LinearLayout expressLayout;
    public final TextView expressMessageText;
    public final TextView expressTitleText;
    /**
     * ShippingMethodFragment adds a RadioGroup of the instructions to it.
     */
    public final LinearLayout instructionGroup;
    public final TextView instructionLabel;
    public final LinearLayout instructionLayout;
    public final Button methodButton;
    /**
     * Typed as a plain View, so callers get only View methods on the method row, whatever class
     * the layout uses for it.
     */
    public final View methodRow;
    public final Button reviewButton;
    public final Button stateButton;
    public final TextView stateLabel;

    /**
     * Views are matched by position, and many arguments share a type: six TextViews, four Buttons
     * and three LinearLayouts. A misordered call therefore compiles and puts the wrong view in a
     * field.
     */
    protected ShippingMethodBinding(DataBindingComponent bindingComponent, View view, int localFieldCount,
        Button addressButton, TextView addressLabel, CheckBox expressCheckBox,
        TextView expressHeaderText, LinearLayout expressLayout, TextView expressMessageText,
        TextView expressTitleText, LinearLayout instructionGroup, TextView instructionLabel,
        LinearLayout instructionLayout, Button methodButton, View methodRow, Button reviewButton,
        Button stateButton, TextView stateLabel) {
        // localFieldCount sizes the runtime's table of observed fields; the subclass passes 0.
        super(bindingComponent, view, localFieldCount);
        this.addressButton = addressButton;
        this.addressLabel = addressLabel;
        this.expressCheckBox = expressCheckBox;
        this.expressHeaderText = expressHeaderText;
        this.expressLayout = expressLayout;
        this.expressMessageText = expressMessageText;
        this.expressTitleText = expressTitleText;
        this.instructionGroup = instructionGroup;
        this.instructionLabel = instructionLabel;
        this.instructionLayout = instructionLayout;
        this.methodButton = methodButton;
        this.methodRow = methodRow;
        this.reviewButton = reviewButton;
        this.stateButton = stateButton;
        this.stateLabel = stateLabel;
    }

}
