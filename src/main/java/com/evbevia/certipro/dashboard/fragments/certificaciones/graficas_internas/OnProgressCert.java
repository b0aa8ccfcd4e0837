package com.evbevia.certipro.dashboard.fragments.certificaciones.graficas_internas;

/**
 * Receives a graph result as progress out of max. FragmentGraphicTwo always passes max as 100.
 */
public interface OnProgressCert {
    void onProgressSuccess(int max, int progress); // indicar el valor del progreso del porcentaje del rango
}
