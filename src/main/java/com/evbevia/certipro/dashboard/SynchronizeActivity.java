/*
 * Pulls the signed-in user's synchronized records from the server and stores them in the local
 * Realm database, while a dialog-style screen animates arrows and names each step. onPostCreate
 * starts initSynchronize, which posts the saved email to the server through Volley. The JSON reply
 * is written in a single asynchronous Realm transaction that calls the save methods in a fixed
 * order. Success or failure ends in finalizado or finalizadoError, which stop the animation, show
 * the close button and set the flag that onClick reads. setStep can be called from the background
 * transaction, so it posts label changes to the UI thread.
 */
package com.evbevia.certipro.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevia.certipro.Conexion.VolleyS;
import com.evbevia.certipro.R;
import com.evbevia.certipro.models.Certificacion;
import com.evbevia.certipro.models.Educacion;
import com.evbevia.certipro.models.GivingBack;
import com.evbevia.certipro.models.Laboral;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.RealmDB;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that cannot be dismissed by touching outside it or by pressing back, so btn_cerrar is the
 * only way out, and that button is shown only once the sync has ended.
 */
public class SynchronizeActivity extends Activity implements View.OnClickListener {

    /**
     * Arrow image that runs the loaded animation while the request and the database writes are in
     * progress.
     */
    private ImageView flechas;
    private Animation animation;
    private TextView txt_sincro,txt_datos_sincro;
    private LinearLayout lay_boton;
    /**
     * Written by finalizado (false) and finalizadoError (true) and read by onClick to choose
     * whether to restart the dashboard or just close.
     */
    private boolean finalizadoError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate so the window is created as non-dismissable when touched
        // outside.
        setFinishOnTouchOutside(false);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_synchronize);

        // Applies the dialog_sincro window animation style to this screen's window attributes.
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.windowAnimations = R.style.dialog_sincro;

        flechas = (ImageView) findViewById(R.id.image_flechas);
        // txt_sincro must be assigned before refreshLanguage runs, because refreshLanguage calls
        // onConfigurationChanged, which sets this view's text.
        txt_sincro = (TextView) findViewById(R.id.txt_sincro);
        // Any saved language other than "es" falls back to English.
        if(AppConfig.getInstance().getLanguage(SynchronizeActivity.this).equals("es"))
            refreshLanguage("es");
        else
            refreshLanguage("en");

        txt_datos_sincro = (TextView) findViewById(R.id.txt_datos_sincro);
        lay_boton = (LinearLayout) findViewById(R.id.lay_boton);

        animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.animator_fb);
        // The close row stays hidden until finalizado or finalizadoError makes it visible, so the
        // user cannot leave in the middle of a sync.
        lay_boton.setVisibility(View.GONE);

        findViewById(R.id.btn_cerrar).setOnClickListener(this);
    }

    /**
     * Forces the activity's Resources to the given locale and then calls onConfigurationChanged
     * directly, so the texts already on screen are reloaded in that language.
     */
    private void refreshLanguage(String lang) {
        Locale local;
        Resources res;
        DisplayMetrics dm;
        Configuration conf;

        local = new Locale(lang);
        res = getResources();
        dm = res.getDisplayMetrics();
        conf = res.getConfiguration();
        // Sets the locale on the live Configuration object that getResources returns;
        // updateConfiguration then makes later getText and getString calls use it.
        conf.locale = local;
        res.updateConfiguration(conf, dm);

        onConfigurationChanged(conf);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reloads the title and the close-button label from resources so they follow the locale
        // that refreshLanguage has just applied.
        txt_sincro.setText(getText(R.string.sincronizando));
        ((Button)findViewById(R.id.btn_cerrar)).setText(R.string.cerrar);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initSynchronize();
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cerrar) {
            // After a successful sync the dashboard is opened in a new task and the old task is
            // cleared, so it is rebuilt from the newly stored data; after an error the screen only
            // closes.
            if (!finalizadoError) {
                Intent i = new Intent(SynchronizeActivity.this, MainDashboard.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
            finish();
        }
    }

    /**
     * Sincronización con el servidor
     */
    private void initSynchronize() {

        // The arrows start and the step label shows the verification message before the request is
        // queued.
        initAnimation();

        final String url = "https://sync.example/KUFF_Api/syncDataForUser";

        StringRequest stringRequest = new StringRequest (Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        System.out.println("SynchronizeActivity.onResponse --> " + response);

                        Realm realm = RealmDB.getInstance().getRealm();

                        // Each save step runs in this one transaction, so if any step throws, none
                        // of the deletions or inserts are committed.
                        realm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    int status = json.getInt("status");

                                    // When status is not 200, nothing is written, the transaction
                                    // still commits with no changes, and onSuccess reports a
                                    // completed sync.
                                    if (status == 200) { // Respuesta correcta

                                        JSONObject datos = json.getJSONObject("response");

                                        // Each section is used only when its key is present and
                                        // not JSON null, so a missing section leaves that table as
                                        // it is.
                                        if (datos.has("hist_lab") && !datos.isNull("hist_lab")) {
                                            setStep(getString(R.string.laboral_header));
                                            // Pauses the background thread for 150 ms after the
                                            // step label has been posted to the UI thread.
                                            SystemClock.sleep(150);
                                            JSONArray hist_lab = datos.getJSONArray("hist_lab");
                                            saveHistLaboral(hist_lab, realm);
                                        }

                                        if (datos.has("hist_edu_pdus") && !datos.isNull("hist_edu_pdus")) {
                                            setStep(getString(R.string.educacion_header));
                                            SystemClock.sleep(150);
                                            JSONArray hist_edu_pdus = datos.getJSONArray("hist_edu_pdus");
                                            saveHisEducation(hist_edu_pdus,realm);
                                        }

                                        if (datos.has("hist_gb_pdus") && !datos.isNull("hist_gb_pdus")) {
                                            setStep(getString(R.string.giving_back));
                                            SystemClock.sleep(150);
                                            JSONArray hist_gb_pdus = datos.getJSONArray("hist_gb_pdus");
                                            saveHisGivingBack(hist_gb_pdus,realm);
                                        }

                                        // Certificates must be saved before recertifications,
                                        // because saveRecertificaciones only updates Certificacion
                                        // rows that already exist, including the ones just created
                                        // here.
                                        if (datos.has("certs") && !datos.isNull("certs")) {
                                            setStep(getString(R.string.menu_certifi));
                                            SystemClock.sleep(150);
                                            JSONArray certs = datos.getJSONArray("certs");
                                            saveCertificaciones(certs, realm);
                                        }

                                        if (datos.has("recerts") && !datos.isNull("recerts")) {
                                            setStep(getString(R.string.recertificaci_n));
                                            SystemClock.sleep(150);
                                            JSONArray recerts = datos.getJSONArray("recerts");
                                            saveRecertificaciones(recerts, realm);
                                        }

                                        // Interest data goes to AppConfig, not to Realm, and no
                                        // step label is shown for it.
                                        if (datos.has("certs_interes") && !datos.isNull("certs_interes")) {
                                            JSONArray certs_interes = datos.getJSONArray("certs_interes");
                                            saveCertsInteres(certs_interes,realm);
                                        }

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Rethrown so the transaction is cancelled and onError
                                    // reports the failure on the UI thread.
                                    throw new RuntimeException(e);
                                }
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                System.out.println("SynchronizeActivity.onSuccess --> todo correcto");
                                finalizado();
                            }
                        }, new Realm.Transaction.OnError() {
                            @Override
                            public void onError(Throwable error) {
                                error.printStackTrace();
                                System.out.println("SynchronizeActivity.onError --> error ocurrido");
                                finalizadoError();
                            }
                        });
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                finalizadoError();
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("email",AppConfig.getInstance().getKEY_EMAIL(SynchronizeActivity.this));
                return params;
            }
        };

        // Waits 20000 ms per attempt with zero retries, so a single timeout goes straight to
        // onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleyS.getInstance(SynchronizeActivity.this).getRequestQueue().add(stringRequest);

        Runtime.getRuntime().gc();
    }

    // Guardar Certificaciones de Interés
    private void saveCertsInteres(JSONArray certsInteres, Realm r) {
        try {
            String[] stringsCerts = new String[]{"0","0","0","0","0","0","0","0"};

            for (int i = 0; i < certsInteres.length(); i++) {
                JSONObject row = certsInteres.getJSONObject(i);

                int idRealCerti = row.getInt("certificacion_id");

                // Repeated ids simply set the same flag again; positions with no matching row stay
                // "0".
                stringsCerts[idRealCerti-1] = "1";
            }

            System.out.println("SynchronizeActivity.saveCertsInteres --> "+ Arrays.toString(stringsCerts));
            String interes = TextUtils.join(",", stringsCerts);
            System.out.println("SynchronizeActivity.saveCertsInteres --> "+interes);

            AppConfig.getInstance().setKEY_PERFIL_INTERES(interes, SynchronizeActivity.this);

        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    // Guardar Recertificaciones Obtenidas
    private void saveRecertificaciones(JSONArray recerts, Realm r) {
        try {
            String email = AppConfig.getInstance().getKEY_EMAIL(getApplicationContext());

            System.out.println("SynchronizeActivity.saveRecertificaciones --> Guardar Recertificaciones");
            for (int i = 0; i < recerts.length(); i++) {
                JSONObject row = recerts.getJSONObject(i);
                System.out.println("SynchronizeActivity.saveRecertificaciones --> "+row.toString());

                Certificacion certificacion = r.where(Certificacion.class).equalTo("idCertificacion",row.getInt("certificacion_id")).findFirst();


                if (certificacion != null) {
                    // The date is overwritten only when the server sends a non-empty value that is
                    // not the text "null"; otherwise the date already stored is kept.
                    if (row.has("fecha_obtencion") && !row.getString("fecha_obtencion").isEmpty() && !row.getString("fecha_obtencion").equals("null") && row.getString("fecha_obtencion") != null) {
                        certificacion.setFecha(row.getString("fecha_obtencion"));
                    }
                    certificacion.setProceso(false);
                    certificacion.setCerti(false);
                    certificacion.setRecerti(true);
                    // The exam flag comes from the "actualizado" field, not from an "examen" field
                    // as in saveCertificaciones.
                    certificacion.setPerfil(getBoolean(row.getString("from_perfil")));
                    certificacion.setAplicado(false);
                    certificacion.setExamen(getBoolean(row.getString("actualizado")));
                    certificacion.setFinalizado(getBoolean(row.getString("finalizado")));
                    // Status 2 tags the record as coming from the server, so the next
                    // saveCertificaciones run deletes it before rebuilding.
                    certificacion.setStatus(2);
                    certificacion.setStatusProgress(2);
                    certificacion.setIdUser(email);
                    r.copyToRealmOrUpdate(certificacion);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    // Guardar Certificaciones Obtenidas
    private void saveCertificaciones(JSONArray certificaciones, Realm r) {
        String email = AppConfig.getInstance().getKEY_EMAIL(getApplicationContext());

        System.out.println("SynchronizeActivity.saveCertificaciones --> Guardar Certificaciones");

        // Clears the previous sync's records first, so certificates removed on the server also
        // disappear here.
        RealmResults<Certificacion> resultados = r.where(Certificacion.class).equalTo("status",2).findAll();
        resultados.deleteAllFromRealm();

        try {
            for (int i = 0; i < certificaciones.length(); i++) {
                JSONObject row = certificaciones.getJSONObject(i);
                System.out.println("SynchronizeActivity.saveCertificaciones --> "+row.toString());

                Certificacion certificacion = r.where(Certificacion.class).equalTo("idCertificacion", row.getInt("certificacion_id")).findFirst();
                // Removes any remaining row with this id, since createObject with an existing
                // primary key would throw.
                if(certificacion != null){
                    certificacion.deleteFromRealm();
                }

                // certificacion_id is passed as the primary key, and the new object is managed and
                // saved as soon as its setters are called.
                certificacion = r.createObject(Certificacion.class, row.getInt("certificacion_id"));

                if (row.has("fecha_obtencion") && !row.getString("fecha_obtencion").isEmpty() && !row.getString("fecha_obtencion").equals("null") && row.getString("fecha_obtencion") != null) {
                    certificacion.setFecha(row.getString("fecha_obtencion"));
                }

                String perfil = row.getString("from_perfil");
                String aplicado = row.getString("aplicado");
                String examen = row.getString("examen");
                String finalizado = row.getString("finalizado");

                certificacion.setPerfil(getBoolean(perfil));
                certificacion.setAplicado(getBoolean(aplicado));
                certificacion.setExamen(getBoolean(examen));
                certificacion.setFinalizado(getBoolean(finalizado));

                // The two state flags never disagree: an unfinished certificate is in progress,
                // and a finished one is certified.
                if (!certificacion.isFinalizado()) {
                    certificacion.setProceso(true);
                    certificacion.setCerti(false);
                } else {
                    certificacion.setProceso(false);
                    certificacion.setCerti(true);
                }

                certificacion.setRecerti(false);

                certificacion.setStatus(2);
                certificacion.setStatusProgress(2);

                certificacion.setIdUser(email);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Turns the server's flag strings into booleans. Only the exact text "1" gives true; null,
     * empty, "null", "0" and any other text such as "true" give false.
     */
    private boolean getBoolean(String valor) {
        boolean retorno = false;

        if (!TextUtils.isEmpty(valor) && !valor.equals("null")) {
            if (valor.equals("1")) {
                retorno = true;
            }
        }

        return retorno;
    }

    // Guardar Historiales de Educación
    private void saveHisEducation(JSONArray historialeseducation, Realm r) {
        System.out.println("SynchronizeActivity.saveHisEducation --> Guardar Historiales Educación");

        RealmResults<Educacion> resultados = r.where(Educacion.class).equalTo("status",2).findAll();
        resultados.deleteAllFromRealm();

        try {
            for (int i = 0; i < historialeseducation.length(); i++) {
                JSONObject row = historialeseducation.getJSONObject(i);
                System.out.println("SynchronizeActivity.saveHisEducation --> "+row.toString());

                // Removes local records with the same creation date, including ones that do not
                // have status 2, because fechaDoc is the primary key used by createObject below.
                RealmResults<Educacion> educacion = r.where(Educacion.class).equalTo("fechaDoc", row.getString("fecha_creacion")).findAll();
                if (educacion != null) {
                    if (!educacion.isEmpty()) {
                        educacion.deleteAllFromRealm();
                    }
                }

                Educacion ht = r.createObject(Educacion.class, row.getString("fecha_creacion"));

                ht.setId(row.getInt("id"));
                ht.setCircleSelect(row.getInt("tipo_edu_pdus_id"));
                ht.setListSelect(row.getInt("pregunta_tipo_edu_pdus_id"));
                ht.setImpartio(row.getString("quien_impartio"));
                ht.setCurso(row.getString("nombre_cur"));
                ht.setFechaInicio(row.getString("inicio_cur"));
                ht.setFechaFin(row.getString("fin_cur"));
                // Only the integer 1 means recommended; any other number is stored as false.
                ht.setRecomendado(row.getInt("recomienda") == 1);

                // position is shared by both topic loops, so predefined topics take the first
                // slots and free-text topics fill what is left, with at most three in total. For
                // example, two temas_edu and two otros_te fill slots 1 and 2 from temas_edu, slot
                // 3 from the first otros_te, and drop the second.
                int position = 0;

                if (row.has("temas_edu") && !row.isNull("temas_edu")) {
                    JSONArray temas_edu = row.getJSONArray("temas_edu");
                    for (int j = 0; j < temas_edu.length(); j++) {
                        JSONObject tema = temas_edu.getJSONObject(j);

                        if (position == 0) {
                            ht.setTema1(tema.getInt("tema_educacion_id"));
                            ht.setHora1(tema.getInt("horas"));

                        } else if (position == 1) {
                            ht.setTema2(tema.getInt("tema_educacion_id"));
                            ht.setHora2(tema.getInt("horas"));

                        } else if (position == 2) {
                            ht.setTema3(tema.getInt("tema_educacion_id"));
                            ht.setHora3(tema.getInt("horas"));
                        }

                        position++;
                    }
                }

                if (row.has("otros_te") && !row.isNull("otros_te")) {
                    JSONArray otros_te = row.getJSONArray("otros_te");
                    for (int j = 0; j < otros_te.length(); j++) {
                        JSONObject tema = otros_te.getJSONObject(j);

                        if (position == 0) {
                            // A topic id of -1 marks a slot that holds free text in TemaNTxt
                            // instead of a catalogue id.
                            ht.setTema1(-1);
                            ht.setTema1Txt(tema.getString("tema"));
                            ht.setHora1(tema.getInt("horas"));

                        } else if (position == 1) {
                            ht.setTema2(-1);
                            ht.setTema2Txt(tema.getString("tema"));
                            ht.setHora2(tema.getInt("horas"));

                        } else if (position == 2) {
                            ht.setTema3(-1);
                            ht.setTema3Txt(tema.getString("tema"));
                            ht.setHora3(tema.getInt("horas"));
                        }

                        position++;
                    }
                }

                // Status 2 is set last, so a record whose parsing throws part way is never
                // committed, because the whole transaction rolls back.
                ht.setStatus(2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    // Guardar Historiales Laborales
    private void saveHistLaboral(JSONArray historiales, Realm r) {
        System.out.println("SynchronizeActivity.saveHistLaboral --> Guardar Historiales Laboral");

        RealmResults<Laboral> resultados = r.where(Laboral.class).equalTo("status",2).findAll();
        resultados.deleteAllFromRealm();

        try {
            for (int i = 0; i < historiales.length(); i++) {
                JSONObject row = historiales.getJSONObject(i);
                System.out.println("SynchronizeActivity.saveHistLaboral --> "+row.toString());

                RealmResults<Laboral> lab = r.where(Laboral.class).equalTo("fechaDoc", row.getString("fecha_creacion")).findAll();
                if (lab != null) {
                    if (!lab.isEmpty()){

                        lab.deleteAllFromRealm();
                    }
                }

                Laboral ht = r.createObject(Laboral.class, row.getString("fecha_creacion"));

                ht.setId(row.getInt("id"));
                ht.setOrganizacion(row.getString("nombre_org"));
                ht.setProyecto(row.getString("nombre_proye"));
                ht.setFechaInicio(row.getString("inicio_proye"));
                // The end date is left unset when the project has none (missing, empty or "null"),
                // which lets an ongoing project keep an empty end.
                if (row.has("fin_proye") && !row.getString("fin_proye").isEmpty() && !row.getString("fin_proye").equals("null")) {
                    ht.setFechaFin(row.getString("fin_proye"));
                }
                ht.setStatus(2);

                // Predefined roles fill the slots first and free-text roles take what is left. Any
                // role after the third is read but not stored.
                int position = 0;

                if (row.has("has_roles") && !row.isNull("has_roles")) {
                    JSONArray roles_emp = row.getJSONArray("has_roles");
                    for (int j = 0; j < roles_emp.length(); j++) {
                        JSONObject rol = roles_emp.getJSONObject(j);

                        if (position == 0) {
                            ht.setTema1(rol.getInt("rol_laboral_id"));
                            ht.setHora1(rol.getInt("horas"));

                        } else if (position == 1) {
                            ht.setTema2(rol.getInt("rol_laboral_id"));
                            ht.setHora2(rol.getInt("horas"));

                        } else if (position == 2) {
                            ht.setTema3(rol.getInt("rol_laboral_id"));
                            ht.setHora3(rol.getInt("horas"));
                        }

                        position++;
                    }
                }

                if (row.has("otros_roles") && !row.isNull("otros_roles")) {
                    JSONArray otros_roles = row.getJSONArray("otros_roles");
                    for (int j = 0; j < otros_roles.length(); j++) {
                        JSONObject rol = otros_roles.getJSONObject(j);

                        if (position == 0) {
                            ht.setTema1(-1);
                            ht.setTema1Txt(rol.getString("nombre"));
                            ht.setHora1(rol.getInt("horas"));

                        } else if (position == 1) {
                            ht.setTema2(-1);
                            ht.setTema2Txt(rol.getString("nombre"));
                            ht.setHora2(rol.getInt("horas"));

                        } else if (position == 2) {
                            ht.setTema3(-1);
                            ht.setTema3Txt(rol.getString("nombre"));
                            ht.setHora3(rol.getInt("horas"));
                        }

                        position++;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    // Guardar Historiales GB
    private void saveHisGivingBack(JSONArray historiales, Realm r) {
        try {
            System.out.println("SynchronizeActivity.saveHisGivingBack --> Guardar Historiales GB");

            RealmResults<GivingBack> resultados = r.where(GivingBack.class).equalTo("status",2).findAll();
            resultados.deleteAllFromRealm();

            for (int i = 0; i < historiales.length(); i++) {
                JSONObject row = historiales.getJSONObject(i);
                System.out.println("SynchronizeActivity.saveHisGivingBack --> "+row.toString());

                // Only the first record with this creation date is deleted, which is enough
                // because fechaDoc is the primary key given to createObject below.
                GivingBack givingBack = r.where(GivingBack.class).equalTo("fechaDoc", row.getString("fecha_creacion")).findFirst();
                if (givingBack != null) {
                    givingBack.deleteFromRealm();
                }

                GivingBack ht = r.createObject(GivingBack.class, row.getString("fecha_creacion"));

                ht.setId(row.getInt("id"));
                ht.setCircleSelect(row.getInt("tipo_givingback_id"));

                // A missing or null question id is stored as 0.
                if (row.has("pregunta_tipo_gb_id") && !row.isNull("pregunta_tipo_gb_id")) {
                    ht.setListSelect(row.getInt("pregunta_tipo_gb_id"));
                } else
                    ht.setListSelect(0);


                ht.setOrganizacion(row.getString("sede_org"));
                ht.setProyecto(row.getString("titulo"));
                ht.setFechaInicio(row.getString("inicio"));
                ht.setFechaFin(row.getString("fin"));
                ht.setHoras(row.getInt("PDUs"));
                ht.setStatus(2);

                int position = 0;

                // Same slot filling as work history: catalogue roles first, then free-text roles
                // with id -1, three slots at most.
                if (row.has("roles_lab") && !row.isNull("roles_lab")) {
                    JSONArray roles_emp = row.getJSONArray("roles_lab");
                    for (int j = 0; j < roles_emp.length(); j++) {
                        JSONObject rol = roles_emp.getJSONObject(j);

                        if (position == 0) {
                            ht.setTema1(rol.getInt("rol_laboral_id"));
                        } else if (position == 1) {
                            ht.setTema2(rol.getInt("rol_laboral_id"));
                        } else if (position == 2) {
                            ht.setTema3(rol.getInt("rol_laboral_id"));
                        }

                        position++;
                    }
                }

                if (row.has("otros_rl") && !row.isNull("otros_rl")) {
                    JSONArray otros_roles = row.getJSONArray("otros_rl");
                    for (int j = 0; j < otros_roles.length(); j++) {
                        JSONObject rol = otros_roles.getJSONObject(j);

                        if (position == 0) {
                            ht.setTema1(-1);
                            ht.setTema1Txt(rol.getString("nombre"));
                        } else if (position == 1) {
                            ht.setTema2(-1);
                            ht.setTema2Txt(rol.getString("nombre"));
                        } else if (position == 2) {
                            ht.setTema3(-1);
                            ht.setTema3Txt(rol.getString("nombre"));
                        }

                        position++;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Animacion mientras se realiza la sincronizacion
     */
    private synchronized void initAnimation() {
        setStep(getString(R.string.verificando_datos_sincro));
        flechas.animate().cancel();
        flechas.clearAnimation();
        flechas.startAnimation(animation);
    }

    /**
     * Detiene la animacion y muestra un mensaje si es necesario
     */
    public synchronized void finalizado() {
        setStep(getString(R.string.sincro_completa));
        flechas.animate().cancel();
        flechas.clearAnimation();
        txt_sincro.setText(getString(R.string.finalizado_sincro));

        lay_boton.setVisibility(View.VISIBLE);

        finalizadoError = false;
    }

    /**
     * Same visible ending as finalizado but with the connection-error step text; the flag it sets
     * makes the close button only finish this screen.
     */
    public synchronized void finalizadoError() {
        setStep(getString(R.string.error_conexion));
        flechas.animate().cancel();
        flechas.clearAnimation();
        txt_sincro.setText(getString(R.string.finalizado_sincro));

        lay_boton.setVisibility(View.VISIBLE);

        finalizadoError = true;
    }

    /**
     * Can be called from the background transaction thread. The text is applied on the UI thread
     * and shown in upper case, using the locale currently set as default.
     */
    public synchronized void setStep(final String txt) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txt_datos_sincro.setText(txt.toUpperCase());
            }
        });
    }

}
