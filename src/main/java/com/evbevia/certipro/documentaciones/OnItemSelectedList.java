/*
 * Receives a chosen entry's text and index; MainEducacion sends -1 for typed text.
 */
package com.evbevia.certipro.documentaciones;

public interface OnItemSelectedList {
    void onItemListSelected(String data, int idSub);
}
