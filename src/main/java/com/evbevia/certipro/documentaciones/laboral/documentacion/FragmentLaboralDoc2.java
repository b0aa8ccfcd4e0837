/*
 * Asks for the project name in the same way the organization step asks for its name, but without
 * resetting the model. It reads the object from Laboral.getLaboral(), stores each edit in its
 * project field and enables Next only while the field holds text. The isComplete argument switches
 * the question to the finished-project wording.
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
 * Fragment for the project name
 */
public class FragmentLaboralDoc2 extends Fragment {

    private Laboral laboral;

    /**
     * Static, shared by all instances and set through setLaboral; while it is null, Next is left
     * untouched.
     */
    private static FragmentInterface laboralInterface;

    private EditText caja_nombre_proyecto;

    /**
     * Modify the interface to mOutput information about the Activity
     * @param laboral
     */
    public static void setLaboral(FragmentInterface laboral){
        FragmentLaboralDoc2.laboralInterface = laboral;
    }

    /**
     * Passes the flag through the arguments Bundle under the key read back in onViewCreated; a
     * missing key counts as false.
     */
    public static FragmentLaboralDoc2 getInstance(boolean isComplete){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isComplete", isComplete);
        FragmentLaboralDoc2 laboral2 = new FragmentLaboralDoc2();
        laboral2.setArguments(bundle);
        return laboral2;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_laboral_doc_2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        laboral = Laboral.getLaboral();
        caja_nombre_proyecto = (EditText) view.findViewById(R.id.caja_nombre_proyecto);
        TextView txt_pregunta = (TextView)view.findViewById(R.id.txt_labo_2);

        boolean isFinished = getArguments().getBoolean("isComplete", false);
        if(isFinished){
            txt_pregunta.setText(R.string.labo_preg_2_complete);
        }
        // Registered before setText, so the restored project name flows through afterTextChanged,
        // is stored again and sets the initial state of Next.
        caja_nombre_proyecto.addTextChangedListener(watcher);

        String name = laboral.getProyecto() == null ? "" : laboral.getProyecto();
        caja_nombre_proyecto.setText(name);
    }

    /**
     * Watcher for the project name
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
            // Reads the field through Utils.getText rather than the Editable passed in, then
            // rechecks it.
            laboral.setProyecto(Utils.getText(caja_nombre_proyecto));
            validate();
        }
    };

    /**
     * Enable or Disable the button Next
     */
    private void validate(){
        if (laboralInterface != null) {
            laboralInterface.activeNext(!Utils.isEmpty(caja_nombre_proyecto));
        }
    }
}
