/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.mitebex.quickteller.model;

public abstract class Row {
}
