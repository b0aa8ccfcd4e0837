/*
 * Forwards to the web service whatever the local Realm database holds as not yet sent, then marks
 * each record as sent once the server answers with status 200. A broadcast with ACTION_SEND starts
 * four passes over records with status 0: certifications, work history, education and giving back.
 * A fifth pass handles certifications already saved (status 2) whose progress has not been
 * reported (statusProgress 0). Each pass reads the records, builds a new object from each one, and
 * queues one Volley POST per record. The response callbacks then run asynchronously and write
 * status 2 (or statusProgress 2) back through Realm transactions. A request that fails or gets a
 * non-200 answer leaves the record untouched, so a later broadcast picks it up again.
 */
package com.evbevia.certipro.Conexion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevia.certipro.Conexion.observer.Observer;
import com.evbevia.certipro.models.Certificacion;
import com.evbevia.certipro.models.Educacion;
import com.evbevia.certipro.models.GivingBack;
import com.evbevia.certipro.models.Laboral;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.utils.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recibe una notificación para enviar cada uno de los documentos que no se han enviado.
 */

public class SendSavedData extends BroadcastReceiver {

    /**
     * Action string that onReceive compares against; any other action reaching this receiver is
     * ignored.
     */
    public static String ACTION_SEND = "com.evbevia.certipro.ACTION_SEND";

    /**
     * Runs the five passes one after another on the receiver's thread; each pass only queues
     * requests, so the method returns before any server response has been processed.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The comparison is made on the incoming action, so an intent without an action would fail
        // here before anything is sent.
        if (intent.getAction().equals(ACTION_SEND)) {
            System.out.println("SendSavedData.onReceive --> enviar datos que no se han enviado");

            // Desenlazamos el observer.
            WSManager.desenlazarObserver();

            // Por cada uno de los rubros tendremos que verificar si existen datos que no se han enviado para poder enviarse.
            sendCertificationsIfExist(context);
            // The passes are independent: each opens and closes its own Realm instance and filters
            // on its own model's status field, so their order only decides the order in which
            // requests enter the queue, not the order of responses.
            sendWorkIfExist(context);
            sendEducationIfExist(context);
            sendGivingBackIfExist(context);

            // Mandamos los estatus por enviar.
            sendStatusProgressCerts(context);
        }
    }

    /** Se envían todas las certificaciones que no han sido enviadas y que tienen un estatus 0. */
    private void sendCertificationsIfExist(Context context) {
        // Sacamos de la BD las certificaciones con un estatus en 0 (Aún no enviados).
        Realm realm = Realm.getDefaultInstance();
        // Status 0 marks a certification stored locally but never accepted by the server;
        // addCertification's response handler moves it to 2 on success.
        RealmResults<Certificacion> certificacionRealmResults =
                realm.where(Certificacion.class).equalTo("status", 0).findAll();

        System.out.println("SendSavedData.sendCertificationsIfExist --> " + certificacionRealmResults.size());

        if (certificacionRealmResults.size() > 0) {
            for (Certificacion certiRealm : certificacionRealmResults) {
                // Builds a new Certificacion filled from the query result, and reads every value
                // needed for the request from it before realm.close below ends this instance.
                Certificacion certificacion = new Certificacion();
                Certificacion.copy(certificacion, certiRealm);
                // The five booleans go in a fixed order that addCertification indexes by position:
                // perfil, aplicado, examen, finalizado, recerti.
                addCertification(context, certificacion.getIdCertificacion(), certificacion.isPerfil(),
                        certificacion.isAplicado(), certificacion.isExamen(), certificacion.isFinalizado(),
                        certificacion.isRecerti());
            }
        }
        // Closed after the loop; the requests hold only the id and booleans, not the query
        // results.
        realm.close();
    }

