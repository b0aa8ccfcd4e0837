/*
 * Final step of the entry: on first display it stores a copy of the shared GivingBack instance in
 * Realm, keyed by its creation date fechaDoc with status 0, and once that local save succeeds
 * posts the same data to the server. The local record's status then follows the send: enviarGb
 * sets 1 before the request, and the response sets 2 with the server id after a JSON status of
 * 200, or 0 after any error. A non-cancellable progress dialog covers the screen from the save
 * until a response, an error or the view's removal. Its two buttons either start a new entry
 * through the static interface or return to the dashboard.
 */
package com.evbevia.certipro.documentaciones.givingback.documentacion;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevia.certipro.Conexion.VolleyS;
import com.evbevia.certipro.R;
import com.evbevia.certipro.dashboard.MainDashboard;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.GivingBack;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.utils.Utils;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentGBDoc6 extends Fragment implements View.OnClickListener {

    private GivingBack gb;
    private static GivingBackInterface anInterface;
    private ProgressDialog pd;

    public static void setInterface(GivingBackInterface bi) {
        anInterface = bi;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gb_doc_6, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

        gb = GivingBack.getInstance();

        ((TextView) view.findViewById(R.id.txt_name_user)).setText(AppConfig.getInstance().getKEY_USER_NAME(getContext()));

        view.findViewById(R.id.btn_comenzar_nuevo).setOnClickListener(this);
        view.findViewById(R.id.btn_finalizar_gb).setOnClickListener(this);

        // Built here, before guardarDatos can show it; setCancelable(false) keeps a back press
        // from closing it while saving and sending.
        pd = new ProgressDialog(getContext());
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.registrando_progres));

        // Saving starts as soon as the view exists, with no user action. It runs once per entry:
        // fechaDoc is set by the first save and cleared only when FragmentGBDoc0 starts a new
        // entry, so a re-created view sends nothing.
        if (gb.getFechaDoc() == null)
            guardarDatos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the dialog when the view goes away mid-request so it is not left on a gone
        // window; the network callbacks check getActivity before dismissing for the same reason.
        pd.dismiss();
    }

    private void guardarDatos() {
        pd.show();
        // fechaDoc is set before the transaction because it is the Realm primary key for
        // createObject and later the lookup key in actualizarStatusGB and the fecha_creacion
        // parameter.
        gb.setFechaDoc(Utils.getCurrentDate());

        RealmDB.getInstance().getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // If a record with this key already exists, createObject throws and the
                // transaction ends in onError instead of creating a second one.
                GivingBack doc = realm.createObject(GivingBack.class, gb.getFechaDoc());

                doc.setCircleSelect(gb.getCircleSelect());
                doc.setListSelect(gb.getListSelect());
                doc.setOrganizacion(gb.getOrganizacion());
                doc.setProyecto(gb.getProyecto());
                doc.setTema1(gb.getTema1());
                doc.setTema2(gb.getTema2());
                doc.setTema3(gb.getTema3());
                doc.setTema1Txt(gb.getTema1Txt());
                doc.setTema2Txt(gb.getTema2Txt());
                doc.setTema3Txt(gb.getTema3Txt());
                doc.setHoras(gb.getHoras());
                doc.setFechaInicio(gb.getFechaInicio());
                doc.setFechaFin(gb.getFechaFin());
                // Status 0 is the starting value; it is raised only after this transaction
                // commits.
                doc.setStatus(0);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                System.out.println("FragmentGBDoc6.onSuccess");
                // Sending starts only after the local copy is committed, so every status update
                // finds a record to change.
                enviarGb();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                // On failure nothing is sent, and fechaDoc stays set, so a re-created view does
                // not try again.
                pd.dismiss();
                System.out.println("FragmentGBDoc6.onError --> error al guardar el education");
            }
        });
    }

    private void enviarGb() {

        // Status 1 is written before the request is queued; it stays until a response or error
        // overwrites it.
        actualizarStatusGB(1, -1);

        StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/KUFF_Api/altaHistGB",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (getActivity() != null) pd.dismiss();
                        System.out.println("FragmentGBDoc6.onResponse --> " + response);

                        try {

                            JSONObject json = new JSONObject(response);

                            // "status" here is a field of the JSON body, not the HTTP code; a body
                            // without status or id_gb, or not JSON at all, throws JSONException
                            // and resets the record to 0.
                            if (json.getInt("status") == 200) {
                                actualizarStatusGB(2, json.getInt("id_gb"));
                            } else {
                                actualizarStatusGB(0, -1);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            actualizarStatusGB(0, -1);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        actualizarStatusGB(0, -1);
                        if (getActivity() != null) pd.dismiss();
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("email", AppConfig.getInstance().getKEY_EMAIL(getContext()));
                params.put("tipo_gb", String.valueOf(gb.getCircleSelect()));
                // preg_tipo is sent only for a nonzero list selection.
                if (gb.getListSelect() != 0)
                    params.put("preg_tipo", String.valueOf(gb.getListSelect()));
                params.put("sede_org", gb.getOrganizacion());
                params.put("titulo", gb.getProyecto());
                params.put("inicio", gb.getFechaInicio());
                params.put("fin",  gb.getFechaFin());
                params.put("pdus", String.valueOf(gb.getHoras()));

                // Role slots are sent only when circleSelect is 1. Each slot with 0 is skipped, -1
                // takes its free text as {"rol": text} into otros_roles, and any other value goes
                // as {"rol_id": n} into roles_lab; e.g. tema1 4, tema2 -1, tema3 0 gives roles_lab
                // [{"rol_id":4}] and otros_roles holding tema2Txt.
                if (gb.getCircleSelect() == 1) {
                    try {

                        JSONArray arrJsonRol = new JSONArray();
                        JSONArray arrJsonOtros = new JSONArray();

                        JSONObject rolJson = new JSONObject();
                        if (gb.getTema1() != 0) {

                            if (gb.getTema1() != -1) {
                                rolJson.put("rol_id", gb.getTema1());
                                arrJsonRol.put(rolJson);
                            } else {
                                rolJson.put("rol", gb.getTema1Txt());
                                arrJsonOtros.put(rolJson);
                            }
                        }

                        JSONObject rolJson2 = new JSONObject();
                        if (gb.getTema2() != 0) {
                            if (gb.getTema2() != -1) {
                                rolJson2.put("rol_id", gb.getTema2());
                                arrJsonRol.put(rolJson2);
                            } else {
                                rolJson2.put("rol", gb.getTema2Txt());
                                arrJsonOtros.put(rolJson2);
                            }
                        }

                        JSONObject rolJson3 = new JSONObject();
                        if (gb.getTema3() != 0) {
                            if (gb.getTema3() != -1) {
                                rolJson3.put("rol_id", gb.getTema3());
                                arrJsonRol.put(rolJson3);
                            } else {
                                rolJson3.put("rol", gb.getTema3Txt());
                                arrJsonOtros.put(rolJson3);
                            }
                        }

                        //roles_lab
                        if (arrJsonRol.length() > 0)
                            params.put("roles_lab", arrJsonRol.toString());
                        //otros_roles
                        if (arrJsonOtros.length() > 0)
                            params.put("otros_roles", arrJsonOtros.toString());

                    } catch (JSONException e) {
                        // The arrays are added only after all three slots are built, so on an
                        // exception neither role parameter is sent.
                        e.printStackTrace();
                    }
                }

                params.put("fecha_creacion", gb.getFechaDoc());
                System.out.println("FragmentGBDoc6.getParams --> " + params.toString());
                params.put("lang", AppConfig.getInstance().getLanguage(getContext()));
                return params;
            }
        };
        // A 20000 ms timeout and zero retries, so a POST is never resent automatically; a timeout
        // reaches onErrorResponse and sets status 0.
        request.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyS.getInstance(getContext()).getRequestQueue().add(request);

        System.gc();
        System.runFinalization();
    }

    private void actualizarStatusGB(final int status, final int idDb) {
        RealmDB.getInstance().getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The record is looked up by fechaDoc, the key written in guardarDatos.
                GivingBack doc = realm.where(GivingBack.class)
                        .equalTo("fechaDoc", gb.getFechaDoc())
                        .findFirst();

                doc.setStatus(status);
                // -1 means no server id yet, so the stored id is kept.
                if (idDb != -1) doc.setId(idDb);
                realm.copyToRealmOrUpdate(doc);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                System.out.println("FragmentGBDoc6.onSuccess --> actualizado: " + status + " --> " + idDb);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                System.out.println("FragmentGBDoc6.onSuccess --> error al actulizar el status");
                error.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_comenzar_nuevo:
                // Resetting for a new entry is left to the host through the interface; nothing
                // happens when none is set.
                if (anInterface != null)
                    anInterface.resetGivingBack();
                break;
            case R.id.btn_finalizar_gb:
                Intent intent = new Intent(getContext(), MainDashboard.class);
                // NEW_TASK with CLEAR_TASK replaces the whole task with the dashboard, so Back
                // cannot return into these steps.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
    }
}
