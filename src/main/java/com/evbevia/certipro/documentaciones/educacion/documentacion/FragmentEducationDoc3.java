/*
 * Shows the fourth step, one text field for the course name. It fills the field from
 * Educacion.getCurso, writes each edit back with setCurso, and through activeNext lets the host
 * move on only while the field has text.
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

public class FragmentEducationDoc3 extends Fragment implements TextWatcher {
    /**
     * Static callback set by the host before each visit; while it is null validate does nothing
     * and the host's next state stays as it was.
     */
    private static FragmentInterface fragmentInterface;
    private EditText caja_nombre_curso;
    private Educacion educacion;

    public static void setFragmentInterface(FragmentInterface callback) {
        fragmentInterface = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_education_doc_3, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        caja_nombre_curso = (EditText) view.findViewById(R.id.caja_nombre_curso);
        // Because the watcher is attached before the stored name is set, the prefill runs
        // afterTextChanged once, storing the text back and validating it.
        caja_nombre_curso.addTextChangedListener(this);
        educacion = Educacion.getEducacion();
        caja_nombre_curso.setText(educacion.getCurso());

        // The explicit validate also covers the state the host carries over from step 2, where
        // next is already enabled, so an empty course name turns it off again at once.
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
        // Each edit updates the model, so the value survives moving back and forth, since each
        // visit builds a new instance that refills from Educacion.
        educacion.setCurso(Utils.getText(caja_nombre_curso));

        validate();
    }

    private void validate() {
        // Reports true to activeNext only while Utils.isEmpty finds text in caja_nombre_curso, for
        // example false once the field is cleared.
        if (null != fragmentInterface) {
            fragmentInterface.activeNext(!Utils.isEmpty(caja_nombre_curso));
        }
    }
}
