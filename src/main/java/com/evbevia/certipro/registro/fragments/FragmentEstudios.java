/*
 * Last step: the study grade, chosen from a server list in the shared drawer. Each time the page
 * is shown it hides the typed-option box, re-validates and asks WSManager for the list;
 * getDataList fills grados and hands it to the activity, and the picked row comes back through
 * getListSelected, which stores it in User and AppConfig. Next on this page sends the
 * registration.
 */
package com.evbevia.certipro.registro.fragments;

import android.os.Bundle;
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
import com.evbevia.certipro.utils.AppConfig;

import java.util.ArrayList;

import org.json.JSONObject;

public class FragmentEstudios extends FragmentRegistro implements View.OnClickListener, ObserverList {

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
            // Linked right before the request so the list answer arrives in getDataList.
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
        llenarLista(lista, grados);
        //datos para el adpter
        sendDataList(grados, this);
    }

    @Override
    public void validateCampos() {
        onActiveNext(itsCorrect());
    }

    @Override
    public boolean itsCorrect() {
        // 0 means no grade chosen yet, since a pick stores index plus one.
        return User.getUser().getEstudios() != 0;
    }

    /**
     * Overrides the common report to always flag this page as the last view, which switches the
     * button label in Main_Registro.
     */
    @Override
    public void onActiveNext(boolean isActive) {
        // ultimo paso: next registra
        if(ob != null)
            ob.onNextFragment(isActive, this, true);
    }

    /**
     * Stores the row index plus one, so row 0 becomes estudios 1, which Main_Registro later maps
     * to profile grade 1 (1 and 2 give 1, others 2); the grade text goes to AppConfig at once,
     * before the registration is sent.
     */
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
}
