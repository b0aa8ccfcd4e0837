/*
 * Shows an hours box for each of up to three topics held in the shared Laboral model and writes
 * the typed hours back into it. onViewCreated binds the views and calls initIfExist, which shows a
 * row only for a non-zero topic, fills its label and any stored hours, and attaches the shared
 * watcher. Each edit then runs isComplete, which decides whether Next may be enabled, and
 * isComplete calls validate, which stores the parsed hours and reports the result through the
 * static FragmentInterface given to setLaboral.
 */
package com.evbevia.certipro.documentaciones.laboral.documentacion;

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
import com.evbevia.certipro.models.Laboral;
import com.evbevia.certipro.utils.Utils;

public class FragmentLaboralDoc5 extends Fragment {

    private Laboral laboral;
    private LinearLayout lay_horas_1, lay_horas_2, lay_horas_3;
    private TextView txthoras1, txthoras2, txthoras3;
    private EditText cajahoras1, cajahoras2, cajahoras3;
    /**
     * Whether Next may be enabled; isComplete rebuilds it from scratch on each edit, and validate
     * can still clear it.
     */
    private boolean activar = false;
    /**
     * Static, so it must be set through setLaboral before the user edits; while it is null,
     * validate skips the report and Next keeps its old state.
     */
    private static FragmentInterface laboralInterface;

    public FragmentLaboralDoc5() {
        // Required empty public constructor
    }

    public static void setLaboral(FragmentInterface laboral) {
        laboralInterface = laboral;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_laboral_doc_5, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

        laboral = Laboral.getLaboral();
        lay_horas_1 = (LinearLayout) view.findViewById(R.id.lay_horas_1);
        lay_horas_2 = (LinearLayout) view.findViewById(R.id.lay_horas_2);
        lay_horas_3 = (LinearLayout) view.findViewById(R.id.lay_horas_3);

        cajahoras1 = (EditText) view.findViewById(R.id.caja_horas_varios_final_1);
        cajahoras2 = (EditText) view.findViewById(R.id.caja_horas_varios_final_2);
        cajahoras3 = (EditText) view.findViewById(R.id.caja_horas_varios_final_3);

        txthoras1 = (TextView) view.findViewById(R.id.txt_labo_final_11_4);
        txthoras2 = (TextView) view.findViewById(R.id.txt_labo_final_11_5);
        txthoras3 = (TextView) view.findViewById(R.id.txt_labo_final_11_6);
        // Runs only after every lookup above, since initIfExist, the watcher and isComplete use
        // all nine views.
        initIfExist();
    }

    private void initIfExist() {
        if(laboral.getTema1() != 0){
            lay_horas_1.setVisibility(View.VISIBLE);
            txthoras1.setText(laboral.getTema1Txt());
            // The watcher is attached before setText, so filling in stored hours already runs
            // isComplete and validate, which write the same value back to the model.
            cajahoras1.addTextChangedListener(watcher);
            // A stored 0 leaves the box empty, so a row with no hours keeps Next off until the
            // user types.
            if(laboral.getHora1() != 0){
                cajahoras1.setText(String.valueOf(laboral.getHora1()));
            }
        }else {
            lay_horas_1.setVisibility(View.GONE);
        }

        if (laboral.getTema2() != 0) {
            lay_horas_2.setVisibility(View.VISIBLE);
            txthoras2.setText(laboral.getTema2Txt());
            cajahoras2.addTextChangedListener(watcher);
            if(laboral.getHora2() != 0){
                cajahoras2.setText(String.valueOf(laboral.getHora2()));
            }
        } else {
            lay_horas_2.setVisibility(View.GONE);
        }

        if (laboral.getTema3() != 0) {
            lay_horas_3.setVisibility(View.VISIBLE);
            txthoras3.setText(laboral.getTema3Txt());
            cajahoras3.addTextChangedListener(watcher);
            if(laboral.getHora3() != 0){
                cajahoras3.setText(String.valueOf(laboral.getHora3()));
            }
        } else {
            lay_horas_3.setVisibility(View.GONE);
        }
        // Needed when no box was filled above, so Next still gets a state; for example, with only
        // topic 2 set and hora2 at 0, activar ends false.
        isComplete();
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            isComplete();
        }
    };

    /**
     * Runs on every edit. Every visible row needs hours; if no row is visible, activar is false.
     */
    private void isComplete() {
        // Example: rows 1 and 3 visible with boxes "8" and "" give true, then true after row 1,
        // then false after row 3, so Next stays off.
        activar = lay_horas_1.getVisibility() == View.VISIBLE || lay_horas_2.getVisibility() == View.VISIBLE || lay_horas_3.getVisibility() == View.VISIBLE;
        if (lay_horas_1.getVisibility() == View.VISIBLE) {
            activar &= cajahoras1.getText().length() > 0;
        }

        if (lay_horas_2.getVisibility() == View.VISIBLE) {
            activar &= cajahoras2.getText().length() > 0;
        }

        if (lay_horas_3.getVisibility() == View.VISIBLE) {
            activar &= cajahoras3.getText().length() > 0;
        }
        validate();
    }

    /**
     * An empty box is stored as 0, the same value initIfExist treats as no hours. Hidden rows keep
     * whatever hour the model already had. Text that is not an int, such as a value above
     * 2147483647, is not stored and keeps Next off.
     */
    private void validate() {
        try {
            if (lay_horas_1.getVisibility() == View.VISIBLE) {
                // If row 1 fails to parse, the jump to the catch also skips rows 2 and 3, so their
                // model hours are not updated in that pass.
                int horas1 = (Utils.isEmpty(cajahoras1) ? 0 : Integer.parseInt(Utils.getText(cajahoras1)));
                laboral.setHora1(horas1);
            }

            if (lay_horas_2.getVisibility() == View.VISIBLE) {
                int horas2 = (Utils.isEmpty(cajahoras2) ? 0 : Integer.parseInt(Utils.getText(cajahoras2)));
                laboral.setHora2(horas2);
            }

            if (lay_horas_3.getVisibility() == View.VISIBLE) {
                int horas3 = (Utils.isEmpty(cajahoras3) ? 0 : Integer.parseInt(Utils.getText(cajahoras3)));
                laboral.setHora3(horas3);
            }
        } catch (NumberFormatException e) {
            activar = false;
        }

        if (laboralInterface != null)
            laboralInterface.activeNext(activar);
    }
}
