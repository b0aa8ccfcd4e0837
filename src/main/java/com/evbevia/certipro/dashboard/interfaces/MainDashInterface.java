/*
 * Lets dashboard code ask its host to switch view or refresh the photo.
 */
package com.evbevia.certipro.dashboard.interfaces;

public interface MainDashInterface {
    void changeView(int action, String data);

    void updateFoto();
}
