/*
 * Email and password step. Every edit, and each showing of the page, runs validateCampos: it marks
 * an invalid non-empty field with an error, copies both values into User once both pass the Utils
 * checks, and reports the result through onActiveNext so the next button follows it.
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

public class FragmentCorreo extends FragmentRegistro {

    private EditText correo, pass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registro_correo, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        correo           = view.findViewById(R.id.et_correo);
        pass             = view.findViewById(R.id.et_pass);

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
        // Both fields share the watcher, so editing the password also re-checks the email.
        correo.addTextChangedListener(watcher);
        pass.addTextChangedListener(watcher);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            TypeFace.create().setActivity(getActivity()).change();
            // Re-checking on show turns next back on when the user returns to this step, since
            // Main_Registro disables it on every page change.
            validateCampos();
        }
    }

    @Override
    public void validateCampos() {
        // Empty fields get no error mark, so the form is not flagged before the user types.
        if (!Utils.isEmpty(correo) && !Utils.validateEmail(Utils.getText(correo)))
            correo.setError(getString(R.string.reg_correo_invalido));
        if (!Utils.isEmpty(pass) && !Utils.validatePass(Utils.getText(pass)))
            pass.setError(getString(R.string.caracteres_min_pass));

        // Values reach User only when both pass; otherwise User keeps its previous values.
        if (itsCorrect()) {
            //datos user temporal
            User.getUser().setEmail(Utils.getText(correo));
            User.getUser().setPass(Utils.getText(pass));
        }
        onActiveNext(itsCorrect());
    }

    @Override
    public boolean itsCorrect() {
        // Uses the validators directly, not the error marks, to decide whether next is allowed.
        return Utils.validateEmail(Utils.getText(correo)) && Utils.validatePass(Utils.getText(pass));
    }
}
