/*
 * Asks for the organization name, the first text form of the flow. Creating its view resets the
 * Laboral model and then takes the object from Laboral.getLaboral(). Every edit stores the field's
 * text, read through Utils.getText, into that object, and Next is enabled through
 * FragmentInterface only while the field is not empty. The isComplete argument only swaps the
 * question text.
 */
package com.evbevia.certipro.documentaciones.laboral.documentacion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Laboral;
import com.evbevia.certipro.utils.Utils;

/**
 * Fragment that includes the Data 1th
 */
public class FragmentLaboralDoc1 extends Fragment {

    private Laboral laboral;

    /**
     * Static and shared by every instance; while it is null, edits are still stored but the Next
     * button is not updated.
     */
    private static FragmentInterface laboralInterface;
    private EditText caja_nombre_organizacion;

    /**
     * Modify the interface.
     * @param laboral
     */
    public static void setLaboral(FragmentInterface laboral){
        FragmentLaboralDoc1.laboralInterface = laboral;
    }

    /**
     * Builds the fragment with its flag in the arguments Bundle, so onViewCreated can read it back
     * under the same key; a missing key counts as false.
     */
    public static FragmentLaboralDoc1 getInstance(boolean isComplete){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isComplete", isComplete);
        FragmentLaboralDoc1 laboral = new FragmentLaboralDoc1();
        laboral.setArguments(bundle);
        return laboral;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_laboral_doc_1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        // The reset comes before the read, so each new view of this step starts from the object as
        // Laboral.reset() leaves it.
        Laboral.reset();
        laboral = Laboral.getLaboral();
        TextView txt_pregunta = (TextView)view.findViewById(R.id.txt_labo_1);
        caja_nombre_organizacion = (EditText) view.findViewById(R.id.caja_nombre_organizacion);
        boolean isFinished = getArguments().getBoolean("isComplete", false);
        if(isFinished){
            txt_pregunta.setText(R.string.labo_preg_dos);
        }
            // Attached before setText below, so filling the field also runs afterTextChanged: the
            // restored name is written back and validate sets the first state of Next.
            caja_nombre_organizacion.addTextChangedListener(watcher);

        String name = laboral.getOrganizacion() == null ? "" : laboral.getOrganizacion();
        caja_nombre_organizacion.setText(name);
    }

    /**
     * Watcher for the organization name
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            laboral.setOrganizacion(Utils.getText(caja_nombre_organizacion));
            validate();
        }
    };

    /**
     * Enable or Disable the button Next
     */
    private void validate(){
        if (laboralInterface != null) {
            laboralInterface.activeNext(!Utils.isEmpty(caja_nombre_organizacion));
        }
    }
}
