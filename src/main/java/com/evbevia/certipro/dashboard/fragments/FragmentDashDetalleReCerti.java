/*
 * Shows the re-certification details for one certification id and lets the user start
 * re-certification. The page is a bundled HTML asset chosen from the id and the app language. The
 * start button is visible only when the stored Certificacion is finalized. Tapping start shows a
 * progress dialog and then either asks WSManager to add the certification, with this fragment as
 * the observer that receives the reply in resultFromWS, or, when offline, goes straight to saving.
 * Both paths end in guardarCertification, which rewrites the local record in an async Realm
 * transaction, dismisses the dialog and asks the host to switch to the dashboard view.
 */
package com.evbevia.certipro.dashboard.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evbevia.certipro.Conexion.Connectivity;
import com.evbevia.certipro.Conexion.WSManager;
import com.evbevia.certipro.Conexion.observer.Observer;
import com.evbevia.certipro.R;
import com.evbevia.certipro.dashboard.interfaces.MainDashInterface;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Certificacion;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.AppConstants;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.utils.Utils;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDashDetalleReCerti extends Fragment implements View.OnClickListener, Observer {

    /**
     * Static so the host can install it before any instance exists. It is shared by every instance
     * and nulled in onDestroyView, so each use checks for null first.
     */
    private static MainDashInterface interfazce;
    private ProgressDialog pd;

    /**
     * Parsed from the "id" argument in onViewCreated. It serves both as idCertificacion for Realm
     * lookups and as the page selector in setViews.
     */
    private int id;

    private WebView web_certi;
    private String idioma;

    /**
     * The id is stored as a String under "id"; onViewCreated parses it with Integer.parseInt, so a
     * non-numeric value throws NumberFormatException there.
     */
    public static FragmentDashDetalleReCerti getInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        FragmentDashDetalleReCerti frag = new FragmentDashDetalleReCerti();
        frag.setArguments(bundle);
        return frag;
    }

    public static void setInterfazce(MainDashInterface interfazce) {
        FragmentDashDetalleReCerti.interfazce = interfazce;
    }

    @Override
    public void onDestroyView() {
        // With the static reference cleared, a transaction success that arrives after the view is
        // gone skips navigation instead of calling the old host.
        interfazce = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dash_fragment_detalle_recerti, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

        // Created here and shown in onClick; it is dismissed only by the Realm transaction
        // callbacks in guardarCertification.
        pd = new ProgressDialog(getContext());
        pd.setIndeterminate(true);
        pd.setMessage(getString(R.string.registrando_progres));
        pd.setCancelable(false);

        web_certi = (WebView) view.findViewById(R.id.web_certi);
        idioma = AppConfig.getInstance().getLanguage(getContext());

        id = Integer.parseInt(getArguments().getString("id"));

        view.findViewById(R.id.btn_back_detalle).setOnClickListener(this);
        view.findViewById(R.id.btn_iniciarReCerti).setOnClickListener(this);

        validate(view, id);

        setViews(id);

    }

    /**
     * Hides the start button in two cases: no record with this idCertificacion exists, or the
     * record exists but is not finalized. Only a finalized record makes it visible.
     */
    private void validate(View root, int id) {
        Certificacion certificacion = RealmDB.getInstance().getRealm().where(Certificacion.class)
                .equalTo("idCertificacion", id).findFirst();
        if (certificacion == null) {
            root.findViewById(R.id.btn_iniciarReCerti).setVisibility(View.GONE);
        } else {
            if (certificacion.isFinalizado() == false) {
                root.findViewById(R.id.btn_iniciarReCerti).setVisibility(View.GONE);
            } else {
            root.findViewById(R.id.btn_iniciarReCerti).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps tipo 1 to 8 to an asset base name. Language "es" picks the esp_ prefix and any other
     * language picks eng_. Any other tipo loads nothing and leaves the WebView empty. Example:
     * tipo 3 with language "en" loads webs/eng_r_pfmp.
     */
    private void setViews(int tipo) {


        switch (tipo) {
            case 1:
                if (idioma.equals("es")) {
                    loadWeb("webs/esp_r_pmp");
                } else {
                    loadWeb("webs/eng_r_pmp");
                }
                break;
            case 2:
                if (idioma.equals("es")) {
                    loadWeb("webs/esp_r_pgmp");
                } else {
                    loadWeb("webs/eng_r_pgmp");
                }
                break;
            case 3:
                if (idioma.equals("es")) {
                    loadWeb("webs/esp_r_pfmp");
                } else {
                    loadWeb("webs/eng_r_pfmp");
                }
                break;
            case 4:
                if (idioma.equals("es")) {
                    loadWeb("webs/esp_r_camp");
                } else {
                    loadWeb("webs/eng_r_camp");
                }
                break;
            case 5:
                if (idioma.equals("es")) {
                    loadWeb("webs/esp_r_pmipba");
                } else {
                    loadWeb("webs/eng_r_pmipba");
                }
                break;
            case 6:
                if (idioma.equals("es")) {
                    loadWeb("webs/esp_r_pmiacp");
                } else {
                    loadWeb("webs/eng_r_pmiacp");
                }
                break;
            case 7:
                if (idioma.equals("es")) {
                    loadWeb("webs/esp_r_pmirmp");
                } else {
                    loadWeb("webs/eng_r_pmirmp");
                }
                break;
            case 8:
                if (idioma.equals("es")) {
                    loadWeb("webs/esp_r_pmisp");
                } else {
                    loadWeb("webs/eng_r_pmisp");
                }
                break;


        }

    }

    private void loadWeb(String ruta) {
        web_certi.loadUrl("file:///android_asset/" + ruta + ".html");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_detalle:
                getActivity().onBackPressed();
                break;

            case R.id.btn_iniciarReCerti:
                // Shown before the branch so that it covers both the online and offline paths.
                pd.show();
                if (Connectivity.isConnected(getContext())) {
                    // Registers this fragment so that the WSManager reply is delivered to
                    // resultFromWS.
                    WSManager.enlazarObserver(this);
                    // A separate default Realm is opened for this one read and closed once the
                    // request has been issued. The perfil flag is sent as "1" or "0".
                    Realm realm = Realm.getDefaultInstance();
                    Certificacion c = realm.where(Certificacion.class)
                            .equalTo("idCertificacion", id).findFirst();
                    WSManager.get(getContext()).addCertification(String.valueOf(id), c.isPerfil() ? "1" : "0");
                    realm.close();
                } else {
                    // Offline, the record is saved locally with status 0, the same status used for
                    // a failed server reply.
                    guardarCertification(0);
                }
                break;
        }
    }

    @Override
    public void resultFromWS(JSONObject respuesta) {
        try {
            System.out.println("FragmentDashDetalleReCerti.resultFromWS --> " + respuesta.toString());
            if (respuesta.getInt("status") == 200) {
                guardarCertification(2);
            } else {
                guardarCertification(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            guardarCertification(0);
        }
    }

    /**
     * Runs in Realm's background transaction, so the record is queried again through the
     * transaction's own realm. Managed objects from the UI-thread realm cannot be used on that
     * thread. Every stage flag except recerti is set false; finalizado becoming false means
     * validate will hide the start button next time.
     */
    private void guardarCertification(final int status) {
        RealmDB.getInstance().getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                Certificacion certificacion = realm.where(Certificacion.class).equalTo("idCertificacion", id).findFirst();
                // Keeps only the text before the first space, dropping any time part that the date
                // string carries.
                certificacion.setFecha(Utils.getCurrentDate().split(" ")[0]);
                certificacion.setRecerti(true);
                certificacion.setCerti(false);
                certificacion.setProceso(false);
                certificacion.setAplicado(false);
                certificacion.setExamen(false);
                certificacion.setFinalizado(false);
                // Writes perfil back with its own value, so the profile flag is left as it was.
                certificacion.setPerfil(certificacion.isPerfil());
                certificacion.setStatus(status);
                certificacion.setStatusProgress(2);

                realm.copyToRealmOrUpdate(certificacion);

            }

        }, new Realm.Transaction.OnSuccess() {

            @Override
            public void onSuccess() {
                // Realm delivers these callbacks on the thread that started the transaction, so
                // touching the dialog and the host is done on the UI thread here.
                pd.dismiss();
                if (interfazce != null)
                    interfazce.changeView(AppConstants.VIEW_DASH, null);

                System.out.println("FragmentDashDetalleReCerti.onSuccess --> certificación agregada");
            }

        }, new Realm.Transaction.OnError() {

            @Override
            public void onError(Throwable error) {
                pd.dismiss();
                error.printStackTrace();
                System.out.println("FragmentDashDetalleReCerti.onError --> ocurrió un error al agregar la certificación");
            }

        });// executeTransactionAsync
    }

}
