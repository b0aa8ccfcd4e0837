/*
 * Collects a start and an end month and year through picker dialogs and stores them in the shared
 * Educacion record as "yyyy-MM-dd" strings with day 01. onViewCreated binds the four buttons and
 * calls initIfExist, which shows dates already stored. Each confirmed pick writes the value on its
 * button and calls isComplete. That method enables Next only when both dates are whole, the end is
 * not before the start and neither is in the future; only then are both dates saved.
 * monthsSelected and yearsSelected count the month and year buttons that hold a value, checked
 * against contYM.
 */
package com.evbevia.certipro.documentaciones.educacion.documentacion;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Educacion;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.CertiToast;
import com.evbevia.certipro.view.Date.MonthPicker;
import com.evbevia.certipro.view.Date.YearPicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FragmentEducationDoc5 extends Fragment implements View.OnClickListener {

    private static FragmentInterface fragmentInterface;
    private MonthPicker mp;
    private YearPicker yp;
    private Button m1,m2,a1,a2;
    private Educacion educacion;
    /**
     * contYM is 2, one start date and one end date; both counts must reach it before the dates are
     * checked.
     */
    private int monthsSelected = 0, yearsSelected = 0,contYM = 2;

    public static void setFragmentInterface(FragmentInterface fragmentInterface) {
        FragmentEducationDoc5.fragmentInterface = fragmentInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_education_doc_5, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        educacion = Educacion.getEducacion();
        m1 = (Button) view.findViewById(R.id.btn_mes_edu_1);
        m2 = (Button) view.findViewById(R.id.btn_mes_edu_2);
        a1 = (Button) view.findViewById(R.id.btn_anio_edu_1);
        a2 = (Button) view.findViewById(R.id.btn_anio_edu_2);
        m1.setOnClickListener(this);
        m2.setOnClickListener(this);
        a1.setOnClickListener(this);
        a2.setOnClickListener(this);
        initIfExist();
    }

    /**
     * Stored dates are "yyyy-MM-dd". After splitting on "-", index 0 is the year and index 1 is
     * the month. The counts start again for each new view, and each restored date counts as one
     * month and one year picked.
     */
    private void initIfExist() {
        monthsSelected = 0;
        yearsSelected = 0;
        if (!Utils.isEmpty(educacion.getFechaInicio())){
            String[] fecha = educacion.getFechaInicio().split("-");
            m1.setText(fecha[1]);
            a1.setText(fecha[0]);
            monthsSelected++;
            yearsSelected++;
        }
        if (!Utils.isEmpty(educacion.getFechaFin())){
            String[] fecha = educacion.getFechaFin().split("-");
            m2.setText(fecha[1]);
            a2.setText(fecha[0]);
            monthsSelected++;
            yearsSelected++;
        }
        isComplete();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_anio_edu_1:
            case R.id.btn_anio_edu_2:
                // Both year buttons share one handler; the button passed in is where the chosen
                // value goes.
                showYear((Button)v);
                break;
            case R.id.btn_mes_edu_1:
            case R.id.btn_mes_edu_2:
                showMonth((Button)v);
                break;
        }
    }

    /**
     * Builds both dates from button text with day 01. Example: 2019/03 and 2020/01 give 2019-03-01
     * before 2020-01-01, so the result is true. An end before the start shows the fecha_fin_inicio
     * toast and returns false, while equal months return true. Any parse failure, such as a button
     * still showing its label, returns false.
     */
    private boolean isCorrectDate(){
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date d1 = f.parse(a1.getText().toString() + "-" + m1.getText().toString() + "-01") ;
            Date d2 = f.parse(a2.getText().toString() + "-" + m2.getText().toString() + "-01");
            if (d1.before(d2)) return true;
            else if (d2.before(d1)){
                CertiToast.make(getContext(),R.string.fecha_fin_inicio,Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void isComplete(){
        // The counts must be nonzero and equal, so a month without its year, or the reverse, keeps
        // Next off.
        if (monthsSelected != 0 && yearsSelected != 0 && monthsSelected == yearsSelected){
            // The dates are tested only when both have a month and a year, two of each.
            if (contYM == monthsSelected || contYM == yearsSelected){
                if (isCorrectDate()){
                    // A future date disables Next and shows a long toast; the return skips saving.
                    if (isFechaFutura()) {
                        activarNext(false);
                        CertiToast.make(getContext(),R.string.error_fechas_futuras_,Toast.LENGTH_LONG).show();
                        return;
                    }
                    activarNext(true);
                    // Dates are written to the record only on this valid path, so invalid picks
                    // leave the stored dates unchanged.
                    educacion.setFechaInicio(a1.getText().toString() + "-" + m1.getText().toString() + "-01");
                    educacion.setFechaFin(a2.getText().toString() + "-" + m2.getText().toString() + "-01");
                } else {
                    activarNext(false);
                }
            } else {
                activarNext(false);
            }
        } else {
            activarNext(false);
        }
    }

    private boolean isFechaFutura(){
        // Utils.getDiasTranscurridos gives a day count for each date; a negative result for either
        // one counts as a future date here.
        int inicio = Utils.getDiasTranscurridos(a1.getText().toString() + "-" + m1.getText().toString() + "-01");
        int fin = Utils.getDiasTranscurridos(a2.getText().toString() + "-" + m2.getText().toString() + "-01");
        return inicio < 0 || fin < 0;
    }

    private void activarNext(boolean b){
        if (fragmentInterface != null)
            fragmentInterface.activeNext(b);
    }

    private void showMonth(final Button edit){
        mp = new MonthPicker(getActivity());
        mp.build(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tag marks a button that was already picked, so changing the same month again
                // does not count twice; the cap keeps the count at 2 or below.
                if (monthsSelected < contYM){
                    if (edit.getTag() == null)
                        monthsSelected++;
                }
                edit.setText(mp.getIntMonth());
                edit.setTag(mp.getIntMonth());
                // Cancel only closes the dialog, leaving text, tag and counts as they were.
                mp.dimiss();
                isComplete();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mp.dimiss();
            }
        });
        mp.show();
    }

    private void showYear(final Button edit){
        yp = new YearPicker(getActivity());
        yp.build(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the same counting rule as showMonth, applied to years.
                if (yearsSelected < contYM){
                    if (edit.getTag() == null)
                        yearsSelected++;
                }
                edit.setText(yp.getSelectedYear());
                edit.setTag(yp.getSelectedYear());
                yp.dimiss();
                isComplete();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                yp.dimiss();
            }
        });
        yp.show();
    }
}
