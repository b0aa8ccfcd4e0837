package com.evbevia.certipro.models;

/**
 * One entry of a selectable list (Adapter_Item_list): its text and its index in the source list.
 */
public class Item_list {

    private String value;
    private int position;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
