/*
 * Registration step with a single text field. Each edit, and each time the page becomes visible,
 * runs validateCampos. That method copies non-empty text into the shared User singleton and
 * reports to the registration observer, through onActiveNext, whether the next step is allowed.
 * The stored value and the next-button state both follow the itsCorrect rule, so they cannot
 * disagree about what counts as filled.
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

public class FragmentMetas extends FragmentRegistro {

    private EditText metas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registro_metas, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The field is looked up only here, so validateCampos and itsCorrect depend on
        // onViewCreated having run before them.
        metas            = view.findViewById(R.id.et_metas);

        metas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, deletions included. Clearing the field therefore
                // disables the next step again, while the User keeps the last non-empty text it
                // was given.
                validateCampos();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Applies the app fonts to the host activity whenever this page is shown, then
            // re-checks the field so the next button matches its current text.
            TypeFace.create().setActivity(getActivity()).change();
            validateCampos();
        }
    }

    @Override
    public void validateCampos() {
        // itsCorrect is evaluated twice here. The User is written only for non-empty text, but the
        // observer is told the result either way.
        if (itsCorrect())
            User.getUser().setMetas_pro(Utils.getText(metas)); //datos user temporal
        onActiveNext(itsCorrect());
    }

    @Override
    public boolean itsCorrect() {
        return !Utils.isEmpty(metas);
    }
}
