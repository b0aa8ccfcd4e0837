/*
 * Callbacks for switching the host's view and toggling its list drawer.
 */
package com.evbevia.certipro.documentaciones.laboral;

public interface LaboralInterface {

    int VIEW_INTRODUCCION = 0;
    int VIEW_DOCUMENTACION = 1;

    void changeView(int view);

    void toggleDrawerListMain();
}
