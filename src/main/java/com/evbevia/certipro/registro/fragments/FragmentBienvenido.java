/*
 * First step: name and surname. On each edit, and each time the page becomes visible,
 * validateCampos checks both fields, copies them into User when both have text, and passes the
 * result to onActiveNext, which turns the next button on or off.
 */
package com.evbevia.certipro.registro.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.User;
import com.evbevia.certipro.utils.Utils;

public class FragmentBienvenido extends FragmentRegistro {

    private EditText nombre, apellidos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registro_bienvenido, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nombre           = view.findViewById(R.id.et_nombre);
        apellidos        = view.findViewById(R.id.et_apellidos);

        // One watcher shared by both fields, so a change in either re-checks both.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                validateCampos();
            }
        };
        nombre.addTextChangedListener(watcher);
        apellidos.addTextChangedListener(watcher);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // la primera vista se marca visible antes de tener layout
        if (isVisibleToUser && getView() != null) {
            // Fonts are applied each time the page is shown, so the views this page inflated get
            // them.
            TypeFace.create().setActivity(getActivity()).change();
            validateCampos();
        }
    }

    @Override
    public void validateCampos() {
        // Copied only when both fields have text; if one is emptied later, User keeps the last
        // complete values while next goes off.
        if (itsCorrect()) {
            //datos user temporal
            User.getUser().setNombre(nombre.getText().toString());
            User.getUser().setApellidos(apellidos.getText().toString());
        }
        onActiveNext(itsCorrect());
    }

    @Override
    public boolean itsCorrect() {
        // Any text in each field passes, as judged by Utils.isEmpty; the content is not checked
        // further.
        return !Utils.isEmpty(nombre) && !Utils.isEmpty(apellidos);
    }
}
