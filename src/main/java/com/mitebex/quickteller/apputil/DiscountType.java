/*
 * Discount kinds, each carrying a fixed display label that getLabel returns.
 */
package com.mitebex.quickteller.apputil;

public enum DiscountType {
    PERCENTAGE("Percentage"), FLAT("Flat");

    public String getLabel() {
        return this.label;
    }

    private DiscountType(String name) {
        this.label = name;
    }

    String label;
}
