/*
 * Shows the description page of one certification and lets the user start it. The id arrives as a
 * string argument from getInstance, is parsed in onViewCreated, and selects a bundled HTML page in
 * Spanish or English. When online, starting registers this fragment as the WSManager observer.
 * Both the web-service reply and the offline path end in guardarCertification, which stores the
 * certification in Realm asynchronously and then asks the host to return to the dashboard. The
 * static host interface is cleared when the view is destroyed.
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

public class FragmentDashDetalleCerti extends Fragment implements View.OnClickListener , Observer{

    private static MainDashInterface interfazce;
    /**
     * Certification number parsed from the argument; it selects the page and becomes the Realm
     * primary key of the saved record.
     */
    private int id;
    /**
     * Language code read once per view; only "es" selects the Spanish pages.
     */
    private String idioma;
    private WebView web_certi;
    private ProgressDialog pd;

    /**
     * The id travels in the arguments Bundle so that it survives recreation of the fragment.
     */
    public static FragmentDashDetalleCerti getInstance(String id){
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        FragmentDashDetalleCerti fragment = new FragmentDashDetalleCerti();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void setInterfazce(MainDashInterface interfaz) {
        interfazce = interfaz;
    }

    @Override
    public void onDestroyView() {
        FragmentDashDetalleCerti.interfazce=null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dash_fragment_detalle_certi , container , false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

        // It can't be cancelled, so it stays up until one of guardarCertification's callbacks
        // dismisses it.
        pd = new ProgressDialog(getContext());
        pd.setIndeterminate(true);
        pd.setMessage(getString(R.string.registrando_progres));
        pd.setCancelable(false);

        web_certi = (WebView) view.findViewById(R.id.web_certi);

        idioma = AppConfig.getInstance().getLanguage(getContext());

        // A non-numeric id makes parseInt throw NumberFormatException; setViews recognises only
        // ids 1 to 8.
        this.id = Integer.parseInt(getArguments().getString("id"));

        view.findViewById(R.id.btn_back_detalle).setOnClickListener(this);
        view.findViewById(R.id.btn_iniciarCerti).setOnClickListener(this);
        // validate runs after the listeners are set and may hide the start button.
        validate(view);
        setViews(this.id);
    }

    /**
     * If Realm already holds a Certificacion with this id, the start button is hidden, so the user
     * can't start the same id again from this screen.
     */
    private void validate(View view) {
        Realm realm = RealmDB.getInstance().getRealm();
        Certificacion certificacion= realm.where(Certificacion.class).equalTo("idCertificacion" , this.id).findFirst();
        if(certificacion!=null){
            view.findViewById(R.id.btn_iniciarCerti).setVisibility(View.GONE);
        }else{
            System.out.println("FragmentDashDetalleCerti.validate --> certificación disponible");
        }

    }

    /**
     * Maps ids 1 to 8 to asset pages, using the esp_ prefix for "es" and eng_ for any other
     * language; any other id loads nothing and leaves the WebView empty. For id 3 with language
     * "en" the path is webs/eng_c_pfmp.
     */
    private void setViews(int id) {
        switch (id){
            case 1://pmp
                if(idioma.equals("es")){
                    loadWeb("webs/esp_c_pmp");
                }else{
                    loadWeb("webs/eng_c_pmp");
                }

                break;
            case 2://pgmp
                if(idioma.equals("es")){
                    loadWeb("webs/esp_c_pgmp");
                }else{
                    loadWeb("webs/eng_c_pgmp");
                }
                break;
            case 3://pfmp
                if(idioma.equals("es")){
                    loadWeb("webs/esp_c_pfmp");
                }else{
                    loadWeb("webs/eng_c_pfmp");
                }
                break;
            case 4://camp
                if(idioma.equals("es")){
                    loadWeb("webs/esp_c_camp");
                }else{
                    loadWeb("webs/eng_c_camp");
                }
                break;
            case 5://pmi pba
                if(idioma.equals("es")){
                    loadWeb("webs/esp_c_pmipba");
                }else{
                    loadWeb("webs/eng_c_pmipba");
                }
                break;
            case 6://pmi acp
                if(idioma.equals("es")){
                    loadWeb("webs/esp_c_pmiacp");
                }else{
                    loadWeb("webs/eng_c_pmiacp");
                }
                break;
            case 7://pmi rmp
                if(idioma.equals("es")){
                    loadWeb("webs/esp_c_pmirmp");
                }else{
                    loadWeb("webs/eng_c_pmirmp");
                }
                break;
            case 8://pmi sp
                if(idioma.equals("es")){
                    loadWeb("webs/esp_c_pmisp");
                }else{
                    loadWeb("webs/eng_c_pmisp");
                }
                break;
        }
    }

    private void loadWeb(String ruta) {
        web_certi.loadUrl("file:///android_asset/" + ruta + ".html");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back_detalle:
                getActivity().onBackPressed();
                break;
            case R.id.btn_iniciarCerti:
                // The dialog is shown before either branch, and both branches end in
                // guardarCertification, which dismisses it.
                pd.show();
                if(Connectivity.isConnected(getContext())){
                    // Registered before the request so that resultFromWS receives the reply.
                    WSManager.enlazarObserver(this);
                    WSManager.get(getContext()).addCertification(String.valueOf(id) , "0");
                }else{
                    // Offline, the record is saved locally with status 0.
                    guardarCertification(0);
                }
                break;
            default:
        }
    }

    // ---------------------------------------------------------------------------------------------
    // --- RESPUESTAS --------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------
    @Override
    public void resultFromWS(JSONObject result) {
        // A reply with status 200 saves the record with status 2; any other status, or a reply
        // without a readable status, saves it with status 0, so the certification is stored in
        // every case.
        try {
            if(result.getInt("status")==200){
                guardarCertification(2);
            }else{
                guardarCertification(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            guardarCertification(0);
        }
    }


    // ---------------------------------------------------------------------------------------------
    // --- ALMACENAR CERTIFICACION -------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------
    private void guardarCertification(final int online) {

        // Runs the write on Realm's background thread, and both the success and error callbacks
        // dismiss the dialog. The record uses id as its primary key and starts in progress:
        // proceso is true, every other flag is false, statusProgress is 2, and status holds the
        // online value passed in.
        RealmDB.getInstance().getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Certificacion certi = realm.createObject(Certificacion.class, id);
                // Keeps only the text before the first space of the current date string, which
                // drops the time part.
                certi.setFecha(Utils.getCurrentDate().split(" ")[0]);
                certi.setRecerti(false);
                certi.setCerti(false);
                certi.setProceso(true);
                certi.setIdUser(AppConfig.getInstance().getUser(getContext()));
                certi.setExamen(false);
                certi.setAplicado(false);
                certi.setFinalizado(false);
                certi.setPerfil(false);
                certi.setStatus(online);
                certi.setStatusProgress(2);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                pd.dismiss();

                // The host is notified only on success; after an error the user stays on this
                // page.
                if(interfazce!=null){
                    interfazce.changeView(AppConstants.VIEW_DASH , null);
                }

                System.out.println("FragmentDashDetalleCerti.onSuccess --> certificación agregada");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                pd.dismiss();
                error.printStackTrace();
                System.out.println("FragmentDashDetalleCerti.onError --> ocurrió un error al agregar la certificación");
            }
        });
    }
}
