/*
 * Final step of an education entry: it shows the user's name, sets up the finish button for
 * profile or dashboard mode, and on first display stores and uploads the shared Educacion. On the
 * first display, onViewCreated calls guardarHistorial, which creates a Realm record keyed by
 * fechaDoc with status 0. If that succeeds, enviarEducation sets status 1 and posts the fields.
 * The reply sets status 2 with the server id, or sets status 0 on any failure. Every step reads
 * the same shared educacion and progress dialog, and each status update finds the record again by
 * fechaDoc.
 */
package com.evbevia.certipro.documentaciones.educacion.documentacion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.evbevia.certipro.models.Educacion;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.utils.Utils;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentEducationDoc8 extends Fragment implements View.OnClickListener {

    /**
     * Read from the arguments in onViewCreated; it picks both the finish button's look and what a
     * click on it does.
     */
    private boolean isProfile = false;
    private Educacion educacion;
    /**
     * Static, so one listener is shared by every instance; it must be set through
     * setFragmentInterface before the start-new button can do anything.
     */
    private static FragmentInterface fragmentInterface;
    private ProgressDialog pd;

    /**
     * The flag travels in the arguments bundle rather than a field, so it is still there when the
     * system re-creates the fragment.
     */
    public static FragmentEducationDoc8 getInstance(boolean isProfile) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isProfile", isProfile);
        FragmentEducationDoc8 frag = new FragmentEducationDoc8();
        frag.setArguments(bundle);
        return frag;
    }

    public static void setFragmentInterface(FragmentInterface frag) {
        fragmentInterface = frag;
    }

    public FragmentEducationDoc8() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_education_doc_8, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

        // The shared Educacion is kept in a field because the async Realm callbacks and the
        // request's getParams read it after this method returns.
        educacion = Educacion.getEducacion();
        pd = new ProgressDialog(getContext());
        pd.setIndeterminate(true);
        // The dialog cannot be cancelled. It is dismissed by the save-error, send-response or
        // send-error callbacks, or when the view goes.
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.registrando_progres));

        final TextView txtNombre = (TextView) view.findViewById(R.id.txt_nombre_edu);
        txtNombre.setText(AppConfig.getInstance().getKEY_USER_NAME(getContext()));

        final Button btn_finalizar = (Button) view.findViewById(R.id.btn_finalizar_edu);
        // A missing key reads as false, which selects the dashboard mode.
        isProfile = getArguments().getBoolean("isProfile", false);
        if (isProfile) {
            btn_finalizar.setText(R.string.continuar_con_perfil);
            btn_finalizar.setBackgroundResource(R.drawable.btn_cian_round);
        } else {
            btn_finalizar.setText(R.string.ir_a_mi_dashboard);
            btn_finalizar.setBackgroundResource(R.drawable.btn_azul_marino_round);
        }
        btn_finalizar.setOnClickListener(this);

        final View btn_comenzar = view.findViewById(R.id.btn_comenzar_nuevo);
        btn_comenzar.setOnClickListener(this);

        // The record is saved and sent once per education: fechaDoc is set by the first save and
        // cleared only when step 0 starts a new education, so a re-created view sends nothing.
        if (educacion.getFechaDoc() == null)
            guardarHistorial();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // pd is built in onViewCreated, so it exists whenever a view was created, even if no save
        // was started.
        pd.dismiss();
    }

    private void guardarHistorial() {
        pd.show();
        // The date must be set before the transaction: createObject uses it as the primary-key
        // value, and actualizarStatusEdu later finds the record by it. If a record with the same
        // key already exists, createObject fails and onError runs.
        educacion.setFechaDoc(Utils.getCurrentDate());
        RealmDB.getInstance().getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The transaction runs on a background thread, so it copies each field from the
                // shared object into a new managed record.
                Educacion doc = realm.createObject(Educacion.class, educacion.getFechaDoc());
                doc.setCircleSelect(educacion.getCircleSelect());
                doc.setListSelect(educacion.getListSelect());
                doc.setImpartio(educacion.getImpartio());
                doc.setCurso(educacion.getCurso());
                doc.setTema1(educacion.getTema1());
                doc.setTema2(educacion.getTema2());
                doc.setTema3(educacion.getTema3());
                doc.setTema1Txt(educacion.getTema1Txt());
                doc.setTema2Txt(educacion.getTema2Txt());
                doc.setTema3Txt(educacion.getTema3Txt());
                doc.setHora1(educacion.getHora1());
                doc.setHora2(educacion.getHora2());
                doc.setHora3(educacion.getHora3());
                doc.setFechaInicio(educacion.getFechaInicio());
                doc.setFechaFin(educacion.getFechaFin());
                doc.setRecomendado(educacion.isRecomendado());
                // Status 0 means stored but not yet sent; later steps move it to 1, then to 2 or
                // back to 0.
                doc.setStatus(0);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                System.out.println("FragmentEducationDoc8.onSuccess");
                // Sending waits for this callback because each status update looks up the record
                // this transaction creates.
                enviarEducation();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                // When the save fails, no request is sent and the record's status is never set.
                pd.dismiss();
                System.out.println("FragmentEducationDoc8.onError --> error al guardar el education");
            }
        });
    }

    private void enviarEducation() {
        // Marks the record as being sent before the request is queued; a reply or error then
        // overwrites this value.
        actualizarStatusEdu(1, -1);
        final StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.example/KUFF_Api/altaHistEduPDUs", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // getActivity returns null once the fragment is detached; the dialog is then left
                // alone, and onDestroyView has already dismissed it.
                if (getActivity() != null) {
                    pd.dismiss();
                }
                System.out.println("FragmentEducationDoc8.onResponse --> " + response);
                try {
                    final JSONObject jsonObj = new JSONObject(response);
                    // Success is judged by the status field in the JSON body, not the HTTP code.
                    // If id_edupdus is missing, getInt throws, and the catch below sets status 0.
                    if (jsonObj.getInt("status") == 200) {
                        actualizarStatusEdu(2, jsonObj.getInt("id_edupdus"));
                    } else {
                        actualizarStatusEdu(0, -1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    actualizarStatusEdu(0, -1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    pd.dismiss();
                }
                System.out.println("FragmentEducationDoc8.onErrorResponse --> error al enviar los datos");
                error.printStackTrace();
                actualizarStatusEdu(0, -1);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("email", AppConfig.getInstance().getKEY_EMAIL(getContext()));
                param.put("tipo_edu_pdus", String.valueOf(educacion.getCircleSelect()));
                param.put("preg_tipo", String.valueOf(educacion.getListSelect()));
                param.put("quien_imp", educacion.getImpartio());
                param.put("nomb_cur", educacion.getCurso());
                param.put("recom", educacion.isRecomendado() ? "1" : "0");
                param.put("inicio_cur", educacion.getFechaInicio());
                param.put("fin_cur", educacion.getFechaFin());
                JSONObject jsonTema1;
                JSONObject jsonTema2;
                JSONObject jsonTema3;
                try {
                    JSONArray jsonEdu = new JSONArray();
                    JSONArray jsonOtros = new JSONArray();
                    jsonTema1 = new JSONObject();
                    // Each topic slot uses one code. 0 means no topic, -1 means a free-text topic,
                    // and any other value is a topic id. Example: tema1=5, hora1=2 gives
                    // {"tema_id":5,"horas":2} in temas_edu. tema2=-1 gives
                    // {"tema":tema2Txt,"horas":hora2} in otros_temas. tema3=0 adds nothing.
                    if (educacion.getTema1() != 0) {
                        if (educacion.getTema1() != -1) {
                            jsonTema1.put("tema_id", educacion.getTema1());
                            jsonTema1.put("horas", educacion.getHora1());
                            jsonEdu.put(jsonTema1);
                        } else {
                            jsonTema1.put("tema", educacion.getTema1Txt());
                            jsonTema1.put("horas", educacion.getHora1());
                            jsonOtros.put(jsonTema1);
                        }
                    }
                    jsonTema2 = new JSONObject();
                    if (educacion.getTema2() != 0) {
                        if (educacion.getTema2() != -1) {
                            jsonTema2.put("tema_id", educacion.getTema2());
                            jsonTema2.put("horas", educacion.getHora2());
                            jsonEdu.put(jsonTema2);
                        } else {
                            jsonTema2.put("tema", educacion.getTema2Txt());
                            jsonTema2.put("horas", educacion.getHora2());
                            jsonOtros.put(jsonTema2);
                        }
                    }
                    jsonTema3 = new JSONObject();
                    if (educacion.getTema3() != 0) {
                        if (educacion.getTema3() != -1) {
                            jsonTema3.put("tema_id", educacion.getTema3());
                            jsonTema3.put("horas", educacion.getHora3());
                            jsonEdu.put(jsonTema3);
                        } else {
                            jsonTema3.put("tema", educacion.getTema3Txt());
                            jsonTema3.put("horas", educacion.getHora3());
                            jsonOtros.put(jsonTema3);
                        }
                    }
                    // An empty array is left out, so the server gets neither key when all three
                    // slots are 0.
                    if (jsonEdu.length() > 0) {
                        param.put("temas_edu", jsonEdu.toString());
                    }
                    if (jsonOtros.length() > 0) {
                        param.put("otros_temas", jsonOtros.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                param.put("fecha_creacion", educacion.getFechaDoc());
                param.put("lang", AppConfig.getInstance().getLanguage(getContext()));
                System.out.println("FragmentEducationDoc8.getParams --> " + param);
                return param;
            }
        };
        // A 20-second timeout with zero retries, so the POST is sent only once.
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyS.getInstance(getContext()).getRequestQueue().add(strReq);
        System.gc();
        System.runFinalization();
    }

    private void actualizarStatusEdu(final int status, final int idDb) {
        RealmDB.getInstance().getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Looks the record up by the key set in guardarHistorial; the same fechaDoc must
                // still be on the shared object.
                Educacion doc = realm.where(Educacion.class).equalTo("fechaDoc", educacion.getFechaDoc()).findFirst();
                doc.setStatus(status);
                // -1 means there is no server id, so the stored id is left unchanged.
                if (idDb != -1)
                    doc.setId(idDb);
                realm.copyToRealmOrUpdate(doc);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                System.out.println("FragmentEducationDoc8.onSuccess --> actualizado: " + status + " --> " + idDb);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                System.out.println("FragmentEducationDoc8.onError --> error al actulizar el status");
                error.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comenzar_nuevo:
                if (fragmentInterface != null) {
                    fragmentInterface.resetEducation();
                }
                break;

            case R.id.btn_finalizar_edu:
                if (isProfile) {
                    // In profile mode the activity hands its own intent back to the caller with
                    // RESULT_OK and closes.
                    final Intent returnIntent = getActivity().getIntent();
                    getActivity().setResult(Activity.RESULT_OK, returnIntent);
                    getActivity().finish();
                } else {
                    final Intent mainIntent = new Intent(getContext(), MainDashboard.class);
                    // These flags clear the task, so the dashboard starts a new task as its only
                    // activity and Back cannot return to the flow.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainIntent);
                    getActivity().finish();
                }
                break;

            default:
                break;
        }
    }
}
