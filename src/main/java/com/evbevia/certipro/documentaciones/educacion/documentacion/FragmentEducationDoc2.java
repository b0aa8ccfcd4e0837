/*
 * Shows the third step, one text field for who gave the education. It fills the field from
 * Educacion.getImpartio, writes each edit back with setImpartio, and tells the host through
 * activeNext to enable next only while the field is not empty.
 */
package com.evbevia.certipro.documentaciones.educacion.documentacion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Educacion;
import com.evbevia.certipro.utils.Utils;

public class FragmentEducationDoc2 extends Fragment implements TextWatcher {
    /**
     * Static callback set by the host on each visit to this step; validate does nothing while it
     * is null.
     */
    private static FragmentInterface fragmentInterface;
    private EditText caja_quien_impartio;
    private Educacion educacion;

    public static void setFragmentInterface(FragmentInterface callback) {
        fragmentInterface = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_education_doc_2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        caja_quien_impartio = (EditText) view.findViewById(R.id.caja_quien_impartio);
        // The watcher is attached before setText, so the prefill itself passes through
        // afterTextChanged, which writes the text back to the model and runs validate.
        caja_quien_impartio.addTextChangedListener(this);
        educacion = Educacion.getEducacion();
        caja_quien_impartio.setText(educacion.getImpartio());

        // Runs validate directly as well, because the host's isActived still holds the previous
        // step's value until this step reports its own.
        validate();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Saving on every edit keeps the model current, so a new instance created when the user
        // returns to this step refills the field with the last text typed.
        educacion.setImpartio(Utils.getText(caja_quien_impartio));

        validate();
    }

    private void validate() {
        if (null != fragmentInterface) {
            // Next is enabled exactly when Utils.isEmpty reports text in the field and disabled
            // otherwise, for example after the user deletes the last character.
            fragmentInterface.activeNext(!Utils.isEmpty(caja_quien_impartio));
        }
    }
}