    /** Se enviaran todos los datos laborales que no se han enviado y que tienen un estatus 0. */
    private void sendWorkIfExist(Context context) {
        // Sacamos de la BD todos los datos laborales con estatus 0 (Aún no enviados).
        Realm realm = Realm.getDefaultInstance();
        // Same rule as for certifications: 0 means pending, and actualizarStatusLab sets 2 when
        // the server accepts the record.
        RealmResults<Laboral> laboralRealmResults = realm.where(Laboral.class).equalTo("status", 0).findAll();

        System.out.println("SendSavedData.sendWorkIfExist --> " + laboralRealmResults.size());

        if (laboralRealmResults.size() > 0) {
            for (Laboral laboralData: laboralRealmResults) {
                // The new object is captured by the request's getParams, which Volley calls later,
                // after this Realm instance is closed at the end of the method.
                Laboral laboral = new Laboral();
                Laboral.copy(laboral, laboralData);
                addLaborar(laboral, context);
            }
        }
        realm.close();
    }

    /** Se enviarán todos los datos de educación que no se han enviado y que tienen un estatus 0. */
    private void sendEducationIfExist(Context context) {
        // Sacamos de la BD todos los datos de educación con estatus 0 (Aún no enviados).
        Realm realm = Realm.getDefaultInstance();
        // Education records follow the same 0 to 2 lifecycle, with actualizarStatusEdu doing the
        // update.
        RealmResults<Educacion> educacionRealmResults = realm.where(Educacion.class).equalTo("status", 0).findAll();

        System.out.println("SendSavedData.sendEducationIfExist --> " + educacionRealmResults.size());

        if (educacionRealmResults.size() > 0) {
            for (Educacion educacionData: educacionRealmResults) {
                Educacion educacion = new Educacion();
                // As with work data, the new object outlives this Realm instance because
                // addEducacion's request reads it when building its parameters.
                Educacion.copy(educacion, educacionData);
                addEducacion(educacion, context);
            }
        }
        realm.close();
    }

    /**
     * Se enviarán todos los datos de giving back que no se han enviado y que tienen un estatus 0.
     */
    private void sendGivingBackIfExist(Context context) {
        // Sacamos de la BD todos los datos con estatus 0 (Aún no enviados).
        Realm realm = Realm.getDefaultInstance();
        // Giving-back records with status 0 are pending; actualizarStatusGB moves them to 2.
        RealmResults<GivingBack> givingBackResults =
                realm.where(GivingBack.class).equalTo("status", 0).findAll();

        System.out.println("SendSavedData.sendGivingBackIfExist --> " + givingBackResults.size());

        if (givingBackResults.size() > 0) {
            for (GivingBack gbData : givingBackResults) {
                GivingBack gb = new GivingBack();
                // The new object is what addGivingBack's request and response callback keep, and
                // its fechaDoc is later used to find the stored record again.
                GivingBack.copy(gb, gbData);
                addGivingBack(gb, context);
            }
        }
        realm.close();
    }

    /**
     * Envía el progreso de las certificaciones guardadas (status 2) cuyo progreso aún no se ha
     * enviado (statusProgress 0).
     */
    private void sendStatusProgressCerts(Context context) {

        Realm realm = Realm.getDefaultInstance();
        // Both filters are needed: status 2 means the certification itself was accepted, and
        // statusProgress 0 means its aplicado/examen/finalizado flags have not yet been confirmed
        // by the progress endpoint.
        RealmResults<Certificacion> certificacionRealmResults = realm.where(Certificacion.class)
                .equalTo("status", 2).equalTo("statusProgress", 0).findAll();

        System.out.println("SendSavedData.sendStatusProgressCerts --> " + certificacionRealmResults.size());

        if (certificacionRealmResults.size() > 0) {
            for (Certificacion certificacionData : certificacionRealmResults) {
                Certificacion certificacion = new Certificacion();
                Certificacion.copy(certificacion, certificacionData);
                // Recertifications use a different endpoint and send no aplicado flag, so the
                // branch picks the request by the stored recerti flag.
                if (certificacion.isRecerti()) {
                    // updateReCertiProgress sends the examen flag as "actualizado" and
                    // updateReCertification stores it back with setExamen, so the same value
                    // travels the whole way.
                    updateReCertiProgress(context, certificacion.getIdCertificacion(),
                            certificacion.isExamen(), certificacion.isFinalizado());
                } else {
                    // Regular certifications report all three flags; updateCertiProgress writes
                    // them back and sets statusProgress to 2 when the server confirms.
                    updateCertiProgress(context, certificacion.getIdCertificacion(), certificacion.isAplicado(),
                            certificacion.isExamen(),
                            certificacion.isFinalizado());
                }
            }
        }
        realm.close();
    }

