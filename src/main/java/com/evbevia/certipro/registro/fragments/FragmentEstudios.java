package com.evbevia.certipro.registro.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FragmentEstudios extends Fragment implements View.OnClickListener, ObserverList, ObservableFragment {

    static ObserverMainRegistro ob;
    private TextView estudios;
    ArrayList<Item_list> grados = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registro_estudios, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        estudios         = view.findViewById(R.id.txt_estudios);

        view.findViewById(R.id.btn_open_estudios).setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            TypeFace.create().setActivity(getActivity()).change();
            showOptionOtherList(false);
            validateCampos();
            WSManager.enlazarObserverList(this);
            WSManager.get(getContext()).getAllDataList(AppConfig.getInstance().getLanguage(getContext()), "getAllStudyGrades/");
        }
    }

    @Override
    public void onClick(View view) {
        openDrawer();
    }

    @Override
    public void getDataList(JSONObject lista) {
        grados.clear();
        try {
            if (lista.getInt("status") == 200) {
                JSONArray jsonGrados = lista.getJSONArray("response");
                for (int i = 0; i < jsonGrados.length(); i++) {
                    Item_list i_grado = new Item_list();
                    i_grado.setValue(jsonGrados.getJSONObject(i).getString("nombre"));
                    i_grado.setPosition(i);
                    grados.add(i_grado);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //datos para el adpter
        sendDataList(grados, this);
    }

    @Override
    public void validateCampos() {
        onActiveNext(itsCorrect());
    }

    @Override
    public boolean itsCorrect() {
        return User.getUser().getEstudios() != 0;
    }

    public static void enlazarObserver(ObserverMainRegistro o) {
        ob = o;
    }

    @Override
    public void onActiveNext(boolean isActive) {
        // ultimo paso: next registra
        if(ob != null)
            ob.onNextFragment(isActive, this, true);
    }

    @Override
    public void sendDataList(List<Item_list> dataList, ObservableFragment o) {
        if(ob != null)
            ob.setListData(dataList, o);
    }

    @Override
    public void getListSelected(String itemSelected, int position) {
        estudios.setText(itemSelected);

        closeDrawer();

        //datos user temporal
        User.getUser().setEstudios(position + 1);

        //final
        AppConfig.getInstance().setKEY_ESTUDY(itemSelected, getContext());

        validateCampos();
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
