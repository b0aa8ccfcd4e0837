/*
 * Holds three int values, title, image and position, that are fixed by the constructor. There are
 * no setters, so an instance never changes after it is created.
 */
package com.evbevia.certipro.models;

public class ItemDocumentsList {

    private int title;
    private int image;
    private int position;

    public ItemDocumentsList(int title, int image, int position) {
        this.title = title;
        this.image = image;
        this.position = position;
    }

    public int getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }

    public int getPosition() {
        return position;
    }
}
