/*
 * Fee categories, each holding a fixed label string that getLabel returns unchanged.
 */
package com.mitebex.quickteller.apputil;

public enum FeeType {
    PRODUCT("Product"), SHIPPING("Shipping"), SALESTAX("SalesTax"), MFAFEES("MfaFees");

    public String getLabel() {
        return this.label;
    }

    private FeeType(String name) {
        this.label = name;
    }

    String label;
}
