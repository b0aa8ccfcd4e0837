/*
 * Asks for the hours of each topic chosen earlier in the shared Educacion record and writes them
 * back to it. initIfExist shows a row only for a topic whose number is nonzero and fills in stored
 * hours. It also attaches one shared watcher to the fields of the visible rows. Every text change
 * runs isComplete, which decides activar from the visible rows. isComplete then calls validate,
 * which parses and stores the hours and passes activar to the static fragmentInterface.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Educacion;
import com.evbevia.certipro.utils.Utils;

public class FragmentEducationDoc6 extends Fragment{

    private static FragmentInterface fragmentInterface;
    private EditText caja_horas1,cajahoras2,cajahoras3;
    private TextView txt_1,txt_2,txt_3;
    private LinearLayout l1,l2,l3;
    /**
     * Holds the result of the last isComplete; validate may clear it on a parse error.
     */
    private boolean activar = false;
    private Educacion educacion;

    public static void setFragmentInterface(FragmentInterface fragmentInterface) {
        FragmentEducationDoc6.fragmentInterface = fragmentInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_education_doc_6, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        educacion = Educacion.getEducacion();
        caja_horas1 = (EditText)view.findViewById(R.id.caja_horas_varios_final_1);
        cajahoras2 = (EditText)view.findViewById(R.id.caja_horas_varios_final_2);
        cajahoras3 = (EditText)view.findViewById(R.id.caja_horas_varios_final_3);
        txt_1 = (TextView)view.findViewById(R.id.txt_labo_final_11_4);
        txt_2 = (TextView)view.findViewById(R.id.txt_labo_final_11_5);
        txt_3 = (TextView)view.findViewById(R.id.txt_labo_final_11_6);
        l1 = (LinearLayout) view.findViewById(R.id.lay_horas_1);
        l2 = (LinearLayout) view.findViewById(R.id.lay_horas_2);
        l3 = (LinearLayout) view.findViewById(R.id.lay_horas_3);
        initIfExist();
    }

    private void initIfExist() {
        // A topic number of 0 means the slot was left empty, so its row is hidden and its field
        // gets no watcher; isComplete and validate then skip it.
        if (educacion.getTema1() != 0) {
            l1.setVisibility(View.VISIBLE);
            txt_1.setText(educacion.getTema1Txt());
            caja_horas1.addTextChangedListener(watcher);
            // Stored hours of 0 leave the field empty, which isComplete treats as missing.
            if (educacion.getHora1() != 0) {
                // setText fires the watcher added just above, so isComplete runs here as well as
                // at the end.
                caja_horas1.setText(String.valueOf(educacion.getHora1()));
            }
        } else {
            l1.setVisibility(View.GONE);
        }
        if (educacion.getTema2() != 0) {
            l2.setVisibility(View.VISIBLE);
            txt_2.setText(educacion.getTema2Txt());
            cajahoras2.addTextChangedListener(watcher);
            if (educacion.getHora2() != 0) {
                cajahoras2.setText(String.valueOf(educacion.getHora2()));
            }
        } else {
            l2.setVisibility(View.GONE);
        }
        if (educacion.getTema3() != 0) {
            l3.setVisibility(View.VISIBLE);
            txt_3.setText(educacion.getTema3Txt());
            cajahoras3.addTextChangedListener(watcher);
            if (educacion.getHora3() != 0) {
                cajahoras3.setText(String.valueOf(educacion.getHora3()));
            }
        } else {
            l3.setVisibility(View.GONE);
        }
        isComplete();
    }

    /**
     * Field initializers run when the fragment is constructed, so watcher is set before
     * onViewCreated calls initIfExist, even though it is declared below it.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) { isComplete();}
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {}
    };

    /**
     * Every visible row needs hours for activar. If no row is visible, activar is false.
     */
    private void isComplete(){
        activar = l1.getVisibility() == View.VISIBLE || l2.getVisibility() == View.VISIBLE || l3.getVisibility() == View.VISIBLE;
        if (l1.getVisibility() == View.VISIBLE){
            activar &= caja_horas1.getText().length() > 0;
        }
        if (l2.getVisibility() == View.VISIBLE){
            activar &= cajahoras2.getText().length() > 0;
        }
        if (l3.getVisibility() == View.VISIBLE){
            activar &= cajahoras3.getText().length() > 0;
        }
        validate();
    }

    /**
     * Each visible row's hours are written back. An empty field is stored as 0. Text that is not
     * an int, such as a value above 2147483647, is not stored and keeps Next off.
     */
    private void validate(){
        try {
            if (l1.getVisibility() == View.VISIBLE){
                // Example: "40" stores 40 and an empty field stores 0.
                int i = Utils.isEmpty(caja_horas1)? 0 : Integer.parseInt(Utils.getText(caja_horas1));
                educacion.setHora1(i);
            }
            if (l2.getVisibility() == View.VISIBLE){
                int i = Utils.isEmpty(cajahoras2)? 0 : Integer.parseInt(Utils.getText(cajahoras2));
                educacion.setHora2(i);
            }
            if (l3.getVisibility() == View.VISIBLE){
                int i = Utils.isEmpty(cajahoras3)? 0 : Integer.parseInt(Utils.getText(cajahoras3));
                educacion.setHora3(i);
            }
        } catch (NumberFormatException e) {
            activar = false;
        }
        // activar here is the isComplete result unless a parse failed.
        if (fragmentInterface != null)
            fragmentInterface.activeNext(activar);
    }
}
