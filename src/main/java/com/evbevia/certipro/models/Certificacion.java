/*
 * A Realm-persisted certification record keyed by idCertificacion, holding a date string, a user
 * id, stage and state flags, two integer status codes and a percentage. Access is through plain
 * getters and setters. The static copy transfers every field from one instance to another, and
 * toString prints all fields except porcentaje.
 */
package com.evbevia.certipro.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Certificacion extends RealmObject {

    /**
     * Realm requires this value to be unique among stored Certificacion objects and does not allow
     * it to change once an object is managed.
     */
    @PrimaryKey
    private int idCertificacion;
    private String fecha;
    private boolean aplicado;
    private String idUser;
    private boolean examen;
    private boolean finalizado;
    private boolean isProceso;
    private boolean isCerti;
    private boolean isRecerti;
    private boolean isPerfil;
    private int status;
    private int statusProgress;
    private double porcentaje;

    public double getPorcentaje() {
        return porcentaje;
    }

    public void setPorcentaje(double porcentaje) {
        this.porcentaje = porcentaje;
    }

    /**
     * Realm needs a public no-argument constructor to create instances when reading results.
     */
    public Certificacion() {
    }

    public int getIdCertificacion() {
        return idCertificacion;
    }

    public void setIdCertificacion(int idCertificacion) {
        this.idCertificacion = idCertificacion;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public boolean isProceso() {
        return isProceso;
    }

    public void setProceso(boolean proceso) {
        isProceso = proceso;
    }

    public boolean isCerti() {
        return isCerti;
    }

    public void setCerti(boolean certi) {
        isCerti = certi;
    }

    public boolean isRecerti() {
        return isRecerti;
    }

    public void setRecerti(boolean recerti) {
        isRecerti = recerti;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public boolean isAplicado() {
        return aplicado;
    }

    public void setAplicado(boolean aplicado) {
        this.aplicado = aplicado;
    }

    public boolean isExamen() {
        return examen;
    }

    public void setExamen(boolean examen) {
        this.examen = examen;
    }

    public boolean isFinalizado() {
        return finalizado;
    }

    public void setFinalizado(boolean finalizado) {
        this.finalizado = finalizado;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatusProgress() {
        return statusProgress;
    }

    public void setStatusProgress(int statusProgress) {
        this.statusProgress = statusProgress;
    }

    public boolean isPerfil() {
        return isPerfil;
    }

    public void setPerfil(boolean perfil) {
        isPerfil = perfil;
    }

    /**
     * porcentaje is left out of this string, so two records differing only in percentage print
     * identically.
     */
    @Override
    public String toString() {
        return "Certificacion{" +
                "idCertificacion=" + idCertificacion +
                ", fecha='" + fecha + '\'' +
                ", isProceso=" + isProceso +
                ", isCerti=" + isCerti +
                ", isRecerti=" + isRecerti +
                ", idUser='" + idUser + '\'' +
                ", aplicado=" + aplicado +
                ", examen=" + examen +
                ", finalizado=" + finalizado +
                ", status=" + status +
                ", statusProgress=" + statusProgress +
                ", isPerfil=" + isPerfil +
                '}';
    }

    /**
     * Arguments are destination first, then source. All 13 fields are copied, including the
     * primary key, so dst must be unmanaged or already carry the same idCertificacion. Both
     * arguments must be non-null.
     */
    public static void copy(Certificacion dst, Certificacion scr) {
        dst.setIdCertificacion(scr.getIdCertificacion());
        dst.setFecha(scr.getFecha());
        dst.setProceso(scr.isProceso());
        dst.setCerti(scr.isCerti());
        dst.setRecerti(scr.isRecerti());
        dst.setIdUser(scr.getIdUser());
        dst.setAplicado(scr.isAplicado());
        dst.setExamen(scr.isExamen());
        dst.setFinalizado(scr.isFinalizado());
        dst.setStatus(scr.getStatus());
        dst.setStatusProgress(scr.getStatusProgress());
        dst.setPerfil(scr.isPerfil());
        dst.setPorcentaje(scr.getPorcentaje());
    }
}
