/*
 * A Realm-storable record holding organizacion and proyecto text, fechaInicio and fechaFin
 * strings, three numbered tema, temaTxt and hora groups, and an int status. One shared instance
 * sits in the static field laboral. getLaboral creates it lazily, and reset drops it so the next
 * call starts from defaults. copy transfers every field from one record to another.
 */
package com.evbevia.certipro.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Extending RealmObject lets Realm persist instances; one built with new, as getLaboral does,
 * stays unmanaged until it is added to a Realm.
 */
public class Laboral extends RealmObject {

    /**
     * id is a plain int column, not the key: the primary key is fechaDoc, so fechaDoc must be
     * unique within a Realm while id values may repeat.
     */
    private int id;
    @PrimaryKey
    private String fechaDoc;

    private String organizacion;
    private String proyecto;
    private String fechaInicio;
    private String fechaFin;

    /**
     * Each of the three groups is set and read on its own; ints default to 0 and strings to null
     * until set.
     */
    private int tema1;
    private int tema2;
    private int tema3;

    private String tema1Txt;
    private String tema2Txt;
    private String tema3Txt;

    private int hora1;
    private int hora2;
    private int hora3;

    private int status;

    /**
     * Public, so code may also read or replace it directly without going through getLaboral.
     */
    public static Laboral laboral;

    /**
     * Builds the instance on the first call and returns that same object until reset; calling
     * getLaboral, then reset, then getLaboral yields two distinct objects, the second with all
     * fields at defaults.
     */
    public static Laboral getLaboral() {

        if(laboral == null) {
            laboral = new Laboral();
        }

        return laboral;
    }

    /**
     * Only clears the static reference; callers still holding the old object keep it with its
     * values.
     */
    public static void reset() {
        laboral = null;
    }

    public String getFechaDoc() {
        return fechaDoc;
    }

    public void setFechaDoc(String fechaDoc) {
        this.fechaDoc = fechaDoc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrganizacion() {
        return organizacion;
    }

    public void setOrganizacion(String organizacion) {
        this.organizacion = organizacion;
    }

    public String getProyecto() {
        return proyecto;
    }

    public void setProyecto(String proyecto) {
        this.proyecto = proyecto;
    }

    public String getFechaInicio() {
        return fechaInicio;
    }

    public void setFechaInicio(String fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public String getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(String fechaFin) {
        this.fechaFin = fechaFin;
    }

    public int getTema1() {
        return tema1;
    }

    public void setTema1(int tema1) {
        this.tema1 = tema1;
    }

    public int getTema2() {
        return tema2;
    }

    public void setTema2(int tema2) {
        this.tema2 = tema2;
    }

    public int getTema3() {
        return tema3;
    }

    public void setTema3(int tema3) {
        this.tema3 = tema3;
    }

    public String getTema1Txt() {
        return tema1Txt;
    }

    public void setTema1Txt(String tema1Txt) {
        this.tema1Txt = tema1Txt;
    }

    public String getTema2Txt() {
        return tema2Txt;
    }

    public void setTema2Txt(String tema2Txt) {
        this.tema2Txt = tema2Txt;
    }

    public String getTema3Txt() {
        return tema3Txt;
    }

    public void setTema3Txt(String tema3Txt) {
        this.tema3Txt = tema3Txt;
    }

    public int getHora1() {
        return hora1;
    }

    public void setHora1(int hora1) {
        this.hora1 = hora1;
    }

    public int getHora2() {
        return hora2;
    }

    public void setHora2(int hora2) {
        this.hora2 = hora2;
    }

    public int getHora3() {
        return hora3;
    }

    public void setHora3(int hora3) {
        this.hora3 = hora3;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "Laboral{" +
                "fechaDoc='" + fechaDoc + '\'' +
                ", id=" + id +
                ", organizacion='" + organizacion + '\'' +
                ", proyecto='" + proyecto + '\'' +
                ", fechaInicio='" + fechaInicio + '\'' +
                ", fechaFin='" + fechaFin + '\'' +
                ", tema1=" + tema1 +
                ", tema2=" + tema2 +
                ", tema3=" + tema3 +
                ", tema1Txt='" + tema1Txt + '\'' +
                ", tema2Txt='" + tema2Txt + '\'' +
                ", tema3Txt='" + tema3Txt + '\'' +
                ", hora1=" + hora1 +
                ", hora2=" + hora2 +
                ", hora3=" + hora3 +
                ", status=" + status +
                '}';
    }

    /**
     * Copies all sixteen fields from oldLaboral into newLab, primary key included; the destination
     * comes first, so swapped arguments overwrite the source.
     */
    public static void copy(Laboral newLab, Laboral oldLaboral) {
        newLab.setFechaDoc(oldLaboral.getFechaDoc());
        newLab.setId(oldLaboral.getId());
        newLab.setOrganizacion(oldLaboral.getOrganizacion());
        newLab.setProyecto(oldLaboral.getProyecto());
        newLab.setFechaInicio(oldLaboral.getFechaInicio());
        newLab.setFechaFin(oldLaboral.getFechaFin());
        newLab.setTema1(oldLaboral.getTema1());
        newLab.setTema2(oldLaboral.getTema2());
        newLab.setTema3(oldLaboral.getTema3());
        newLab.setTema1Txt(oldLaboral.getTema1Txt());
        newLab.setTema2Txt(oldLaboral.getTema2Txt());
        newLab.setTema3Txt(oldLaboral.getTema3Txt());
        newLab.setHora1(oldLaboral.getHora1());
        newLab.setHora2(oldLaboral.getHora2());
        newLab.setHora3(oldLaboral.getHora3());
        newLab.setStatus(oldLaboral.getStatus());
    }
}
