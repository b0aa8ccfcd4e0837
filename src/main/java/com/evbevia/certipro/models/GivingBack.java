/*
 * Stores one record as a Realm model: a string primary key fechaDoc, organizacion and proyecto
 * strings, start and end date strings, three numbered tema slots, and horas and status counts.
 * Public getters and setters pass through each field's realmGet$/realmSet$ pair. These read the
 * Java fields on a plain instance, and Realm's managed proxy overrides them to use the database. A
 * static, lazily created instance serves as one shared unmanaged object until resetGB clears it.
 * copy transfers every field from one instance to another.
 */
package com.evbevia.certipro.models;

import io.realm.GivingBackRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class GivingBack extends RealmObject implements GivingBackRealmProxyInterface {

    /**
     * Shared instance returned by getInstance; it is null until first use and again after resetGB.
     */
    private static GivingBack ourInstance;

    /**
     * Primary key: Realm keeps fechaDoc unique among stored GivingBack objects, so two saved
     * records cannot share the same fechaDoc string.
     */
    @PrimaryKey
    private String fechaDoc;
    private int id;
    private int circleSelect;
    private int listSelect;
    private String organizacion;
    private String proyecto;
    /**
     * Both dates are plain strings, and nothing in this class checks their format or that the
     * start comes before the end.
     */
    private String fechaInicio;
    private String fechaFin;
    /**
     * Three numbered tema int and text slots sit beside a single horas field. Nothing here relates
     * the slots to each other or to horas.
     */
    private int tema1;
    private int tema2;
    private int tema3;
    private String tema1Txt;
    private String tema2Txt;
    private String tema3Txt;
    private int horas;
    private int status;

    /**
     * When this object is a RealmObjectProxy, meaning a managed instance created by Realm, its
     * object context is injected first. A plain new GivingBack() skips this step and stays
     * unmanaged.
     */
    public GivingBack() {
        if (this instanceof RealmObjectProxy)
            ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call. All callers therefore edit one unmanaged object until resetGB, and its values live
     * only in memory until they are copied or saved.
     */
    public static GivingBack getInstance() {
        if(ourInstance == null)
            ourInstance = new GivingBack();

        return ourInstance;
    }

    /**
     * Clears the shared reference, so the next getInstance returns a fresh object with ints at 0
     * and strings null. References that callers already hold keep the old object.
     */
    public static void resetGB() {
        ourInstance = null;
    }

    /**
     * Public accessors delegate to realmGet$/realmSet$ so that a managed proxy can redirect them
     * to Realm storage.
     */
    public String getFechaDoc() {
        return realmGet$fechaDoc();
    }

    public void setFechaDoc(String fechaDoc) {
        realmSet$fechaDoc(fechaDoc);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getCircleSelect() {
        return realmGet$circleSelect();
    }

    public void setCircleSelect(int circleSelect) {
        realmSet$circleSelect(circleSelect);
    }

    public int getListSelect() {
        return realmGet$listSelect();
    }

    public void setListSelect(int listSelect) {
        realmSet$listSelect(listSelect);
    }

    public String getOrganizacion() {
        return realmGet$organizacion();
    }

    public void setOrganizacion(String organizacion) {
        realmSet$organizacion(organizacion);
    }

    public String getProyecto() {
        return realmGet$proyecto();
    }

    public void setProyecto(String proyecto) {
        realmSet$proyecto(proyecto);
    }

    public String getFechaInicio() {
        return realmGet$fechaInicio();
    }

    public void setFechaInicio(String fechaInicio) {
        realmSet$fechaInicio(fechaInicio);
    }

    public String getFechaFin() {
        return realmGet$fechaFin();
    }

    public void setFechaFin(String fechaFin) {
        realmSet$fechaFin(fechaFin);
    }

    public int getTema1() {
        return realmGet$tema1();
    }

    public void setTema1(int tema1) {
        realmSet$tema1(tema1);
    }

    public int getTema2() {
        return realmGet$tema2();
    }

    public void setTema2(int tema2) {
        realmSet$tema2(tema2);
    }

    public int getTema3() {
        return realmGet$tema3();
    }

    public void setTema3(int tema3) {
        realmSet$tema3(tema3);
    }

    public String getTema1Txt() {
        return realmGet$tema1Txt();
    }

    public void setTema1Txt(String tema1Txt) {
        realmSet$tema1Txt(tema1Txt);
    }

    public String getTema2Txt() {
        return realmGet$tema2Txt();
    }

    public void setTema2Txt(String tema2Txt) {
        realmSet$tema2Txt(tema2Txt);
    }

    public String getTema3Txt() {
        return realmGet$tema3Txt();
    }

    public void setTema3Txt(String tema3Txt) {
        realmSet$tema3Txt(tema3Txt);
    }

    public int getHoras() {
        return realmGet$horas();
    }

    public void setHoras(int horas) {
        realmSet$horas(horas);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    /**
     * Builds the text from the realmGet$ values, so managed objects show stored data. A null
     * string prints as 'null', so a fresh instance begins GivingBack{fechaDoc='null', id=0, and so
     * on.
     */
    @Override
    public String toString() {
        return "GivingBack{" +
                "fechaDoc='" + realmGet$fechaDoc() + '\'' +
                ", id=" + realmGet$id() +
                ", circleSelect=" + realmGet$circleSelect() +
                ", listSelect=" + realmGet$listSelect() +
                ", organizacion='" + realmGet$organizacion() + '\'' +
                ", proyecto='" + realmGet$proyecto() + '\'' +
                ", fechaInicio='" + realmGet$fechaInicio() + '\'' +
                ", fechaFin='" + realmGet$fechaFin() + '\'' +
                ", tema1=" + realmGet$tema1() +
                ", tema2=" + realmGet$tema2() +
                ", tema3=" + realmGet$tema3() +
                ", tema1Txt='" + realmGet$tema1Txt() + '\'' +
                ", tema2Txt='" + realmGet$tema2Txt() + '\'' +
                ", tema3Txt='" + realmGet$tema3Txt() + '\'' +
                ", horas=" + realmGet$horas() +
                ", status=" + realmGet$status() +
                '}';
    }

    /**
     * Copies all sixteen fields from oldGB into newGB through the setters, with the destination as
     * the first argument. If newGB is managed, every write goes to the database, including the
     * primary key fechaDoc, and needs an open write transaction.
     */
    public static void copy(GivingBack newGB, GivingBack oldGB) {
        newGB.setFechaDoc(oldGB.getFechaDoc());
        newGB.setId(oldGB.getId());
        newGB.setCircleSelect(oldGB.getCircleSelect());
        newGB.setListSelect(oldGB.getListSelect());
        newGB.setOrganizacion(oldGB.getOrganizacion());
        newGB.setProyecto(oldGB.getProyecto());
        newGB.setFechaInicio(oldGB.getFechaInicio());
        newGB.setFechaFin(oldGB.getFechaFin());
        newGB.setTema1(oldGB.getTema1());
        newGB.setTema2(oldGB.getTema2());
        newGB.setTema3(oldGB.getTema3());
        newGB.setTema1Txt(oldGB.getTema1Txt());
        newGB.setTema2Txt(oldGB.getTema2Txt());
        newGB.setTema3Txt(oldGB.getTema3Txt());
        newGB.setHoras(oldGB.getHoras());
        newGB.setStatus(oldGB.getStatus());
    }

    /**
     * Unmanaged accessor bodies that return the backing fields directly. Realm's managed proxy
     * overrides them.
     */
    @Override
    public int realmGet$circleSelect() {
        return circleSelect;
    }

    @Override
    public String realmGet$fechaDoc() {
        return fechaDoc;
    }

    @Override
    public String realmGet$fechaFin() {
        return fechaFin;
    }

    @Override
    public String realmGet$fechaInicio() {
        return fechaInicio;
    }

    @Override
    public int realmGet$horas() {
        return horas;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$listSelect() {
        return listSelect;
    }

    @Override
    public String realmGet$organizacion() {
        return organizacion;
    }

    @Override
    public String realmGet$proyecto() {
        return proyecto;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public int realmGet$tema1() {
        return tema1;
    }

    @Override
    public String realmGet$tema1Txt() {
        return tema1Txt;
    }

    @Override
    public int realmGet$tema2() {
        return tema2;
    }

    @Override
    public String realmGet$tema2Txt() {
        return tema2Txt;
    }

    @Override
    public int realmGet$tema3() {
        return tema3;
    }

    @Override
    public String realmGet$tema3Txt() {
        return tema3Txt;
    }

    /**
     * Setter bodies that assign the fields with no validation, so negative ints and null strings
     * are accepted as given.
     */
    @Override
    public void realmSet$circleSelect(int circleSelect) {
        this.circleSelect = circleSelect;
    }

    @Override
    public void realmSet$fechaDoc(String fechaDoc) {
        this.fechaDoc = fechaDoc;
    }

    @Override
    public void realmSet$fechaFin(String fechaFin) {
        this.fechaFin = fechaFin;
    }

    @Override
    public void realmSet$fechaInicio(String fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    @Override
    public void realmSet$horas(int horas) {
        this.horas = horas;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$listSelect(int listSelect) {
        this.listSelect = listSelect;
    }

    @Override
    public void realmSet$organizacion(String organizacion) {
        this.organizacion = organizacion;
    }

    @Override
    public void realmSet$proyecto(String proyecto) {
        this.proyecto = proyecto;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$tema1(int tema1) {
        this.tema1 = tema1;
    }

    @Override
    public void realmSet$tema1Txt(String tema1Txt) {
        this.tema1Txt = tema1Txt;
    }

    @Override
    public void realmSet$tema2(int tema2) {
        this.tema2 = tema2;
    }

    @Override
    public void realmSet$tema2Txt(String tema2Txt) {
        this.tema2Txt = tema2Txt;
    }

    @Override
    public void realmSet$tema3(int tema3) {
        this.tema3 = tema3;
    }

    @Override
    public void realmSet$tema3Txt(String tema3Txt) {
        this.tema3Txt = tema3Txt;
    }
}
