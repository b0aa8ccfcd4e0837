/*
 * Host callbacks for the education steps; FragmentEducationDoc8 calls only resetEducation.
 */
package com.evbevia.certipro.documentaciones.educacion.documentacion;

public interface FragmentInterface {
    void toggleDrawerList();
    void activeNext(boolean on);
    void resetEducation();
    void changeNextView();
}
