/*
 * Lets the user choose a start and an end month and year through four buttons that open month or
 * year picker dialogs, and writes both dates into the shared GivingBack instance once they form a
 * valid range. Every pick, and the restore when the view is created, ends in isComplete. It stores
 * the dates and enables Next through the static interface only when all four buttons have text,
 * the start is not after the end and neither date is in the future. Dates are stored as
 * year-month-01, which initIfExist splits back onto the buttons.
 */
package com.evbevia.certipro.documentaciones.givingback.documentacion;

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
import com.evbevia.certipro.models.GivingBack;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.CertiToast;
import com.evbevia.certipro.view.Date.MonthPicker;
import com.evbevia.certipro.view.Date.YearPicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FragmentGBDoc4 extends Fragment implements View.OnClickListener {

    /**
     * Button texts hold the chosen values; every check rebuilds the dates from them.
     */
    private Button monthStartButton, monthEndButton, yearStartButton, yearEndButton;
    private MonthPicker mp;
    private YearPicker yp;
    /**
     * Static, so one listener serves every instance; until setInterface is called, Next is never
     * toggled.
     */
    private static GivingBackInterface anInterface;
    private GivingBack gb;

    private int monthsSelected = 0;
    private int yearsSelected = 0;
    private int contYM = 2;

    public static void setInterface(GivingBackInterface bi) {
        anInterface = bi;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gb_doc_4, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TypeFace.create().setActivity(getActivity()).change(view);
        gb = GivingBack.getInstance();

        monthStartButton = (Button) view.findViewById(R.id.btn_mes_edu_1);
        monthEndButton = (Button) view.findViewById(R.id.btn_mes_edu_2);
        yearStartButton = (Button) view.findViewById(R.id.btn_anio_edu_1);
        yearEndButton = (Button) view.findViewById(R.id.btn_anio_edu_2);

        monthStartButton.setOnClickListener(this);
        monthEndButton.setOnClickListener(this);
        yearStartButton.setOnClickListener(this);
        yearEndButton.setOnClickListener(this);

        // Next starts off and turns on only if restored dates pass isComplete.
        activarNext(false);

        initIfExist();

    }

    private void initIfExist() {
        // A stored 2019-03-01 splits into year 2019 at index 0 and month 03 at index 1; the day is
        // dropped because isComplete always writes 01.
        if (!Utils.isEmpty(gb.getFechaInicio())) {
            String[] data = gb.getFechaInicio().split("-");
            monthStartButton.setText(data[1]);
            yearStartButton.setText(data[0]);
            monthsSelected += 1;
            yearsSelected += 1;
        }

        if (!Utils.isEmpty(gb.getFechaFin())) {
            String[] data = gb.getFechaFin().split("-");
            monthEndButton.setText(data[1]);
            yearEndButton.setText(data[0]);
            monthsSelected += 1;
            yearsSelected += 1;
        }
        // Also runs when nothing was restored; empty buttons then fail the date parse, so Next
        // stays off with no toast.
        isComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mes_edu_1:
            case R.id.btn_mes_edu_2:
                showMonth((Button) v);
                break;

            case R.id.btn_anio_edu_1:
            case R.id.btn_anio_edu_2:
                showYear((Button) v);
                break;
        }
    }

    private boolean isCorrectDate() {
        try {

            // Both dates use day 01, so only year and month matter: start 2019-05 with end 2019-03
            // shows the order toast and fails, while 2019-03 to 2019-05 passes.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date d1 = format.parse(yearStartButton.getText().toString() + "-" + monthStartButton.getText().toString() + "-01");
            Date d2 = format.parse(yearEndButton.getText().toString() + "-" + monthEndButton.getText().toString() + "-01");

            if (d1.before(d2))
                return true;
            else if (d2.before(d1)) {
                CertiToast.make(getContext(), R.string.fecha_fin_inicio, Toast.LENGTH_SHORT).show();
                return false;
            }
            // Equal start and end dates are accepted
            return true;

        } catch (Exception e) {
            // A parse failure, as with a still-empty button, fails quietly without a toast.
            return false;
        }
    }

    private boolean isFechaFutura() {

        int daysStart = Utils.getDiasTranscurridos(yearStartButton.getText().toString() + "-" + monthStartButton.getText().toString() + "-01");
        int daysEnd = Utils.getDiasTranscurridos(yearEndButton.getText().toString() + "-" + monthEndButton.getText().toString() + "-01");

        // A negative day count from Utils.getDiasTranscurridos for either date is treated as
        // future.
        return daysEnd < 0 || daysStart < 0;
    }

    private void isComplete() {

        boolean isOK, isOnlyDate = false;

        isOK = !(monthStartButton.getText().toString().isEmpty() || yearStartButton.getText().toString().isEmpty() ||
                monthEndButton.getText().toString().isEmpty() || yearEndButton.getText().toString().isEmpty());

        // isOnlyDate records whether the order check passed; Next follows isOK only then and is
        // off otherwise.
        if (isCorrectDate()) {
            isOnlyDate = true;
        } else {
            isOK = false;
        }

        // gb keeps its earlier dates until all four values are present, correctly ordered and not
        // in the future.
        if (isOK) {
            if (isFechaFutura()) {
                CertiToast.make(getContext(), R.string.error_fechas_futuras_, Toast.LENGTH_LONG).show();
                isOK = false;
            } else {
                gb.setFechaInicio(yearStartButton.getText().toString() + "-" + monthStartButton.getText().toString() + "-01");
                gb.setFechaFin(yearEndButton.getText().toString() + "-" + monthEndButton.getText().toString() + "-01");
            }
        }

        if (isOnlyDate)
            activarNext(isOK);
        else
            activarNext(false);
    }

    private void activarNext(boolean isActive) {
        if (anInterface != null) anInterface.activeNext(isActive);
    }

    private void showMonth(final Button edit) {
        mp = new MonthPicker(getActivity());
        mp.build(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The tag marks a button that already holds a pick, so re-picking it is not
                // counted again: a first start-month pick raises the count from 0 to 1, a second
                // leaves it at 1, and the count never passes contYM.
                if (monthsSelected < contYM && edit.getTag() == null) monthsSelected += 1;
                edit.setText(mp.getIntMonth());
                edit.setTag(mp.getIntMonth());
                mp.dimiss();
                // Text is set before isComplete because the checks read the button texts.
                isComplete();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mp.dimiss();
            }
        });
        mp.show();
    }

    /**
     * Same flow as showMonth, with the year picker and yearsSelected.
     */
    private void showYear(final Button edit) {
        yp = new YearPicker(getActivity());
        yp.build(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (yearsSelected < contYM && edit.getTag() == null) yearsSelected += 1;
                edit.setText(yp.getSelectedYear());
                edit.setTag(yp.getSelectedYear());
                yp.dimiss();
                isComplete();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                yp.dimiss();
            }
        });
        yp.show();
    }

}
