/*
 * Holds one process-wide instance with eight groups labeled by the field comments, each made of
 * three ints (cuenta, proceso, recerti) and a fecha string. getPerfil creates the instance lazily,
 * and resetPerfil discards it. The four clear methods zero or null one kind of field across all
 * eight groups, then erase the matching saved entry through AppConfig. The four Context-taking
 * getters read those saved entries back as strings rather than from the fields.
 */
package com.evbevia.certipro.models;

import android.content.Context;

import com.evbevia.certipro.utils.AppConfig;

/**
 * The private constructor makes getPerfil the only way to obtain an instance, so all callers share
 * the fields below.
 */
public class User_Perfil {

    //PMP
    private int pmp_cuenta, pmp_proceso, pmp_recerti;
    /**
     * Each fecha is a String that becomes null when clearFechas runs; the three ints beside it
     * start at 0 and return to 0 under their own clear method.
     */
    private String pmp_fecha;

    //PGMP
    private int pgmp_cuenta, pgmp_proceso, pgmp_recerti;
    private String pgmp_fecha;

    //PfMP
    private int pfmp_cuenta, pfmp_proceso, pfmp_recerti;
    private String pfmp_fecha;

    //CAMP
    private int camp_cuenta, camp_proceso, camp_recerti;
    private String camp_fecha;

    //PMI-PBA
    private int pmi_pba_cuenta, pmi_pba_proceso, pmi_pba_recerti;
    private String pmi_pba_fecha;

    //PMI-ACP
    private int pmi_acp_cuenta, pmi_acp_proceso, pmi_acp_recerti;
    private String pmi_acp_fecha;

    //PMI-RMP
    private int pmi_rmp_cuenta, pmi_rmp_proceso, pmi_rmp_recerti;
    private String pmi_rmp_fecha;

    //PMI-SP
    private int pmi_sp_cuenta, pmi_sp_proceso, pmi_sp_recerti;
    private String pmi_sp_fecha;

    /**
     * Null until the first getPerfil call, and null again after resetPerfil.
     */
    private static User_Perfil perfil;

    private User_Perfil() {}

    /**
     * The first call builds the object with every int at 0 and every fecha null; later calls
     * return that same object until resetPerfil.
     */
    public static User_Perfil getPerfil() {

        if(perfil == null) {
            perfil = new User_Perfil();
        }

        return perfil;
    }

    /**
     * Drops only the in-memory instance; entries saved through AppConfig are untouched, so the
     * Context getters still read whatever AppConfig holds.
     */
    public static void resetPerfil() {
        perfil = null;
    }

    /**
     * The accessors below are plain reads and writes with no range check; any int, negative
     * included, is kept as given.
     */
    public int getPmp_cuenta() {
        return pmp_cuenta;
    }

    public void setPmp_cuenta(int pmp_cuenta) {
        this.pmp_cuenta = pmp_cuenta;
    }

    public int getPgmp_cuenta() {
        return pgmp_cuenta;
    }

    public void setPgmp_cuenta(int pgmp_cuenta) {
        this.pgmp_cuenta = pgmp_cuenta;
    }

    public int getPfmp_cuenta() {
        return pfmp_cuenta;
    }

    public void setPfmp_cuenta(int pfmp_cuenta) {
        this.pfmp_cuenta = pfmp_cuenta;
    }

    public int getCamp_cuenta() {
        return camp_cuenta;
    }

    public void setCamp_cuenta(int camp_cuenta) {
        this.camp_cuenta = camp_cuenta;
    }

    public int getPmi_pba_cuenta() {
        return pmi_pba_cuenta;
    }

    public void setPmi_pba_cuenta(int pmi_pba_cuenta) {
        this.pmi_pba_cuenta = pmi_pba_cuenta;
    }

    public int getPmi_acp_cuenta() {
        return pmi_acp_cuenta;
    }

    public void setPmi_acp_cuenta(int pmi_acp_cuenta) {
        this.pmi_acp_cuenta = pmi_acp_cuenta;
    }

    public int getPmi_rmp_cuenta() {
        return pmi_rmp_cuenta;
    }

    public void setPmi_rmp_cuenta(int pmi_rmp_cuenta) {
        this.pmi_rmp_cuenta = pmi_rmp_cuenta;
    }

    public int getPmi_sp_cuenta() {
        return pmi_sp_cuenta;
    }

    public void setPmi_sp_cuenta(int pmi_sp_cuenta) {
        this.pmi_sp_cuenta = pmi_sp_cuenta;
    }

    public String getPmp_fecha() {
        return pmp_fecha;
    }

