/*
 * Holds, in one static instance, the data gathered by the registration steps: each step page
 * writes its fields through the setters, and Main_Registro reads them when it sends the
 * registration and again when it saves email, password, names and profile grade. Main_Registro
 * calls resetUser when it starts, so each new registration begins from empty fields.
 */
package com.evbevia.certipro.models;

import android.net.Uri;

/**
 * Process-wide user being registered: the registration steps fill it and WSManager.registrar_U
 * sends it. The object itself is not stored.
 */
public class User {

    /**
     * Text answers; otra_industria holds an industry typed by hand and is set back to null when
     * one is picked from the list.
     */
    private String nombre, apellidos, email, pass, ciudad, otra_industria, metas_pro, certificacionesInteres;
    /**
     * List choices are stored as list index plus one, so 0 means nothing chosen yet; for example
     * the third study grade, index 2, is stored as 3.
     */
    private int pais, industria, estudios;
    /**
     * Picture picked from the gallery; it stays null when the optional photo step is skipped.
     */
    private Uri imagen;

    private static User user;

    /**
     * Private, so getUser is the only way to obtain an instance.
     */
    private User() {}

    /**
     * Creates the user on the first call and returns that same instance until resetUser().
     */
    public static User getUser() {

        if(user == null) {
            user = new User();
        }

        return user;
    }

    public static void resetUser() {
        user = null;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApellidos() {
        return apellidos;
    }

    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getOtra_industria() {
        return otra_industria;
    }

    public void setOtra_industria(String otra_industria) {
        this.otra_industria = otra_industria;
    }

    public String getMetas_pro() {
        return metas_pro;
    }

    public void setMetas_pro(String metas_pro) {
        this.metas_pro = metas_pro;
    }

    public String getCertificacionesInteres() {
        return certificacionesInteres;
    }

    public void setCertificacionesInteres(String certificacionesInteres) {
        this.certificacionesInteres = certificacionesInteres;
    }

    public int getPais() {
        return pais;
    }

    public void setPais(int pais) {
        this.pais = pais;
    }

    public int getIndustria() {
        return industria;
    }

    public void setIndustria(int industria) {
        this.industria = industria;
    }

    public int getEstudios() {
        return estudios;
    }

    public void setEstudios(int estudios) {
        this.estudios = estudios;
    }

    public Uri getImagen() {
        return imagen;
    }

    public void setImagen(Uri imagen) {
        this.imagen = imagen;
    }
}
