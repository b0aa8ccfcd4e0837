/*
 * A Realm-storable record with an int primary key id, strings mensaje and message, a fecha string
 * and a visto flag. Its NotiType is kept as the constant's name string.
 */
package com.evbevia.certipro.models;

import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Notificaciones extends RealmObject implements RealmModel {

    @PrimaryKey
    private int id;
    private String mensaje;
    private String message;
    private String type;
    private String fecha;
    private boolean visto;

    public Notificaciones() {
        super();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * NotiType.valueOf turns the stored name back into the enum; it throws NullPointerException if
     * type was never set, and IllegalArgumentException for a name matching no constant.
     */
    public NotiType getType() {
        return NotiType.valueOf(type);
    }

    /**
     * Stores the constant's name, so REMINDER becomes "REMINDER", which getType reads back.
     */
    public void setType(NotiType type) {
        this.type = type.toString();
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public boolean isVisto() {
        return visto;
    }

    public void setVisto(boolean visto) {
        this.visto = visto;
    }
}
