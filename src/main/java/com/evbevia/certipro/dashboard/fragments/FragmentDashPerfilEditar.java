/*
 * Lets the user edit their profile: onViewCreated fills the fields from values stored in
 * AppConfig, and the country, study and industry buttons open one shared side drawer whose rows
 * come from three web calls. Picking a drawer row writes its text onto the button and stores its
 * position plus one as the button's tag, and the tag is what gets sent for those three fields.
 * Saving checks the two password boxes and passes the form to WSManager.updatePerfil. The fragment
 * registers itself with WSManager in onStart, and resultFromWS reads the JSON it receives. The PMI
 * radio group and the profile-type dialog write their choice to AppConfig as soon as it changes.
 */
package com.evbevia.certipro.dashboard.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevia.certipro.Conexion.VolleyS;
import com.evbevia.certipro.Conexion.WSManager;
import com.evbevia.certipro.Conexion.observer.Observer;
import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Item_list;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.Adapter_Item_list;
import com.evbevia.certipro.view.CertiToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDashPerfilEditar extends Fragment implements View.OnClickListener, Observer {


    private Button txt_tipo_2;
    private EditText txt_correo_2;
    private EditText txt_ciudad_2;
    private EditText txt_nom_2;
    private EditText txt_ape_2;
    private Button txt_pais_2;
    private Button txt_estudio_2;
    private Button txt_industria_2;
    private EditText pass;
    private EditText Cpass;

    private RadioButton toggle_si;
    private RadioButton toggle_no;


    /**
     * List currently shown in the drawer; onClick points it at one of the three lists below, and
     * onItemClick indexes into it, so it must be the same list the adapter was given.
     */
    private List<Item_list> dataList;
    private List<Item_list> listPaises;
    private List<Item_list> listEstudios;
    private List<Item_list> listIndustria;
    private Adapter_Item_list ma;
    private ListView lista_data;
    private LinearLayout llMenu;
    private DrawerLayout dlMenu;
    private EditText caja_otro;
    private ProgressDialog pd;

    private int posPais = 0;
    private int posEstudio = 0;
    private int posIndustria = 0;
    /**
     * PMI answer sent with the update; it is set only by the radio group listener, which also
     * fires when putData checks a radio button.
     */
    private String txt_pmi_2;

    /**
     * Matches 8 to 50 characters containing at least one digit, one lowercase and one uppercase
     * letter.
     */
    private static final String PATTERN_PASS = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,50})";

    private View view;

    /**
     * Which choice button opened the drawer: 1 country, 2 study, 3 industry; it is 0 until one is
     * tapped, and then a row tap only closes the drawer.
     */
    private int buttonSelected = 0;

    private TextView otro;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dash_fragment_perfil_editar, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(this.getActivity()).change(view);
        this.view = view;
        dlMenu = view.findViewById(R.id.drawer_paises);
        llMenu = view.findViewById(R.id.drawer_list);
        lista_data = view.findViewById(R.id.lista_data);

        pd = new ProgressDialog(getContext());
        pd.setIndeterminate(true);
        pd.setMessage(getString(R.string.cargando));
        pd.setCancelable(false);

        txt_nom_2 = view.findViewById(R.id.txt_nom_2);
        txt_ape_2 = view.findViewById(R.id.txt_ape_2);
        txt_correo_2 = view.findViewById(R.id.txt_correo_2);
        txt_ciudad_2 = view.findViewById(R.id.txt_ciudad_2);
        txt_tipo_2=view.findViewById(R.id.txt_tipo_2);
        Cpass=view.findViewById(R.id.txt_Cpass_2);
        pass=view.findViewById(R.id.txt_pass_2);
        txt_pais_2 = view.findViewById(R.id.txt_pais_2);
        txt_estudio_2 = view.findViewById(R.id.txt_estudio_2);
        txt_industria_2 = view.findViewById(R.id.txt_industria_2);
        caja_otro = view.findViewById(R.id.caja_otro);
        RadioGroup Rgpmi = view.findViewById(R.id.toggle_pmi);
        toggle_no = view.findViewById(R.id.radio_no);
        toggle_si = view.findViewById(R.id.radio_si);

        // Both options start unchecked and white; the listener below recolors them once one is
        // checked.
        toggle_no.setTextColor(Color.WHITE);
        toggle_si.setTextColor(Color.WHITE);
        toggle_no.setChecked(false);
        toggle_si.setChecked(false);

        // Registered before putData runs, so the setChecked(true) calls there trigger it, storing
        // the PMI flags in AppConfig and setting txt_pmi_2; otherwise txt_pmi_2 would stay null
        // until the user taps an option.
        Rgpmi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGrupp, int i) {
                // The selected option is white and the other gets a fixed RGB color; "0" or "1" is
                // stored as the register flag and the matching localized string as the PMI id.
                switch(i){
                    case R.id.radio_no:
                        toggle_no.setTextColor(Color.WHITE);
                        toggle_si.setTextColor(Color.rgb(28,117,186));
                        AppConfig.getInstance().setKEY_REGISTER_PMI("0",getContext());
                        AppConfig.getInstance().setKEY_ID_PMI(getResources().getString(R.string.pmi_no),getContext());
                        txt_pmi_2=getResources().getString(R.string.pmi_no);
                        break;
                    case R.id.radio_si:
                        toggle_no.setTextColor(Color.rgb(28,117,186));
                        toggle_si.setTextColor(Color.WHITE);
                        AppConfig.getInstance().setKEY_REGISTER_PMI("1",getContext());
                        AppConfig.getInstance().setKEY_ID_PMI(getResources().getString(R.string.pmi_si),getContext());
                        txt_pmi_2=getResources().getString(R.string.pmi_si);
                        break;
                }
            }
        });

        view.findViewById(R.id.btn_regresar).setOnClickListener(this);
        view.findViewById(R.id.btn_guardar).setOnClickListener(this);
        view.findViewById(R.id.btn_cancelar).setOnClickListener(this);
        view.findViewById(R.id.btn_otro).setOnClickListener(this);

        txt_pais_2.setOnClickListener(this);
        txt_estudio_2.setOnClickListener(this);
        txt_industria_2.setOnClickListener(this);
        txt_tipo_2.setOnClickListener(this);


        // Fresh lists on each view creation, so the fetches started below never append to rows
        // left from an earlier view.
        dataList = new ArrayList<>();
        listPaises = new ArrayList<>();
        listEstudios = new ArrayList<>();
        listIndustria = new ArrayList<>();

        // putData needs the radio listener already set, and loadDataList starts the three fetches,
        // which fill the lists asynchronously.
        init();
        putData();
        loadDataList();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers this fragment with WSManager each time it starts, so resultFromWS can receive
        // replies.
        WSManager.enlazarObserver(this);
    }

    private void init() {
        // The drawer cannot be swiped open by the user; it opens only through openDrawer in
        // onClick.
        dlMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        lista_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row index i points into dataList, which onClick set to the list handed to
                // the adapter; the tag stores i + 1, so the third row gives tag 3, leaving 0 for
                // the typed industry.
                switch (buttonSelected) {
                    case 1:
                        // paises
                        txt_pais_2.setText(dataList.get(i).getValue());
                        txt_pais_2.setTag(i + 1);
                        break;
                    case 2:
                        // estudios
                        txt_estudio_2.setText(dataList.get(i).getValue());
                        txt_estudio_2.setTag(i + 1);

                        break;
                    case 3:
                        // industria
                        txt_industria_2.setText(dataList.get(i).getValue());
                        txt_industria_2.setTag(i + 1);

                        break;
                }
                dlMenu.closeDrawer(llMenu);
            }
        });
    }

    private void putData() {
        // Each stored value is copied only when present, so a missing key leaves the layout's
        // default text.
        if (AppConfig.getInstance().getKEY_USER_NAME(getContext()) != null) {
            txt_nom_2.setText(AppConfig.getInstance().getKEY_USER_NAME(getContext()));
        }
        if (AppConfig.getInstance().getKEY_USER_LAST_NAME(getContext()) != null) {
            txt_ape_2.setText(AppConfig.getInstance().getKEY_USER_LAST_NAME(getContext()));
        }
        if (AppConfig.getInstance().getKEY_EMAIL(getContext()) != null) {
            txt_correo_2.setText(AppConfig.getInstance().getKEY_EMAIL(getContext()));
        }
        // Country, study and industry get only their text here, not a tag, so their tags stay
        // unset until a drawer row is picked.
        if (AppConfig.getInstance().getKEY_COUNTRY(getContext()) != null) {
            txt_pais_2.setText(AppConfig.getInstance().getKEY_COUNTRY(getContext()));
        }
        if (AppConfig.getInstance().getKEY_ESTUDY(getContext()) != null) {
            txt_estudio_2.setText(AppConfig.getInstance().getKEY_ESTUDY(getContext()));
        }
        if (AppConfig.getInstance().getKEY_WORK(getContext()) != null) {
            txt_industria_2.setText(AppConfig.getInstance().getKEY_WORK(getContext()));
        }
        if (AppConfig.getInstance().getKEY_CITY(getContext()) != null) {
            txt_ciudad_2.setText(AppConfig.getInstance().getKEY_CITY(getContext()));
        }
        // A stored PMI id that is null, the literal text "null" or the pmi_no string checks No;
        // any other value checks Sí, and the check fires the group listener, which writes the
        // value back to AppConfig.
        if(AppConfig.getInstance().getKEY_ID_PMI(getContext())!=null){
            if(AppConfig.getInstance().getKEY_ID_PMI(getContext()).equals("null")||
                    AppConfig.getInstance().getKEY_ID_PMI(getContext()).equals(getResources().getString(R.string.pmi_no)) ){
                toggle_no.setChecked(true);
                toggle_si.setChecked(false);
            }else{
                toggle_no.setChecked(false);
                toggle_si.setChecked(true);
            }
        }else{
            toggle_no.setChecked(true);
            toggle_si.setChecked(false);
        }


        // The type chosen in the dialog wins when non-zero, otherwise the stored profile type is
        // used; 1 shows certificado_pmi, 2 experiencia_pmi, any other non-zero value nuevo_pmi,
        // and 0 keeps the layout text. For example, picking the third dialog item stores 3, which
        // shows nuevo_pmi.
        int id = 0;
        if(AppConfig.getInstance().getKEY_TIPO_PERFIL_TEXTO(getContext())==0){
            id=  AppConfig.getInstance().getKEY_TIPO_PERFIL(getContext());
        }else{
            id=  AppConfig.getInstance().getKEY_TIPO_PERFIL_TEXTO(getContext());
        }

        if (id!= 0) {
            if(id==1){

                txt_tipo_2.setText(R.string.certificado_pmi);

            }else  if (id== 2){

                txt_tipo_2.setText(R.string.experiencia_pmi);

            }else{
                txt_tipo_2.setText( R.string.nuevo_pmi);
            }

        }

    }

    private void loadDataList() {
        // The three requests run independently and may finish in any order; each appends only to
        // its own list.
        String idioma = AppConfig.getInstance().getLanguage(getContext());
        getAllDataList(idioma, "getAllStudyGrades/", listEstudios);
        getAllDataList(idioma, "getAllIndustries/", listIndustria);
        getAllDataList(idioma, "getAllCountrys/", listPaises);
    }

    /**
     * Builds the URL as the base plus url plus idioma, for example ".../getAllCountrys/" followed
     * by the language code. Rows are appended only when the body's status is 200, and the list is
     * never cleared. A parse failure or network error is reported in a toast, and the list may
     * stay partial or empty.
     */
    public void getAllDataList(final String idioma, final String url, final List<Item_list> lista) {

        System.out.println("Registro_WSManager.getAllDataList: llamado --> " + url);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET,
                "https://backend.example/api/" + url + idioma,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            System.out.println("Fragment_perfil_editar.onResponse --> " + response);
                            if (json.getInt("status") == 200) {
                                JSONArray array = json.getJSONArray("response");
                                for (int i = 0; i < array.length(); i++) {
                                    Item_list item = new Item_list();
                                    // Only the nombre field is kept; a row without it throws, ends
                                    // the loop and keeps the rows already added.
                                    item.setValue(array.getJSONObject(i).getString("nombre"));
                                    lista.add(item);
                                }
                            }
                        } catch (Exception o) {
                            // The toast is skipped once the fragment is detached, because the
                            // reply can arrive after the view is gone.
                            if (getContext() != null) CertiToast.make(getContext(), R.string.error_recibir_datos, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getContext() != null) CertiToast.make(getContext(), R.string.error_conexion, Toast.LENGTH_SHORT).show();
            }
        });
        // 20 second timeout with no retries, so a slow or failed call produces a single error
        // toast.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyS.getInstance(getContext()).getRequestQueue().add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_regresar:
            case R.id.btn_cancelar:
                // Back and cancel both leave through onBackPressed without calling the update.
                getActivity().onBackPressed();
                break;
            case R.id.btn_guardar:
                validar();
                break;
            case R.id.btn_otro:
                String dato = caja_otro.getText().toString();
                // The typed industry is accepted only when the box has text: the industry tag
                // becomes 0 and the drawer closes while the button text stays unchanged; the typed
                // text itself is sent from caja_otro at save time.
                if (!(dato.equals("") || dato.isEmpty())) {
                    txt_industria_2.setTag(0);
                    dlMenu.closeDrawer(llMenu);
                }
                break;
            case R.id.txt_pais_2:
                buttonSelected = 1;
                // dataList now refers to the country list itself, and a new adapter is built on
                // every tap, so rows that arrived since the last opening appear; the
                // typed-industry row is hidden here and for study, and shown only for industry.
                dataList = listPaises;
                LinearLayout linear = view.findViewById(R.id.list_option_other);
                linear.setVisibility(View.GONE);
                lista_data.setAdapter(new Adapter_Item_list(getActivity(), dataList));
                dlMenu.openDrawer(llMenu);

                break;
            case R.id.txt_estudio_2:
                buttonSelected = 2;
                dataList = listEstudios;
                LinearLayout llo = view.findViewById(R.id.list_option_other);
                llo.setVisibility(View.GONE);
                lista_data.setAdapter(new Adapter_Item_list(getActivity(), dataList));
                dlMenu.openDrawer(llMenu);
                break;
            case R.id.txt_industria_2:
                buttonSelected = 3;
                dataList = listIndustria;
                LinearLayout llsh = view.findViewById(R.id.list_option_other);
                llsh.setVisibility(View.VISIBLE);
                lista_data.setAdapter(new Adapter_Item_list(getActivity(), dataList));
                dlMenu.openDrawer(llMenu);
                break;
            case R.id.txt_tipo_2:

                // Dialog position 0 to 2 is stored as type 1 to 3, the numbering putData reads
                // back; the choice reaches AppConfig at once, before the form is saved.
                final CharSequence[] items = {
                        getString(R.string.certificado_pmi),
                        getString(R.string.experiencia_pmi),
                        getString(R.string.nuevo_pmi)
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.tipo_de_perfil);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        txt_tipo_2.setText(items[item]);
                        System.out.println("Fragment_perfil_editar.onClick --> " + item);
                        AppConfig.getInstance().setKEY_TIPO_PERFIL_TEXTO(item + 1,getContext());
                    }
                });
                builder.create().show();

                break;
        }
    }

    private void validar() {

        // With both password boxes empty, the update goes out with the empty password text;
        // otherwise the two must match and pass Utils.validatePass, and one filled box with one
        // empty counts as a mismatch.
        if(Utils.isEmpty(pass)&& Utils.isEmpty(Cpass)){
            WSManager.get(getContext()).updatePerfil(
                    Utils.getText(txt_nom_2),
                    Utils.getText(txt_ape_2),
                    Utils.getText(txt_correo_2),
                    Utils.getText(pass),
                    Utils.getTag(txt_pais_2),
                    Utils.getText(txt_ciudad_2),
                    Utils.getTag(txt_estudio_2),
                    Utils.getTag(txt_industria_2),
                    Utils.getText(caja_otro),
                    txt_pmi_2
            );

        }else{
            if(pass.getText().toString().equals(Cpass.getText().toString())){
                if(Utils.validatePass(pass.getText().toString())){
                    WSManager.get(getContext()).updatePerfil(
                            Utils.getText(txt_nom_2),
                            Utils.getText(txt_ape_2),
                            Utils.getText(txt_correo_2),
                            Utils.getText(pass),
                            Utils.getTag(txt_pais_2),
                            Utils.getText(txt_ciudad_2),
                            Utils.getTag(txt_estudio_2),
                            Utils.getTag(txt_industria_2),
                            Utils.getText(caja_otro),
                            txt_pmi_2

                    );

                }else {
                    CertiToast.make(getContext(),getString(R.string.verifica_contrasena),Toast.LENGTH_LONG).show();
                    // Besides the toast, the rule is shown as an error on the password field.
                    pass.setError(getString(R.string.caracteres_min_pass));

                }
            }else {
                CertiToast.make(getContext(),getString(R.string.contrasena_coincide),Toast.LENGTH_LONG).show();

            }

        }
    }

    @Override
    public void resultFromWS(JSONObject respuesta) {
        try {
            System.out.println("Fragment_perfil_editar.resultFromWS --> " + respuesta);
            // Status 200 leaves the screen; any other status shows cambios_realizados when mensaje
            // contains the no-update phrase, else a generic error toast. A missing status or
            // mensaje key only prints the stack trace.
            if (respuesta.getInt("status") == 200) {
                getActivity().onBackPressed();
            } else {
                if(respuesta.getString("mensaje").contains("No se actualizo nada")){

                    CertiToast.make(getContext(),getString(R.string.cambios_realizados),Toast.LENGTH_SHORT).show();

                }else{

                    CertiToast.make(getContext(),R.string.error_capturar_datos,Toast.LENGTH_SHORT).show();

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