    /**
     * Envía una certificación pendiente y, si se agrega correctamente, marca su estatus como
     * guardado en la BD.
     */
    public void addCertification(final Context context, final int id, final boolean... data) {
        // Sends one pending certification; data must hold at least five booleans in the order
        // given by sendCertificationsIfExist, or getParams throws on the missing index.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/KUFF_Api/altaUserCertification", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("SendSavedData.onResponse altaUserCertification --> " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // Any other status, an unparsable body, or a missing "status" key leaves the
                    // record at 0, so it is sent again on the next broadcast.
                    if (status == 200) {
                        // Marcamos la certificación como guardada en la BD.
                        guardarCertification(id, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the request body, so the email and
                // language are read from AppConfig at send time, not when the request is queued.
                Map<String, String> params = new HashMap<>();
                params.put("email", AppConfig.getInstance().getKEY_EMAIL(context));
                try {
                    JSONArray jsonAddCert = new JSONArray();
                    JSONObject jsObj = new JSONObject();
                    // The certification goes as a one-element JSON array under "cert". Example: id
                    // 15 with perfil true, aplicado false, examen true, finalizado false, recerti
                    // false gives
                    // [{"cert_id":"15","from_perfil":"1","aplicado":"0","examen":"1","finalizado":"0"}].
                    jsObj.put("cert_id", String.valueOf(id));
                    //from_perfil, data[0]
                    jsObj.put("from_perfil", data[0] ? "1" : "0");
                    // With data[4] true the same examen flag, data[2], is sent under "actualizado"
                    // and no aplicado is sent. The earlier example with recerti true would give
                    // from_perfil, actualizado "1" and finalizado "0".
                    if (!data[4]) {//si es recerti, no se envían aplicado ni examen.
                        jsObj.put("aplicado", data[1] ? "1" : "0");
                        jsObj.put("examen", data[2] ? "1" : "0");
                    } else {
                        jsObj.put("actualizado", data[2] ? "1" : "0");
                    }
                    jsObj.put("finalizado", data[3] ? "1" : "0");
                    jsonAddCert.put(jsObj);
                    // If building the JSON throws, the exception is caught here and the map is
                    // returned with whatever was put before the failure; "lang" sits inside the
                    // try, so it is missing in that case.
                    params.put("cert", jsonAddCert.toString());
                    params.put("lang", AppConfig.getInstance().getLanguage(context));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println("SendSavedData.getParams --> Map certi: " + params);
                return params;
            }
        };
        // The timeout is 20000 ms with zero retries, so Volley sends each request once; recovery
        // relies on the record staying at status 0 until a later broadcast.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyS.getInstance(context).getRequestQueue().add(stringRequest);
        System.gc();
        System.runFinalization();
    }

    /** Edita el estatus de la certificación en la BD. */
    private void guardarCertification(final int id, final int status) {
        // Uses the RealmDB instance for the async transaction; the write happens on Realm's
        // background instance passed into execute, not on this one.
        Realm realm = RealmDB.getInstance().getRealm();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The record is found by its local idCertificacion, the same id sent as cert_id,
                // and only status is changed; statusProgress keeps its value, so the progress pass
                // can select it later.
                Certificacion certificacion = realm.where(Certificacion.class)
                        .equalTo("idCertificacion", id).findFirst();

                // Modificamos el status
                certificacion.setStatus(status);

                realm.copyToRealmOrUpdate(certificacion);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                System.out.println("SendSavedData.onSuccess --> certificación agregada");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                System.out.println("SendSavedData.onError --> ocurrió un error al agregar la certificación");
            }
        });
        realm.close();
    }

    /** Envía la información laboral del usuario. */
    public void addLaborar(final Laboral data, final Context context) {
        // Sends one work-history record; the server returns the id it assigned under "id_histlab",
        // which the success path stores locally.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/KUFF_Api/altaHistLab", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("SendSavedData.onResponse: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    if (status == 200) {
                        // fechaDoc is the key used to find the local record again, because the
                        // local id may be replaced by the server id in the same update.
                        actualizarStatusLab(2, jsonObject.getInt("id_histlab"), data.getFechaDoc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("SendSavedData.onErrorResponse: " + error.getMessage());
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("email", AppConfig.getInstance().getKEY_EMAIL(context));
                params.put("nomb_org", data.getOrganizacion());
                params.put("nomb_proye", data.getProyecto());
                params.put("ini_proye", data.getFechaInicio());
                // The three role slots are built only when fechaFin is set; a record with no end
                // date is sent without "roles_lab" or "otros_roles".
                if (data.getFechaFin() != null) {
                    params.put("fin_proye", data.getFechaFin());
                    try {
                        //roles
                        JSONArray jsonArrayRoles = new JSONArray();
                        JSONArray jsonArrayOtros = new JSONArray();
                        //1
                        JSONObject jsonObjRol1 = new JSONObject();
                        // Each slot follows one rule: tema 0 means an empty slot that is skipped,
                        // -1 means free text taken from the slot's Txt field under "rol", and any
                        // other value is a catalog id sent as "rol_id", each with its hours.
                        // Example: tema1 4 with 10 hours, tema2 -1 with text X and 3 hours, tema3
                        // 0 give roles_lab [{"rol_id":4,"horas":10}] and otros_roles
                        // [{"rol":"X","horas":3}].
                        if(data.getTema1() != 0){
                            if(data.getTema1() != -1){
                                jsonObjRol1.put("rol_id", data.getTema1());
                                jsonObjRol1.put("horas", data.getHora1());
                                jsonArrayRoles.put(jsonObjRol1);
                            }else{
                                jsonObjRol1.put("rol", data.getTema1Txt());
                                jsonObjRol1.put("horas", data.getHora1());
                                jsonArrayOtros.put(jsonObjRol1);
                            }
                        }
                        //2
                        JSONObject jsonObjRol2 = new JSONObject();
                        if(data.getTema2() != 0){
                            if(data.getTema2() != -1){
                                jsonObjRol2.put("rol_id", data.getTema2());
                                jsonObjRol2.put("horas", data.getHora2());
                                jsonArrayRoles.put(jsonObjRol2);
                            }else{
                                jsonObjRol2.put("rol", data.getTema2Txt());
                                jsonObjRol2.put("horas", data.getHora2());
                                jsonArrayOtros.put(jsonObjRol2);
                            }
                        }
                        //3
                        JSONObject jsonObjRol3 = new JSONObject();
                        if(data.getTema3() != 0){
                            if(data.getTema3() != -1){
                                jsonObjRol3.put("rol_id", data.getTema3());
                                jsonObjRol3.put("horas", data.getHora3());
                                jsonArrayRoles.put(jsonObjRol3);
                            }else{
                                jsonObjRol3.put("rol", data.getTema3Txt());
                                jsonObjRol3.put("horas", data.getHora3());
                                jsonArrayOtros.put(jsonObjRol3);
                            }
                        }

                        // Empty arrays are left out instead of being sent as "[]", so with all
                        // three slots at 0 neither key appears.
                        if(jsonArrayRoles.length() > 0){
                            params.put("roles_lab", jsonArrayRoles.toString());
                        }

                        if(jsonArrayOtros.length() > 0){
                            params.put("otros_roles", jsonArrayOtros.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // fecha_creacion carries the same fechaDoc string later used to find the record,
                // so the server receives the value that identifies the record locally.
                params.put("fecha_creacion", data.getFechaDoc());
                params.put("lang", AppConfig.getInstance().getLanguage(context));
                System.out.println("SendSavedData.getParams laboral --> " + params);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyS.getInstance(context).getRequestQueue().add(stringRequest);
        System.gc();
        System.runFinalization();
    }

    /** Actualiza el status del documento laboral y le agrega un ID final que viene del WS. */
    private void actualizarStatusLab(final int status, final int idDb, final String fechaDoc) {
        Realm realm = RealmDB.getInstance().getRealm();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Looks up the record by fechaDoc, so two local records with the same fechaDoc
                // would make findFirst pick one of them.
                Laboral laboral = realm.where(Laboral.class).equalTo("fechaDoc", fechaDoc).findFirst();
                laboral.setStatus(status);
                // A server id of -1 leaves the local id as it was; any other value replaces it.
                if (idDb != -1) {
                    laboral.setId(idDb);
                }
                realm.copyToRealmOrUpdate(laboral);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                System.out.println("SendSavedData.onSuccess --> actualizado: " + status + " --> "+ idDb);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                System.out.println("SendSavedData.onError --> error al actulizar el status");
                error.printStackTrace();
            }
        });
        realm.close();
    }

    /** Realiza el envío de datos de los PDU's de los usuarios. */
    private void addEducacion(final Educacion educacion, final Context context) {
        // Same send-and-mark flow as work history, for the education endpoint; the server id comes
        // back as "id_edupdus".
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/KUFF_Api/altaHistEduPDUs", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("SendSavedData.onResponse --> " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    if (status == 200) {
                        // On 200 the record moves to status 2 and gets the server id; other
                        // answers leave it at 0 for the next broadcast.
                        actualizarStatusEdu(2, jsonObject.getInt("id_edupdus"), educacion.getFechaDoc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("SendSavedData.onErrorResponse --> error al enviar los datos");
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("email", AppConfig.getInstance().getKEY_EMAIL(context));
                // circleSelect and listSelect are sent as their numeric string values; unlike
                // giving back, preg_tipo is sent even when listSelect is 0.
                params.put("tipo_edu_pdus", String.valueOf(educacion.getCircleSelect()));
                params.put("preg_tipo", String.valueOf(educacion.getListSelect()));
                params.put("quien_imp", educacion.getImpartio());
                params.put("nomb_cur", educacion.getCurso());
                params.put("recom", educacion.isRecomendado()?"1":"0");
                params.put("inicio_cur", educacion.getFechaInicio());
                params.put("fin_cur", educacion.getFechaFin());
                try {
                    //temas
                    JSONArray jsonArrayTemas = new JSONArray();
                    JSONArray jsonArrayOtros = new JSONArray();
                    //1
                    JSONObject jsonObjRol1 = new JSONObject();
                    // The slot rule matches the work form but with topic keys: 0 skips, -1 sends
                    // free text under "tema", any other value goes under "tema_id", always with
                    // that slot's hours. Unlike work data, topics are built whatever the end date.
                    if (educacion.getTema1() != 0) {
                        if (educacion.getTema1() != -1) {
                            jsonObjRol1.put("tema_id", educacion.getTema1());
                            jsonObjRol1.put("horas", educacion.getHora1());
                            jsonArrayTemas.put(jsonObjRol1);
                        } else {
                            jsonObjRol1.put("tema", educacion.getTema1Txt());
                            jsonObjRol1.put("horas", educacion.getHora1());
                            jsonArrayOtros.put(jsonObjRol1);
                        }
                    }
                    //2
                    JSONObject jsonObjRol2 = new JSONObject();
                    if (educacion.getTema2() != 0) {
                        if (educacion.getTema2() != -1) {
                            jsonObjRol2.put("tema_id", educacion.getTema2());
                            jsonObjRol2.put("horas", educacion.getHora2());
                            jsonArrayTemas.put(jsonObjRol2);
                        } else {
                            jsonObjRol2.put("tema", educacion.getTema2Txt());
                            jsonObjRol2.put("horas", educacion.getHora2());
                            jsonArrayOtros.put(jsonObjRol2);
                        }
                    }
                    //3
                    JSONObject jsonObjRol3 = new JSONObject();
                    if (educacion.getTema3() != 0) {
                        if (educacion.getTema3() != -1) {
                            jsonObjRol3.put("tema_id", educacion.getTema3());
                            jsonObjRol3.put("horas", educacion.getHora3());
                            jsonArrayTemas.put(jsonObjRol3);
                        } else {
                            jsonObjRol3.put("tema", educacion.getTema3Txt());
                            jsonObjRol3.put("horas", educacion.getHora3());
                            jsonArrayOtros.put(jsonObjRol3);
                        }
                    }
                    if (jsonArrayTemas.length() > 0) {
                        params.put("temas_edu", jsonArrayTemas.toString());
                    }
                    if (jsonArrayOtros.length() > 0) {
                        params.put("otros_temas", jsonArrayOtros.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These two keys are put after the try, so they are sent even if building the
                // topic arrays threw and was caught above.
                params.put("fecha_creacion", educacion.getFechaDoc());
                params.put("lang", AppConfig.getInstance().getLanguage(context));
                System.out.println("SendSavedData.getParams edu --> " + params);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyS.getInstance(context).getRequestQueue().add(stringRequest);
        System.gc();
        System.runFinalization();
    }

    /**
     * Actualizara el estatus del documento, se pone en estatus 2, que indica el guardado y se
     * agrega un id final.
     */
    private void actualizarStatusEdu(final int status, final int idDb, final String fechaDoc) {
        Realm realm = RealmDB.getInstance().getRealm();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Matched by fechaDoc for the same reason as the work record: the local id may be
                // replaced by the server id here.
                Educacion educacion = realm.where(Educacion.class).equalTo("fechaDoc", fechaDoc).findFirst();
                educacion.setStatus(status);
                if (idDb != -1) {
                    educacion.setId(idDb);
                }
                realm.copyToRealmOrUpdate(educacion);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                System.out.println("SendSavedData.onSuccess --> actualizado: " + status + " --> "+ idDb);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                System.out.println("SendSavedData.onError --> error al actulizar el status");
                error.printStackTrace();
            }
        });
        realm.close();
    }

    /** Envía los datos de giving back del usuario. */
    private void addGivingBack(final GivingBack gb, final Context context) {
        // Sends one giving-back record; the server id comes back under "id_gb" and is stored by
        // actualizarStatusGB.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/KUFF_Api/altaHistGB", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("SendSavedData.onResponse gb --> " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    if (status == 200) {
                        actualizarStatusGB(2, jsonObject.getInt("id_gb"), gb.getFechaDoc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("email", AppConfig.getInstance().getKEY_EMAIL(context));
                params.put("tipo_gb", String.valueOf(gb.getCircleSelect()));
                // preg_tipo is left out when listSelect is 0, so that value means no selection for
                // this form.
                if(gb.getListSelect() != 0){
                    params.put("preg_tipo", String.valueOf(gb.getListSelect()));
                }
                params.put("sede_org", gb.getOrganizacion());
                params.put("titulo", gb.getProyecto());
                params.put("inicio", gb.getFechaInicio());
                params.put("fin", gb.getFechaFin());
                params.put("pdus", String.valueOf(gb.getHoras()));
                // Role slots are sent only when circleSelect is 1; for any other type only the
                // base fields go out. Unlike work roles, no hours are attached per role, and the
                // record's total goes once as "pdus".
                if (gb.getCircleSelect() == 1) {
                    try {
                        //roles
                        JSONArray jsonArrayRoles = new JSONArray();
                        JSONArray jsonArrayOtros = new JSONArray();
                        //1
                        JSONObject jsonObjRol1 = new JSONObject();
                        // Slot rule: 0 skips, -1 sends the text under "rol" in otros_roles, any
                        // other value sends "rol_id" in roles_lab.
                        if(gb.getTema1() != 0){
                            if(gb.getTema1() != -1){
                                jsonObjRol1.put("rol_id", gb.getTema1());
                                jsonArrayRoles.put(jsonObjRol1);
                            }else{
                                jsonObjRol1.put("rol", gb.getTema1Txt());
                                jsonArrayOtros.put(jsonObjRol1);
                            }
                        }
                        //2
                        JSONObject jsonObjRol2 = new JSONObject();
                        if(gb.getTema2() != 0){
                            if(gb.getTema2() != -1){
                                jsonObjRol2.put("rol_id", gb.getTema2());
                                jsonArrayRoles.put(jsonObjRol2);
                            }else{
                                jsonObjRol2.put("rol", gb.getTema2Txt());
                                jsonArrayOtros.put(jsonObjRol2);
                            }
                        }
                        //3
                        JSONObject jsonObjRol3 = new JSONObject();
                        if(gb.getTema3() != 0){
                            if(gb.getTema3() != -1){
                                jsonObjRol3.put("rol_id", gb.getTema3());
                                jsonArrayRoles.put(jsonObjRol3);
                            }else{
                                jsonObjRol3.put("rol", gb.getTema3Txt());
                                jsonArrayOtros.put(jsonObjRol3);
                            }
                        }

                        if(jsonArrayRoles.length() > 0){
                            params.put("roles_lab", jsonArrayRoles.toString());
                        }

                        if(jsonArrayOtros.length() > 0){
                            params.put("otros_roles", jsonArrayOtros.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                params.put("fecha_creacion", gb.getFechaDoc());
                System.out.println("SendSavedData.getParams gb --> " + params.toString());
                // "lang" is added after the log line above, so the printed map does not show it
                // although it is sent.
                params.put("lang", AppConfig.getInstance().getLanguage(context));
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyS.getInstance(context).getRequestQueue().add(stringRequest);
        System.gc();
        System.runFinalization();
    }

    /**
     * Actualiza el estatus del documento, se pone en estatus 2, que indica el guardado y se
     * agrega un id final.
     */
    private void actualizarStatusGB(final int status, final int idDb, final String fechaDoc) {
        Realm realm = RealmDB.getInstance().getRealm();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Same fechaDoc lookup and -1 guard as the other status updates, with status set
                // to the value passed in (2 from the response handler).
                GivingBack gb = realm.where(GivingBack.class).equalTo("fechaDoc", fechaDoc).findFirst();
                gb.setStatus(status);
                if (idDb != -1) {
                    gb.setId(idDb);
                }
                realm.copyToRealmOrUpdate(gb);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                System.out.println("SendSavedData.onSuccess gb --> actualizado: " + status + " --> "+ idDb);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                System.out.println("SendSavedData.onSuccess gb --> error al actulizar el status");
                error.printStackTrace();
            }
        });
        realm.close();
    }

    /** Actualiza el WS con el progreso del usuario. */
    private void updateCertiProgress(final Context context, final int id, final boolean aplicado,
                                     final boolean examen, final boolean finalizado) {
        // Reports the progress flags of a certification that was already saved; on confirmation
        // updateCertification writes the flags back and sets statusProgress to 2.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/KUFF_Api/updtCertProgress", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("SendSavedData.onResponse progress --> " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // Both a 200 and the exact message "Nada actualizado." count as confirmation.
                    // Any other message leaves statusProgress at 0, so the progress is sent again
                    // on a later broadcast.
                    if (status == 200) {
                        updateCertification(context, id, 2, aplicado, examen, finalizado);
                    } else {
                        // getString throws if "mensaje" is missing; the catch below logs it and
                        // the record is left as it was.
                        String mensaje = jsonObject.getString("mensaje");
                        if (mensaje.equals("Nada actualizado.")) {
                            updateCertification(context, id, 2, aplicado, examen, finalizado);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("email", AppConfig.getInstance().getKEY_EMAIL(context));
                params.put("cert_id", String.valueOf(id));
                params.put("lang", AppConfig.getInstance().getLanguage(context));
                // Flags go as "1"/"0" strings. Example: aplicado true, examen false, finalizado
                // true gives aplicado "1", examen "0", finalizado "1".
                params.put("aplicado", aplicado ? "1" : "0");
                params.put("examen", examen ? "1" : "0");
                params.put("finalizado", finalizado ? "1" : "0");
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyS.getInstance(context).getRequestQueue().add(stringRequest);
        Runtime.getRuntime().gc();
    }

    /** Actualiza el progreso de la certificación en la BD; si se finalizó, lo notifica al WS. */
    private void updateCertification(final Context context, final int id, final int statusProgress,
                                     final boolean aplicado, final boolean examen, final boolean finalizado) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The object is managed inside the transaction, so the setters below are written
                // on commit without a copy call.
                Certificacion certificacion = realm.where(Certificacion.class)
                        .equalTo("idCertificacion", id).findFirst();
                // A finished certification is marked as obtained and no longer in process; an
                // unfinished one keeps its certi and proceso values.
                if (finalizado) {
                    certificacion.setCerti(true);
                    certificacion.setProceso(false);
                }
                certificacion.setExamen(examen);
                certificacion.setAplicado(aplicado);
                certificacion.setFinalizado(finalizado);
                // statusProgress 2 stops sendStatusProgressCerts from selecting this record again.
                certificacion.setStatusProgress(statusProgress);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                System.out.println("SendSavedData.onSuccess --> status guardado");
                // Si está finalizada la certificación, se notifica al WS que fue obtenida.
                if (finalizado) {
                    // Keeps only the text before the first space of Utils.getCurrentDate() and
                    // sends it as the obtained date. This happens after the local commit succeeds,
                    // so a failed write sends no notice.
                    String currentDate = Utils.getCurrentDate();
                    String dateSplit = currentDate.split(" ")[0];
                    WSManager.get(context).certObtenida(id, dateSplit, new Observer() {
                        @Override
                        public void resultFromWS(JSONObject respuesta) {
                            System.out.println("SendSavedData.resultFromWS --> " + respuesta.toString());
                        }
                    });
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
            }
        });
        realm.close();
    }


    /** Actualiza el WS con el progreso de la recertificación del usuario. */
    private void updateReCertiProgress(final Context context, final int id, final boolean examen,
                                       final boolean finalizado) {
        // Recertification counterpart of updateCertiProgress; it sends no aplicado flag and
        // confirms through updateReCertification.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/KUFF_Api/updtReCertProgress", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("SendSavedData.onResponse --> " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    if (status == 200) {
                        updateReCertification(context, id, 2, examen, finalizado);
                    } else {
                        String mensaje = jsonObject.getString("mensaje");
                        if (mensaje.equals("Nada actualizado.")) {
                            updateReCertification(context, id, 2, examen, finalizado);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("email", AppConfig.getInstance().getKEY_EMAIL(context));
                params.put("cert_id", String.valueOf(id));
                params.put("lang", AppConfig.getInstance().getLanguage(context));
                // The examen argument is sent as "actualizado", the same mapping addCertification
                // uses for recertifications.
                params.put("actualizado", examen ? "1" : "0");
                params.put("finalizado", finalizado ? "1" : "0");
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyS.getInstance(context).getRequestQueue().add(stringRequest);
        Runtime.getRuntime().gc();
    }

    /** Actualiza el progreso de la recertificación en la BD; si se finalizó, lo notifica al WS. */
    private void updateReCertification(final Context context, final int id, final int statusProgress,
                                     final boolean examen, final boolean finalizado) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Found by idCertificacion as in updateCertification, and written on commit
                // because the object is managed.
                Certificacion certificacion = realm.where(Certificacion.class)
                        .equalTo("idCertificacion", id).findFirst();
                // A finished recertification sets certi false, proceso false and recerti true.
                // This differs from updateCertification, which sets certi true, so screens that
                // read these flags see the two kinds of completion differently.
                if (finalizado) {
                    certificacion.setCerti(false);
                    certificacion.setProceso(false);
                    certificacion.setRecerti(true);
                }
                certificacion.setExamen(examen);
                certificacion.setFinalizado(finalizado);
                certificacion.setStatusProgress(statusProgress);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Si está finalizada la certificación, se notifica al WS que fue obtenida.
                if (finalizado) {
                    // Same date handling as updateCertification, but the notice goes through
                    // recertObtenida, and only after the local write has succeeded.
                    String currentDate = Utils.getCurrentDate();
                    String dateSplit = currentDate.split(" ")[0];
                    WSManager.get(context).recertObtenida(id, dateSplit, new Observer() {
                        @Override
                        public void resultFromWS(JSONObject respuesta) {
                            System.out.println("SendSavedData.resultFromWS --> " + respuesta.toString());
                        }
                    });
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
            }
        });
        realm.close();
    }
}
