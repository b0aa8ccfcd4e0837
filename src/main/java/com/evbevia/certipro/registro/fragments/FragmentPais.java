/*
 * Registration step where the user picks a country from a list fetched from the server and types a
 * city, and the next step is enabled only when both are filled. Each time the page becomes visible
 * it requests the country list, which arrives through getDataList. There it is parsed off the main
 * thread into paises, passed to the host for its drawer list, and prefilled from User if a country
 * was chosen earlier. A pick comes back through getListSelected, and verificar copies the values
 * into User and AppConfig. Every host call goes through the static ob, which must be linked first.
 */
package com.evbevia.certipro.registro.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evbevia.certipro.Conexion.WSManager;
import com.evbevia.certipro.Conexion.observer.ObserverList;
import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Item_list;
import com.evbevia.certipro.models.User;
import com.evbevia.certipro.registro.interfaces.ObservableFragment;
import com.evbevia.certipro.registro.interfaces.ObserverMainRegistro;
import com.evbevia.certipro.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentPais extends Fragment implements View.OnClickListener, ObserverList, ObservableFragment {

    /**
     * Shared by every instance and set from outside through enlazarObserver. While it is null,
     * each forwarding method below does nothing.
     */
    static ObserverMainRegistro ob;
    private TextView pais;
    private EditText ciudad;
    /**
     * setPais becomes true on a list pick or a prefill, and setCiudad tracks whether the city
     * field is non-empty. Both must be true before the next step is enabled.
     */
    private boolean setPais = false, setCiudad = false;
    /**
     * Rebuilt on each response, so its indices match the positions the drawer list reports back.
     */
    ArrayList<Item_list> paises = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registro_pais, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pais             = view.findViewById(R.id.txt_pais);
        ciudad           = view.findViewById(R.id.et_ciudad);

        view.findViewById(R.id.btn_open_pais).setOnClickListener(this);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visit, so the list request and the text listener setup repeat each time
        // the page is shown.
        if (isVisibleToUser) {

            TypeFace.create().setActivity(getActivity()).change();
            showOptionOtherList(false);
            init();
            // Registered before the request is sent so that the response callback reaches
            // getDataList.
            WSManager.enlazarObserverList(this);
            WSManager.get(getContext()).getAllDataList(AppConfig.getInstance().getLanguage(getContext()), "getAllCountrys/");
        }
    }


    private void init(){

        ciudad.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int startChange, int beforeChange, int cantDate) {

                // Any non-empty text counts, including text that is only spaces.
                setCiudad = charSequence.length() > 0;

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Rechecks after every edit, so clearing the field disables the next step again.
                verificar();
            }
        });

    }

    private  void verificar(){
        // Both values are saved again on every check that passes. For example, once a country is
        // chosen, each keystroke in the city field rewrites them.
        if (setCiudad && setPais){
            onActiveNext(true);

            //datos user temporal
            User.getUser().setCiudad(ciudad.getText().toString());

            //final
            AppConfig.getInstance().setKEY_COUNTRY(pais.getText().toString() ,getContext() );
            AppConfig.getInstance().setKEY_CITY( ciudad.getText().toString() ,getContext() );


        }else
            onActiveNext(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_open_pais:
                openDrawer();
            break;

        }
    }


    @Override
    public void getDataList(final JSONObject lista) {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {

                paises.clear(); // the list comes again on each visit of this step
                try {
                    // A status other than 200 leaves paises empty. A parse error is printed and
                    // keeps only the entries added before it.
                    if (lista.getInt("status") == 200) {

                        JSONArray jsonPaises;
                        jsonPaises = lista.getJSONArray("response");
                        for (int i = 0; i < jsonPaises.length(); i++) {
                            Item_list i_pais = new Item_list();
                            i_pais.setValue(jsonPaises.getJSONObject(i).getString("nombre"));
                            // The position equals the index in the response array and in paises.
                            i_pais.setPosition(i);
                            paises.add(i_pais);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                //datos para el adpter
                sendDataList(paises, FragmentPais.this);

                //Obtener datos del user
                try {

                    // User keeps the country as position+1, so 0 means none chosen. For example,
                    // picking index 2 stores 3, and here paises.get(2) restores the same name. An
                    // index out of range throws, and the catch below ignores it.
                    if(User.getUser().getPais() != 0 && User.getUser().getCiudad() != null) {

                        pais.setText( paises.get(User.getUser().getPais()-1).getValue());
                        setPais = true;
                        // setText fires the text listener, which sets setCiudad and runs
                        // verificar.
                        ciudad.setText(User.getUser().getCiudad());

                        onActiveNext(true);
                    }
                }catch (Exception ignored){}
            }
        }.execute();


    }

    @Override
    public void validateCampos() {

    }

    @Override
    public boolean itsCorrect() {
        return false;
    }


    /**
     * Must be called before the step is used, or the host gets no callbacks.
     */
    public static void enlazarObserver(ObserverMainRegistro o) {
        ob = o;
    }

    public static void desenlazarObserver() {
        ob = null;
    }


    @Override
    public void onActiveNext(boolean isActive) {
        if(ob != null)
            ob.onNextFragment(isActive, this);
    }


    @Override
    public void sendDataList(List<Item_list> dataList, ObservableFragment o) {
        if(ob != null)
            ob.setListData(dataList, o);
    }

    @Override
    public void getListSelected(String itemSelected, int position) {
        // position is the index in paises reported by the host. It is stored +1 in User below so
        // that 0 can mean no choice.
        pais.setText(itemSelected);
        setPais = true;

        closeDrawer();

        //datos user temporal
        User.getUser().setPais(position+1);

        //verificar
        verificar();
    }


    @Override
    public void showOptionOtherList(boolean isActive) {
        if(ob != null)
            ob.showOptionOtherList(isActive);
    }


    @Override
    public void openDrawer() {
        if(ob != null)
            ob.openDrawer();
    }

    @Override
    public void closeDrawer() {
        if(ob != null)
            ob.closeDrawer();
    }
}
