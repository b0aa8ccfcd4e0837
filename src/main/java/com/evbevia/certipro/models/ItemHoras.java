/*
 * Mutable pair of a tema int and a horas int. Either constructor leaves horas at 0, and the
 * no-argument constructor leaves tema at 0 as well.
 */
package com.evbevia.certipro.models;

public class ItemHoras {

    private int tema;
    private int horas;

    public ItemHoras()
    {

    }

    public ItemHoras(int tema)
    {
        this.tema = tema;
    }

    public int getTema() {
        return tema;
    }

    public void setTema(int tema) {
        this.tema = tema;
    }

    public int getHoras() {
        return horas;
    }

    public void setHoras(int horas) {
        this.horas = horas;
    }
}
