/*
 * Shipping instruction block parsed from XML: a title, a selection prompt and an optional list of
 * Instruction entries. Unlike the shipping types above it is not Parcelable. Fields whose elements
 * are absent stay null.
 */
package com.mitebex.quickteller.webservice.response.model;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Element(name = "shippinInstruction")
@Root(strict = false)
public class ShippingInstruction {

    @Element(name = "title", required = false)
    private String shippingInstructionLabel;
    @Element(name = "selectionMessage", required = false)
    private String selectionMessage;
    @ElementList(name = "instructions", required = false)
    private ArrayList<Instruction> instructions;

    /**
     * Returns the stored list itself, so changes a caller makes to it affect this object.
     */
    public ArrayList<Instruction> getInstructions() {
        return instructions;
    }

    public String getSelectionMessage() {
        return selectionMessage;
    }

    public String getShippingInstructionLabel() {
        return shippingInstructionLabel;
    }

    public void setInstructions(ArrayList<Instruction> instructions) {
        this.instructions = instructions;
    }

    public void setShippingInstructionLabel(String shippingInstructionLabel) {
        this.shippingInstructionLabel = shippingInstructionLabel;
    }
}
