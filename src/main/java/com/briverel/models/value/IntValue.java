/*
 * Mutable holder for a single int, initially zero.
 */
package com.briverel.models.value;

public class IntValue {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
