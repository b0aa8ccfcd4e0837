/*
 * Pairs a certification id with the OnProgressCert to notify; FragmentGraphicTwo matches getId
 * against the id it displays.
 */
package com.evbevia.certipro.dashboard.fragments.certificaciones.graficas_internas;

public class ObserverCert {
    private int id;
    private OnProgressCert onProgressCert;

    public ObserverCert(int id, OnProgressCert onProgressCert) {
        this.id = id;
        this.onProgressCert = onProgressCert;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public OnProgressCert getOnProgressCert() {
        return onProgressCert;
    }

    public void setOnProgressCert(OnProgressCert onProgressCert) {
        this.onProgressCert = onProgressCert;
    }
}
