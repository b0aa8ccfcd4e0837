/*
 * Consecutive indices 0 to 6, one per step view, so each step has a fixed position.
 */
package com.evbevia.certipro.registro.interfaces;

public interface FragmentsList {

    int VIEW_BIENVENIDO     = 0;
    int VIEW_FOTO           = 1;
    int VIEW_CORREO         = 2;
    int VIEW_PAIS           = 3;
    int VIEW_INDUSTRIA      = 4;
    int VIEW_METAS          = 5;
    int VIEW_ESTUDIOS       = 6;
}
