/*
 * A general-purpose list item that holds a name, a text, a number, a flag and a space-size value.
 */
package com.ximalaya.ting.android.model.UserSpace;

public final class CommonItem {
    public String name = null;
    public String text = null;
    /**
     * The value -1 marks a number that was never set, because the no-argument constructor keeps
     * it.
     */
    public int number = -1;
    public boolean boolValue = false;
    public float spaceOccupySize;

    public CommonItem() {
    }

    public CommonItem(String name, String text, int number, boolean bln) {
        this.name = name;
        this.text = text;
        this.number = number;
        this.boolValue = bln;
    }
}