    public void setPmp_fecha(String pmp_fecha) {
        this.pmp_fecha = pmp_fecha;
    }

    public String getPgmp_fecha() {
        return pgmp_fecha;
    }

    public void setPgmp_fecha(String pgmp_fecha) {
        this.pgmp_fecha = pgmp_fecha;
    }

    public String getPfmp_fecha() {
        return pfmp_fecha;
    }

    public void setPfmp_fecha(String pfmp_fecha) {
        this.pfmp_fecha = pfmp_fecha;
    }

    public String getCamp_fecha() {
        return camp_fecha;
    }

    public void setCamp_fecha(String camp_fecha) {
        this.camp_fecha = camp_fecha;
    }

    public String getPmi_pba_fecha() {
        return pmi_pba_fecha;
    }

    public void setPmi_pba_fecha(String pmi_pba_fecha) {
        this.pmi_pba_fecha = pmi_pba_fecha;
    }

    public String getPmi_acp_fecha() {
        return pmi_acp_fecha;
    }

    public void setPmi_acp_fecha(String pmi_acp_fecha) {
        this.pmi_acp_fecha = pmi_acp_fecha;
    }

    public String getPmi_rmp_fecha() {
        return pmi_rmp_fecha;
    }

    public void setPmi_rmp_fecha(String pmi_rmp_fecha) {
        this.pmi_rmp_fecha = pmi_rmp_fecha;
    }

    public String getPmi_sp_fecha() {
        return pmi_sp_fecha;
    }

    public void setPmi_sp_fecha(String pmi_sp_fecha) {
        this.pmi_sp_fecha = pmi_sp_fecha;
    }

    public int getPmp_proceso() {
        return pmp_proceso;
    }

    public void setPmp_proceso(int pmp_proceso) {
        this.pmp_proceso = pmp_proceso;
    }

    public int getPgmp_proceso() {
        return pgmp_proceso;
    }

    public void setPgmp_proceso(int pgmp_proceso) {
        this.pgmp_proceso = pgmp_proceso;
    }

    public int getPfmp_proceso() {
        return pfmp_proceso;
    }

    public void setPfmp_proceso(int pfmp_proceso) {
        this.pfmp_proceso = pfmp_proceso;
    }

    public int getCamp_proceso() {
        return camp_proceso;
    }

    public void setCamp_proceso(int camp_proceso) {
        this.camp_proceso = camp_proceso;
    }

    public int getPmi_pba_proceso() {
        return pmi_pba_proceso;
    }

    public void setPmi_pba_proceso(int pmi_pba_proceso) {
        this.pmi_pba_proceso = pmi_pba_proceso;
    }

    public int getPmi_acp_proceso() {
        return pmi_acp_proceso;
    }

    public void setPmi_acp_proceso(int pmi_acp_proceso) {
        this.pmi_acp_proceso = pmi_acp_proceso;
    }

    public int getPmi_rmp_proceso() {
        return pmi_rmp_proceso;
    }

    public void setPmi_rmp_proceso(int pmi_rmp_proceso) {
        this.pmi_rmp_proceso = pmi_rmp_proceso;
    }

    public int getPmi_sp_proceso() {
        return pmi_sp_proceso;
    }

    public void setPmi_sp_proceso(int pmi_sp_proceso) {
        this.pmi_sp_proceso = pmi_sp_proceso;
    }

    public int getPmp_recerti() {
        return pmp_recerti;
    }

    public void setPmp_recerti(int pmp_recerti) {
        this.pmp_recerti = pmp_recerti;
    }

    public int getPgmp_recerti() {
        return pgmp_recerti;
    }

    public void setPgmp_recerti(int pgmp_recerti) {
        this.pgmp_recerti = pgmp_recerti;
    }

    public int getPfmp_recerti() {
        return pfmp_recerti;
    }

    public void setPfmp_recerti(int pfmp_recerti) {
        this.pfmp_recerti = pfmp_recerti;
    }

    public int getCamp_recerti() {
        return camp_recerti;
    }

    public void setCamp_recerti(int camp_recerti) {
        this.camp_recerti = camp_recerti;
    }

    public int getPmi_pba_recerti() {
        return pmi_pba_recerti;
    }

    public void setPmi_pba_recerti(int pmi_pba_recerti) {
        this.pmi_pba_recerti = pmi_pba_recerti;
    }

    public int getPmi_acp_recerti() {
        return pmi_acp_recerti;
    }

    public void setPmi_acp_recerti(int pmi_acp_recerti) {
        this.pmi_acp_recerti = pmi_acp_recerti;
    }

