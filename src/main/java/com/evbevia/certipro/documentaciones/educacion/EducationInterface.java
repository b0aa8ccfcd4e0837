/*
 * Lets education fragments drive their host's view, background, list drawer and header.
 */
package com.evbevia.certipro.documentaciones.educacion;

public interface EducationInterface {
    void changeView(int action);

    void changeBackground(boolean fondo);

    void toggleDrawerListMain();

    void changeHeader(int res, int text);
}
