/*
 * Stores one record of string, int and boolean fields as a Realm model object. Each public getter
 * and setter goes through the realmGet$/realmSet$ pair for its field. On a plain instance those
 * methods read and write the Java fields. In a Realm-managed proxy subclass they are overridden to
 * read and write the database, so the public methods never touch the fields directly. A static,
 * lazily created instance gives callers one shared unmanaged object, and resetEducation drops it
 * so the next getEducacion starts from default values. copy moves every field from one instance to
 * another, which lets values move between a managed and an unmanaged object.
 */
package com.evbevia.certipro.models;

import io.realm.EducacionRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class Educacion extends RealmObject implements Serializable, EducacionRealmProxyInterface {

    /**
     * Shared instance handed out by getEducacion; it is null until the first call and again after
     * resetEducation. Because it is static, Java serialization of an Educacion does not write it
     * out.
     */
    private static Educacion educacion;

    /**
     * The date-like values fechaDoc, fechaInicio and fechaFin are kept as plain strings. Nothing
     * in this class checks their format, so they hold whatever text the caller sets, including
     * null.
     */
    private String fechaDoc;
    private int id;
    private int circleSelect;
    private int listSelect;
    private String impartio;
    private String curso;
    /**
     * tema1..tema3, tema1Txt..tema3Txt and hora1..hora3 form three numbered slots. Each value is
     * stored on its own, and no code here checks the slots against each other or limits their
     * range.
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
    private String fechaInicio;
    private String fechaFin;
    private boolean recomendado;
    private int status;

    /**
     * Realm needs a public no-argument constructor. When the object is a RealmObjectProxy, the
     * managed subclass Realm creates, its object context is injected before any accessor runs. A
     * plain new Educacion() is not a proxy, so it skips this step and stays unmanaged.
     */
    public Educacion()
    {
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     * Changes made through one caller's reference are therefore seen by every other caller until
     * resetEducation. The object comes from new Educacion(), so it is unmanaged and its values
     * live only in memory until they are copied or saved.
     */
    public static Educacion getEducacion()
    {
        if (educacion == null)
        {
            educacion = new Educacion();
        }

        return educacion;
    }

    /**
     * Drops the shared reference, so the next getEducacion builds a new instance with every int at
     * 0, every string null and recomendado false. References that callers already hold still point
     * at the old object.
     */
    public static void resetEducation()
    {
        educacion = null;
    }

    /**
     * Each public accessor calls the matching realmGet$ or realmSet$ method instead of the field.
     * A managed proxy overrides those methods to use Realm storage, so reading the field directly
     * would miss the stored value.
     */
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

    public String getImpartio() {
        return realmGet$impartio();
    }

    public void setImpartio(String impartio) {
        realmSet$impartio(impartio);
    }

    public String getCurso() {
        return realmGet$curso();
    }

    public void setCurso(String curso) {
        realmSet$curso(curso);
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

    public int getHora1() {
        return realmGet$hora1();
    }

    public void setHora1(int hora1) {
        realmSet$hora1(hora1);
    }

    public int getHora2() {
        return realmGet$hora2();
    }

    public void setHora2(int hora2) {
        realmSet$hora2(hora2);
    }

    public int getHora3() {
        return realmGet$hora3();
    }

    public void setHora3(int hora3) {
        realmSet$hora3(hora3);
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

    public boolean isRecomendado() {
        return realmGet$recomendado();
    }

    public void setRecomendado(boolean recomendado) {
        realmSet$recomendado(recomendado);
    }

    public String getFechaDoc() {
        return realmGet$fechaDoc();
    }

    public void setFechaDoc(String fechaDoc) {
        realmSet$fechaDoc(fechaDoc);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    /**
     * Reads every value through the realmGet$ methods, so a managed object prints its stored data.
     * Strings are wrapped in single quotes and a null prints as null, so a fresh instance begins
     * Educacion{fechaDoc='null', id=0, circleSelect=0, and so on.
     */
    @Override
    public String toString() {
        return "Educacion{" +
                "fechaDoc='" + realmGet$fechaDoc() + '\'' +
                ", id=" + realmGet$id() +
                ", circleSelect=" + realmGet$circleSelect() +
                ", listSelect=" + realmGet$listSelect() +
                ", impartio='" + realmGet$impartio() + '\'' +
                ", curso='" + realmGet$curso() + '\'' +
                ", tema1=" + realmGet$tema1() +
                ", tema2=" + realmGet$tema2() +
                ", tema3=" + realmGet$tema3() +
                ", tema1Txt='" + realmGet$tema1Txt() + '\'' +
                ", tema2Txt='" + realmGet$tema2Txt() + '\'' +
                ", tema3Txt='" + realmGet$tema3Txt() + '\'' +
                ", hora1=" + realmGet$hora1() +
                ", hora2=" + realmGet$hora2() +
                ", hora3=" + realmGet$hora3() +
                ", fechaInicio='" + realmGet$fechaInicio() + '\'' +
                ", fechaFin='" + realmGet$fechaFin() + '\'' +
                ", recomendado=" + realmGet$recomendado() +
                ", status=" + realmGet$status() +
                '}';
    }

    /**
     * Copies all nineteen fields from oldEdu into newEdu; note that the destination is the first
     * argument. Values go through the setters, so when newEdu is managed by Realm each one is
     * written to the database and the call must run inside a write transaction. Strings are shared
     * by reference, and since String is immutable, later changes to one instance do not affect the
     * other.
     */
    public static void copy(Educacion newEdu, Educacion oldEdu) {
        newEdu.setFechaDoc(oldEdu.getFechaDoc());
        newEdu.setId(oldEdu.getId());
        newEdu.setCircleSelect(oldEdu.getCircleSelect());
        newEdu.setListSelect(oldEdu.getListSelect());
        newEdu.setImpartio(oldEdu.getImpartio());
        newEdu.setCurso(oldEdu.getCurso());
        newEdu.setFechaInicio(oldEdu.getFechaInicio());
        newEdu.setFechaFin(oldEdu.getFechaFin());
        newEdu.setTema1(oldEdu.getTema1());
        newEdu.setTema2(oldEdu.getTema2());
        newEdu.setTema3(oldEdu.getTema3());
        newEdu.setTema1Txt(oldEdu.getTema1Txt());
        newEdu.setTema2Txt(oldEdu.getTema2Txt());
        newEdu.setTema3Txt(oldEdu.getTema3Txt());
        newEdu.setHora1(oldEdu.getHora1());
        newEdu.setHora2(oldEdu.getHora2());
        newEdu.setHora3(oldEdu.getHora3());
        newEdu.setStatus(oldEdu.getStatus());
        newEdu.setRecomendado(oldEdu.isRecomendado());
    }

    /**
     * Accessor bodies for the unmanaged case, each returning its backing field directly. A managed
     * proxy subclass overrides them, so these bodies run only on plain instances.
     */
    @Override
    public int realmGet$circleSelect() {
        return circleSelect;
    }

    @Override
    public String realmGet$curso() {
        return curso;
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
    public int realmGet$hora1() {
        return hora1;
    }

    @Override
    public int realmGet$hora2() {
        return hora2;
    }

    @Override
    public int realmGet$hora3() {
        return hora3;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$impartio() {
        return impartio;
    }

    @Override
    public int realmGet$listSelect() {
        return listSelect;
    }

    @Override
    public boolean realmGet$recomendado() {
        return recomendado;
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
     * Setter counterparts of the realmGet$ methods. On a plain instance they assign the field with
     * no checks, so any int value, negatives included, and null strings are accepted.
     */
    @Override
    public void realmSet$circleSelect(int circleSelect) {
        this.circleSelect = circleSelect;
    }

    @Override
    public void realmSet$curso(String curso) {
        this.curso = curso;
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
    public void realmSet$hora1(int hora1) {
        this.hora1 = hora1;
    }

    @Override
    public void realmSet$hora2(int hora2) {
        this.hora2 = hora2;
    }

    @Override
    public void realmSet$hora3(int hora3) {
        this.hora3 = hora3;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$impartio(String impartio) {
        this.impartio = impartio;
    }

    @Override
    public void realmSet$listSelect(int listSelect) {
        this.listSelect = listSelect;
    }

    @Override
    public void realmSet$recomendado(boolean recomendado) {
        this.recomendado = recomendado;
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
