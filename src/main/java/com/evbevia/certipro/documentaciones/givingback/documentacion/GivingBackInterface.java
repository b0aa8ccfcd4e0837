/*
 * Callback contract that wizard steps use to drive their host: choose a documentation type,
 * advance, enable Next, restart, or toggle the list drawer.
 */
package com.evbevia.certipro.documentaciones.givingback.documentacion;

public interface GivingBackInterface {
    public static final int PRACTICANTE = 1;
    public static final int VOLUNTARIO = 2;
    public static final int COMPARTIR = 3;
    public static final int IMPARTIR = 4;
    public static final int CREAR = 5;

    public void documentationType(int type);
    public void changeNextView();
    public void activeNext(boolean value);
    public void resetGivingBack();
    public void toggleDrawerListMain();
}
