/*
 * Persists app settings in a single private SharedPreferences file named "Prefs" through one
 * shared instance. Each setter writes one key through a typed helper that commits with apply. Each
 * getter reads the same key straight from the file with its own default, so values survive
 * restarts and are seen at once by every caller. The defaults differ by key: null, empty text,
 * false, true, 0 or 1. Callers must check for the default that their particular getter uses. One
 * payment field is kept only in memory and is not written to the file.
 */
package com.evbevia.certipro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class AppConfig {


    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final AppConfig ourInstance = new AppConfig();
    public static AppConfig getInstance() {
        return ourInstance;
    }
    private AppConfig() {}




    /**
     * Every read and write goes through this file, so all keys share one namespace. Two constants
     * with the same text would overwrite each other.
     */
    public SharedPreferences getSettings(Context mContext)
    {
        return mContext.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * getter called right after sees the new value.
     */
    private void setStringData(String KEY,String value, Context context)
    {
        SharedPreferences.Editor editor = getSettings(context).edit();
        editor.putString(KEY, value);
        editor.apply();
    }


    /**
     * Same pattern as setStringData, for ints.
     */
    private void setIntData(String KEY,int value, Context context)
    {
        SharedPreferences.Editor editor = getSettings(context).edit();
        editor.putInt(KEY, value);
        editor.apply();
    }


    /**
     * Same pattern as setStringData, for booleans.
     */
    private void setBoleeanData(String KEY,boolean value, Context context)
    {
        SharedPreferences.Editor editor = getSettings(context).edit();
        editor.putBoolean(KEY, value);
        editor.apply();
    }



    //Session Start
    private final String KEY_ID_USER = "User";
    /**
     * The string values are the names stored on the device. Renaming one makes previously saved
     * data unreachable under the new name.
     */
    private final String KEY_SESSION_START = "SessionStart";
    private final String KEY_LANGUAGE = "Language";
    private final String KEY_IMAGE = "image";
    private final String KEY_IMAGE_PATH = "path";
    private final String KEY_EMAIL = "email";
    private final String KEY_PASS = "pass";
    private final String KEY_IS_AUTO_SESION = "auto_sesion";
    private final String KEY_LICENCE_DATE = "licenceDate";

    public boolean isSesionStart(Context context) {
        // Returns false until a session is marked as started.
        return getSettings(context).getBoolean(KEY_SESSION_START,false);
    }

    public void setSesionStart(boolean sesionStart, Context context) {
        setBoleeanData(KEY_SESSION_START,sesionStart, context);
    }

    public String getLanguage(Context context) {
        // Returns a single space when no language is set, not null or empty text. Callers
        // comparing against empty text will not match.
        return getSettings(context).getString(KEY_LANGUAGE, " ");
    }

    public void setLanguage(String s, Context context) {
        setStringData(KEY_LANGUAGE,s, context);
    }

    public String getUser(Context context) {
        // Returns null when no user has been stored.
        return getSettings(context).getString(KEY_ID_USER, null);
    }

    public void setUser(String user, Context context) {
        setStringData(KEY_ID_USER,user, context);
    }

    public void setKEY_LICENCE_DATE(String date, Context context) {
        setStringData(KEY_LICENCE_DATE,date, context);
    }

    public String getKEY_LICENCE_DATE(Context context) {
        return getSettings(context).getString(KEY_LICENCE_DATE, null);
    }

    /**
     * Reads the stored Base64 text and decodes it into a Bitmap.
     */
    public Bitmap getKEY_IMAGE(Context context) {

        Bitmap bmp = null;

        //get Data
        String filesStr = getSettings(context).getString(KEY_IMAGE, null);
        try {
            // With nothing stored, an empty byte array is decoded instead of null. BitmapFactory
            // then gets zero bytes and returns null.
            byte[] bytes = Base64.decode(filesStr != null ? filesStr.getBytes() : new byte[0], Base64.DEFAULT);

            //decode
            bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }catch (Exception ignored){}

        return bmp;
    }

    public void setKEY_IMAGE(String imageBase64, Context context) {
        // Expects Base64 text, since getKEY_IMAGE decodes it with Base64.DEFAULT.
        setStringData(KEY_IMAGE,imageBase64, context);
    }
    //    image path
    public void setPathImage(String path, Context context) {
        setStringData(KEY_IMAGE_PATH,path, context);
    }
    public String getPathImage(Context context) {
        return getSettings(context).getString(KEY_IMAGE_PATH, null);
    }


    //mail
    public void setKEY_EMAIL(String email, Context context) {
        setStringData(KEY_EMAIL,email, context);
    }
    public String getKEY_EMAIL(Context context) {
        // Returns empty text, not null, when no email is stored; the same holds for the password
        // below.
        return getSettings(context).getString(KEY_EMAIL, "");
    }

    //pass
    public void setKEY_PASS(String pass, Context context) {
        setStringData(KEY_PASS,pass, context);
    }
    public String getKEY_PASS(Context context) {
        return getSettings(context).getString(KEY_PASS, "");
    }

    // auto sesion
    public boolean getKEY_AutoSesion(Context context) {
        // Returns false unless auto sesion has been turned on.
        return getSettings(context).getBoolean(KEY_IS_AUTO_SESION, false);
    }
    public void setAutoSesion(boolean autosesion, Context context) {
        setBoleeanData(KEY_IS_AUTO_SESION, autosesion, context);
    }


    //Registro
    private final String KEY_USER_NAME      = "user_name";
    /**
     * Profile type, grade, type text and PDUs are stored as ints, and the rest of these keys as
     * strings or booleans. Each key must keep one type, because reading a key with a different
     * typed getter throws ClassCastException.
     */
    private final String KEY_USER_LAST_NAME = "user_LAST_name";
    private final String KEY_COUNTRY        = "KEY_COUNTRY";
    private final String KEY_CITY           = "KEY_CITY";
    private final String KEY_ESTUDY         = "KEY_ESTUDY";
    private final String KEY_WORK           = "KEY_WORK";
    private final String KEY_TIPO_PERFIL    = "tipo_perfil";
    private final String KEY_ID_PMI         = "id_pmi";
    private final String KEY_REGISTER_PMI         = "KEY_REGISTER_PMI";
    private final String KEY_FECHA_INGRESO  = "fecha_ingreso";
    private final String KEY_TRYAL          = "periodo_prueba";
    private final String KEY_PERFIL_CERTIFICACIONES  = "certipro";
    private final String KEY_PERFIL_FECHAS  = "fechas_certi";
    private final String KEY_PERFIL_PROCESO  = "certi_proceso";
    private final String KEY_PERFIL_RECERTI  = "certi_recerti";
    private final String KEY_PERFIL_PDUS  = "perfil_pdus";
    private final String KEY_PERFIL_INTERES  = "perfil_interes";


    //user name
    public void setKEY_USER_NAME(String name, Context context) {
        setStringData(KEY_USER_NAME,name, context);
    }

    public String getKEY_USER_NAME(Context context) {
        return getSettings(context).getString(KEY_USER_NAME, null);
    }

    //user last Name
    public void setKEY_USER_LAST_NAME(String name, Context context) {
        setStringData(KEY_USER_LAST_NAME,name, context);
    }

    public String getKEY_USER_LAST_NAME(Context context) {
        return getSettings(context).getString(KEY_USER_LAST_NAME, null);
    }

    // key_country
    public void setKEY_COUNTRY(String mKeyCountry, Context context) {
        // FragmentPais stores the country name as displayed, not an index.
        setStringData(KEY_COUNTRY,mKeyCountry, context);
    }

    public String getKEY_COUNTRY(Context context) {
        // Returns null when none is stored; the city getter behaves the same way.
        return getSettings(context).getString(KEY_COUNTRY, null);
    }

    //ciudad
    public void setKEY_CITY(String mKeyCity, Context context) {
        setStringData(KEY_CITY,mKeyCity, context);
    }

    public String getKEY_CITY(Context context) {
        return getSettings(context).getString(KEY_CITY, null);
    }

    //estudio
    public void setKEY_ESTUDY(String mKeyEstudy, Context context){
        setStringData(KEY_ESTUDY,mKeyEstudy, context);
    }
    public String getKEY_ESTUDY(Context context){
        return getSettings(context).getString(KEY_ESTUDY, null);
    }

    //trabajo
    public void setKEY_WORK(String mKeyWork, Context context){
        setStringData(KEY_WORK,mKeyWork, context);
    }
    public String getKEY_WORK(Context context){
        return getSettings(context).getString(KEY_WORK, null);
    }

    //registro completo
    private final String KEY_REGISTRO_COMPLETO = "KEY_REGISTRO_COMPLETO";
    private final String KEY_PERFIL_COMPLETO   = "KEY_PERFIL_COMPLETO";
    /**
     * Both completion flags return false until set.
     */
    public boolean getKEY_REGISTRO_COMPLETO(Context context){
        return getSettings(context).getBoolean(KEY_REGISTRO_COMPLETO, false);
    }
    public void setKEY_REGISTRO_COMPLETO(boolean complete, Context context){
        setBoleeanData(KEY_REGISTRO_COMPLETO, complete, context);
    }
    public boolean getKEY_PERFIL_COMPLETO(Context context){
        return getSettings(context).getBoolean(KEY_PERFIL_COMPLETO, false);
    }
    public void setKEY_PERFIL_COMPLETO(boolean complete, Context context){
        setBoleeanData(KEY_PERFIL_COMPLETO, complete, context);
    }


    //is perfil
    private final String KEY_IS_PERFIL = "is_perfil";
    private final String KEY_GRADO_PERFIL = "GRADO_perfil";
    private final String KEY_TIPO_PERFIL_TEXTO = "KEY_TIPO_PERFIL_TEXTO";
    public boolean getIsPerfil(Context context){
        return getSettings(context).getBoolean(KEY_IS_PERFIL, false);
    }
    public void setIsPerfil(boolean complete, Context context){
        setBoleeanData(KEY_IS_PERFIL, complete, context);
    }
    public void setKEY_GRADO_PERFIL(int gardoPerfil, Context context) {
        setIntData(KEY_GRADO_PERFIL, gardoPerfil, context);
    }
    public int getKEY_GRADO_PERFIL(Context context) {
        // Returns 0 when the grade has never been set.
        return getSettings(context).getInt(KEY_GRADO_PERFIL, 0);
    }


    //Tipo perfil
    public void setKEY_TIPO_PERFIL(int typePerfil, Context context) {
        setIntData(KEY_TIPO_PERFIL, typePerfil, context);
    }
    public int getKEY_TIPO_PERFIL(Context context) {
        // Returns 0 when the profile type has never been set.
        return getSettings(context).getInt(KEY_TIPO_PERFIL, 0);
    }

    //Id PMI
    public void setKEY_ID_PMI(String idPmi, Context context) {
        setStringData(KEY_ID_PMI, idPmi, context);
    }
    public String getKEY_ID_PMI(Context context) {
        String id = getSettings(context).getString(KEY_ID_PMI, "");
        // Stored text that reads "null" is treated like a missing value, so both cases return
        // empty text.
        return  !id.equals("null") ? id : "";
    }


    public void setKEY_REGISTER_PMI(String miembroPmi, Context context) {
        setStringData(KEY_REGISTER_PMI, miembroPmi, context);
    }
    public String getKEY_REGISTER_PMI(Context context) {
        // Returns the text "0" when unset, not an int.
        return getSettings(context).getString(KEY_REGISTER_PMI, "0");

    }

    public void setKEY_TIPO_PERFIL_TEXTO(int tipoPerfil, Context context) {
        setIntData(KEY_TIPO_PERFIL_TEXTO, tipoPerfil, context);
    }
    public int getKEY_TIPO_PERFIL_TEXTO(Context context) {
        return getSettings(context).getInt(KEY_TIPO_PERFIL_TEXTO, 0);
    }

    public void setKEY_FECHA_INGRESO(String fechaIngreso, Context context) {
        setStringData(KEY_FECHA_INGRESO, fechaIngreso, context);
    }

    public String getKEY_FECHA_INGRESO(Context context) {
        // Returns a fixed date text when nothing has been stored, so this getter never returns
        // null.
        return getSettings(context).getString(KEY_FECHA_INGRESO, "2016-10-04");
    }

    public void setKEY_TRYAL(boolean isPeriodoPrueba, Context context) {
        setBoleeanData(KEY_TRYAL, isPeriodoPrueba, context);
    }

    public boolean getKEY_TRYAL(Context context) {
        // Returns true when unset, so the trial period applies until it is explicitly set to
        // false.
        return getSettings(context).getBoolean(KEY_TRYAL, true);
    }

    //        KEY_PERFIL_CERTIFICACIONES
    public void setKEY_PERFIL_CERTIFICACIONES(String certificaciones, Context context) {
        setStringData(KEY_PERFIL_CERTIFICACIONES, certificaciones, context);
    }

    public String getKEY_PERFIL_CERTIFICACIONES(Context context) {
        // The profile getters from here on return null when unset, except the PDU count, which
        // returns 0.
        return getSettings(context).getString(KEY_PERFIL_CERTIFICACIONES, null);
    }
//        KEY_PERFIL_FECHAS
    public void setKEY_PERFIL_FECHAS(String fechas, Context context) {
        setStringData(KEY_PERFIL_FECHAS, fechas, context);
    }

    public String getKEY_PERFIL_FECHAS(Context context) {
        return getSettings(context).getString(KEY_PERFIL_FECHAS, null);
    }

//        KEY_PERFIL_PROCESO
    public void setKEY_PERFIL_PROCESO(String proceso, Context context) {
        setStringData(KEY_PERFIL_PROCESO, proceso, context);
    }

    public String getKEY_PERFIL_PROCESO(Context context) {
        return getSettings(context).getString(KEY_PERFIL_PROCESO, null);
    }

    //        KEY_PERFIL_RECERTI
    public void setKEY_PERFIL_RECERTI(String recertificaciones, Context context) {
        setStringData(KEY_PERFIL_RECERTI, recertificaciones, context);
    }

    public String getKEY_PERFIL_RECERTI(Context context) {
        return getSettings(context).getString(KEY_PERFIL_RECERTI, null);
    }

    //        KEY_PERFIL_PDUS
    public void setKEY_PERFIL_PDUS(int pdus, Context context) {
        setIntData(KEY_PERFIL_PDUS, pdus, context);
    }

    public int getKEY_PERFIL_PDUS(Context context) {
        return getSettings(context).getInt(KEY_PERFIL_PDUS, 0);
    }

    //        KEY_PERFIL_INTERES
    public void setKEY_PERFIL_INTERES(String interes, Context context) {
        setStringData(KEY_PERFIL_INTERES, interes, context);
    }

    public String getKEY_PERFIL_INTERES(Context context) {
        return getSettings(context).getString(KEY_PERFIL_INTERES, null);
    }



    //Paypal
    private String PAYPAL_DATAUSER = "";
    /**
     * Keeps the value only in the singleton field, so it is lost when the process ends. The
     * context parameter is not used.
     */
    public void setPAYPAL_DATAUSER(String PAYPAL_DATAUSER, Context context) {
        this.PAYPAL_DATAUSER = PAYPAL_DATAUSER;
    }

    public String getPAYPAL_DATAUSER() {
        return PAYPAL_DATAUSER;
    }


    //Mi beneficio
    private final String KEY_MI_NUMERO_BENEFICIO = "mi_numeroBeneficio";
    public void setKEY_MI_NUMERO_BENEFICIO(String cd, Context context) {
        setStringData(KEY_MI_NUMERO_BENEFICIO, cd, context);
    }

    public String getKEY_MI_NUMERO_BENEFICIO(Context context) {
        // Returns empty text when no code is stored.
        return getSettings(context).getString(KEY_MI_NUMERO_BENEFICIO, "");
    }



    //CONTADOR DE NOTIFICACIONES
    private final String KEY_DAYS_NOTIFICATION = "numedor_dias_notifi";
    public void setLastDayNotifCount( int count, Context context) {
        setIntData(KEY_DAYS_NOTIFICATION, count, context);
    }

    public int getLastDayNotifCount(Context context) {
        // Returns 1 when unset, not 0.
        return getSettings(context).getInt(KEY_DAYS_NOTIFICATION, 1);
    }
}
