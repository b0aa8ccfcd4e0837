/*
 * Industry step: the industry is picked from a server list in the shared drawer or typed into the
 * box under it. Each showing of the page turns that box on, re-validates and requests the list;
 * getDataList fills industrias and sends it to the activity, and both kinds of choice come back
 * through getListSelected, which writes them to User and AppConfig and re-validates.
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

public class FragmentIndustria extends FragmentRegistro implements View.OnClickListener, ObserverList {

    private TextView industria;
    ArrayList<Item_list> industrias = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registro_industria, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        industria        = view.findViewById(R.id.txt_industria);

        view.findViewById(R.id.btn_open_industria).setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            TypeFace.create().setActivity(getActivity()).change();
            // Shows the typed-industry box, whose text Main_Registro sends back with position -1.
            showOptionOtherList(true);
            validateCampos();
            WSManager.enlazarObserverList(this);
            WSManager.get(getContext()).getAllDataList(AppConfig.getInstance().getLanguage(getContext()), "getAllIndustries/");
        }
    }

    @Override
    public void onClick(View view) {
        openDrawer();
    }

    @Override
    public void getDataList(JSONObject lista) {
        llenarLista(lista, industrias);
        //datos para el adpter
        sendDataList(industrias, this);
    }

    @Override
    public void validateCampos() {
        onActiveNext(itsCorrect());
    }

    @Override
    public boolean itsCorrect() {
        // Either a list choice or typed text counts as chosen.
        return User.getUser().getIndustria() != 0 || User.getUser().getOtra_industria() != null;
    }

    /**
     * position -1 es la otra industria escrita por el usuario.
     */
    @Override
    public void getListSelected(String itemSelected, int position) {
        industria.setText(itemSelected);

        closeDrawer();

        //datos user temporal
        User.getUser().setIndustria(position + 1);
        // Row index 4 is stored as industria 5, while typed text at -1 gives 0 and keeps the text;
        // picking from the list clears any typed industry, so only one of the two is set at a
        // time.
        User.getUser().setOtra_industria(position < 0 ? itemSelected : null);

        //final
        AppConfig.getInstance().setKEY_WORK(itemSelected, getContext());

        // Re-validates after the chosen text has been saved to AppConfig, which happens for typed
        // and picked entries alike.
        validateCampos();
    }
}