    public int getPmi_rmp_recerti() {
        return pmi_rmp_recerti;
    }

    public void setPmi_rmp_recerti(int pmi_rmp_recerti) {
        this.pmi_rmp_recerti = pmi_rmp_recerti;
    }

    public int getPmi_sp_recerti() {
        return pmi_sp_recerti;
    }

    public void setPmi_sp_recerti(int pmi_sp_recerti) {
        this.pmi_sp_recerti = pmi_sp_recerti;
    }

    /**
     * Zeroes the eight cuenta fields on the shared instance from getPerfil rather than on this,
     * then clears the saved certification entry by passing null. If resetPerfil ran while a caller
     * kept an old reference, calling this on that reference leaves its fields unchanged. It acts
     * instead on the current instance, creating one if needed.
     */
    public void clearCertiCuenta(Context context) {
        getPerfil().setPmp_cuenta(0);
        getPerfil().setPfmp_cuenta(0);
        getPerfil().setPgmp_cuenta(0);
        getPerfil().setCamp_cuenta(0);
        getPerfil().setPmi_pba_cuenta(0);
        getPerfil().setPmi_acp_cuenta(0);
        getPerfil().setPmi_rmp_cuenta(0);
        getPerfil().setPmi_sp_cuenta(0);
        // context is used only here, to reach AppConfig's storage; the in-memory fields are
        // already cleared by this point.
        AppConfig.getInstance().setKEY_PERFIL_CERTIFICACIONES(null, context);
    }

    /**
     * Follows the clearCertiCuenta pattern for the date strings: each fecha on the shared instance
     * becomes null, then the saved fechas entry is set to null.
     */
    public void clearFechas(Context context) {
        getPerfil().setPmp_fecha(null);
        getPerfil().setPfmp_fecha(null);
        getPerfil().setPgmp_fecha(null);
        getPerfil().setCamp_fecha(null);
        getPerfil().setPmi_pba_fecha(null);
        getPerfil().setPmi_acp_fecha(null);
        getPerfil().setPmi_rmp_fecha(null);
        getPerfil().setPmi_sp_fecha(null);
        AppConfig.getInstance().setKEY_PERFIL_FECHAS(null, context);
    }

    /**
     * Zeroes the eight proceso ints on the shared instance, then nulls the saved proceso entry.
     */
    public void clearProceso(Context context) {
        getPerfil().setPmp_proceso(0);
        getPerfil().setPfmp_proceso(0);
        getPerfil().setPgmp_proceso(0);
        getPerfil().setCamp_proceso(0);
        getPerfil().setPmi_pba_proceso(0);
        getPerfil().setPmi_acp_proceso(0);
        getPerfil().setPmi_rmp_proceso(0);
        getPerfil().setPmi_sp_proceso(0);
        AppConfig.getInstance().setKEY_PERFIL_PROCESO(null, context);
    }

    /**
     * Zeroes the eight recerti ints on the shared instance, then nulls the saved recerti entry.
     */
    public void clearRecerti(Context context) {
        getPerfil().setPmp_recerti(0);
        getPerfil().setPfmp_recerti(0);
        getPerfil().setPgmp_recerti(0);
        getPerfil().setCamp_recerti(0);
        getPerfil().setPmi_pba_recerti(0);
        getPerfil().setPmi_acp_recerti(0);
        getPerfil().setPmi_rmp_recerti(0);
        getPerfil().setPmi_sp_recerti(0);
        AppConfig.getInstance().setKEY_PERFIL_RECERTI(null, context);
    }

    /**
     * Returns the saved certification string from AppConfig, not a value built from the cuenta
     * fields. Those fields and this string change together only in clearCertiCuenta, so setting a
     * cuenta field does not alter what this returns.
     */
    public String getCertificaciones(Context context) {
        return AppConfig.getInstance().getKEY_PERFIL_CERTIFICACIONES(context);
    }

    /**
     * Reads the saved entry that clearFechas sets to null, independent of the fecha fields.
     */
    public String getFechasCertificaciones(Context context) {
        return AppConfig.getInstance().getKEY_PERFIL_FECHAS(context);
    }

    /**
     * Reads the saved entry that clearProceso sets to null, independent of the proceso fields.
     */
    public String getProcesoCertificaciones(Context context) {
        return AppConfig.getInstance().getKEY_PERFIL_PROCESO(context);
    }

    /**
     * Reads the saved entry that clearRecerti sets to null, independent of the recerti fields.
     */
    public String getReCertificaciones(Context context) {
        return AppConfig.getInstance().getKEY_PERFIL_RECERTI(context);
    }
}
