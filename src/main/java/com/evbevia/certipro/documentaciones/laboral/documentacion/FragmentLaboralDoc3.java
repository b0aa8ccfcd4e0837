/*
 * Collects the start and end month and year of a job through picker dialogs, and the type argument
 * chooses the mode. COMPLETE asks for both dates, INCOMPLETE hides the end date, and FINALIZE
 * locks the start date and loads a stored Realm record whose fechaDoc matches the activity's
 * intent extra. Every pick calls isComplete, which checks that values are present, in order and
 * not in the future, writes accepted dates into the Laboral object as year-month-01 strings and
 * tells FragmentInterface whether Next may be enabled. The buttons hold the chosen values as their
 * text, and that text is what every check reads back.
 */
package com.evbevia.certipro.documentaciones.laboral.documentacion;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Laboral;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.CertiToast;
import com.evbevia.certipro.view.Date.MonthPicker;
import com.evbevia.certipro.view.Date.YearPicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment for the start and end dates
 */
public class FragmentLaboralDoc3 extends Fragment implements View.OnClickListener {

    /**
     * Modes passed to getInstance; any other value matches no case, so nothing is hidden or loaded
     * and isComplete always reports false.
     */
    public final static int COMPLETE = 1;
    public final static int INCOMPLETE = 2;
    public final static int FINALIZE = 3;

    private int type;

    private Laboral laboral;

    /**
     * Static and shared across instances; if it is unset, isComplete still stores dates but Next
     * is never toggled.
     */
    private static FragmentInterface laboralInterface;

    private Button startMonthButton;
    private Button startYearButton;
    private Button endMonthButton;
    private Button endYearButton;
    private TextView txt_labo_3_final;

    /**
     * Kept in fields so the dialog listeners can read the picked value and dismiss the picker that
     * opened them.
     */
    private MonthPicker monthPicker;
    private YearPicker yearPicker;

    /**
     * Modify the interface to mOutput information about the Activity
     * @param laboral
     */
    public static void setLaboral(FragmentInterface laboral){
        FragmentLaboralDoc3.laboralInterface = laboral;
    }

    public static FragmentLaboralDoc3 getInstance(int type){
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        FragmentLaboralDoc3 laboral3 = new FragmentLaboralDoc3();
        laboral3.setArguments(bundle);
        return laboral3;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_laboral_doc_3, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        laboral = Laboral.getLaboral();
        startMonthButton = (Button) view.findViewById(R.id.btn_mes_labo_1);
        endMonthButton = (Button) view.findViewById(R.id.btn_mes_labo_2);
        startYearButton = (Button) view.findViewById(R.id.btn_anio_labo_1);
        endYearButton = (Button) view.findViewById(R.id.btn_anio_labo_2);
        txt_labo_3_final = (TextView) view.findViewById(R.id.txt_labo_3_final);

        // Without an argument the step falls back to INCOMPLETE, the mode that asks only for the
        // start date.
        type = getArguments().getInt("type", INCOMPLETE);

        startMonthButton.setOnClickListener(this);
        endMonthButton.setOnClickListener(this);
        startYearButton.setOnClickListener(this);
        endYearButton.setOnClickListener(this);
        initComponents();
    }

    /**
     * Show or hidden ONLY for one date
     */
    private void initComponents() {

        switch (type){
            case COMPLETE:

                break;
            case INCOMPLETE:
                txt_labo_3_final.setVisibility(View.GONE);
                endMonthButton.setVisibility(View.GONE);
                endYearButton.setVisibility(View.GONE);
                break;
            case FINALIZE:
                // The start date is shown but cannot be changed, so only the end buttons open
                // pickers in this mode.
                startMonthButton.setEnabled(false);
                startYearButton.setEnabled(false);
                startMonthButton.setTextColor(Color.parseColor("#758399"));
                startYearButton.setTextColor(Color.parseColor("#758399"));
                // Replaces the object fetched in onViewCreated with a reset one that carries only
                // the fechaDoc from the intent, then looks up the first Realm record with that
                // fechaDoc.
                Laboral.reset();
                laboral = Laboral.getLaboral();
                String rowID = getActivity().getIntent().getStringExtra("fechaDoc");
                laboral.setFechaDoc(rowID);
                Laboral temp_laboral = RealmDB.getInstance().getRealm().where(Laboral.class).equalTo("fechaDoc", laboral.getFechaDoc()).findFirst();

                // When a record matches, it is passed to Laboral.copy together with the current
                // object; when nothing matches, the form keeps the reset object.
                if(temp_laboral != null){
                    Laboral.copy(laboral, temp_laboral);
                }
                break;
        }

        String startDate = laboral.getFechaInicio();
        String endDate = laboral.getFechaFin();

        // Stored dates look like 2019-03-01: splitting on '-' gives 2019, 03 and 01, so index 1
        // fills the month button and index 0 the year button, and the day is dropped.
        if (startDate != null && !startDate.isEmpty()) {
            String[] fie = startDate.split("-");
            startMonthButton.setText(fie[1]);
            startYearButton.setText(fie[0]);
        }

        if (endDate != null && !endDate.isEmpty()) {
            String[] fie = endDate.split("-");
            endMonthButton.setText(fie[1]);
            endYearButton.setText(fie[0]);
        }

        // Run once here so a restored date pair already decides the initial state of Next.
        isComplete();
    }

    /**
     * Is completed data
     */
    private void isComplete() {
        boolean isCompleted = false;

        switch (type){

            case COMPLETE:
                // All four buttons must hold text and the range must pass isCorrectDate, which may
                // show its own toast, before the future check runs.
                isCompleted = !startMonthButton.getText().toString().isEmpty() && !startYearButton.getText().toString().isEmpty()
                        && !endMonthButton.getText().toString().isEmpty() && !endYearButton.getText().toString().isEmpty();
                if (!isCorrectDate()) {
                    isCompleted = false;
                }

                if(isCompleted) {

                    if(isFechaFutura()){
                        isCompleted = false;
                        CertiToast.make(getContext(), R.string.error_fechas_futuras_, Toast.LENGTH_LONG).show();
                    }else{
                        // Both dates are written only after every check passes, so a rejected pick
                        // leaves the previously stored values.
                        laboral.setFechaInicio(startYearButton.getText().toString() + "-" + startMonthButton.getText().toString() + "-01");
                        laboral.setFechaFin(endYearButton.getText().toString() + "-" + endMonthButton.getText().toString() + "-01");
                    }
                }
                break;
            case INCOMPLETE:
                isCompleted = !startMonthButton.getText().toString().isEmpty() && !startYearButton.getText().toString().isEmpty();
                if(isCompleted) {
                    // A negative day count is treated as a start month in the future; for example,
                    // a start of 2019-03 builds 2019-03-01 before the count is taken.
                    int days = Utils.getDiasTranscurridos(startYearButton.getText().toString() + "-" + startMonthButton.getText().toString() + "-01");

                    if(days < 0) {
                        CertiToast.make(getContext(), R.string.error_fechas_futuras_, Toast.LENGTH_LONG).show();
                        isCompleted = false;
                    }else {
                        laboral.setFechaInicio(startYearButton.getText().toString() + "-" + startMonthButton.getText().toString() + "-01");
                    }
                }
                break;
            case FINALIZE:
                // Only the end buttons are required, but isCorrectDate also parses the locked
                // start buttons, so a start date that cannot be parsed keeps the step incomplete.
                isCompleted = !endMonthButton.getText().toString().isEmpty() && !endYearButton.getText().toString().isEmpty();
                if (!isCorrectDate()) {
                    isCompleted = false;
                }

                if(isCompleted) {

                    if (isFechaFutura()) {
                        isCompleted = false;
                        CertiToast.make(getContext(), R.string.error_fechas_futuras_, Toast.LENGTH_LONG).show();
                    } else {
                        // Only the end date is written; the start date stays as loaded.
                        laboral.setFechaFin(endYearButton.getText().toString() + "-" + endMonthButton.getText().toString() + "-01");
                    }
                }
                break;
        }
        // Reached for every mode, so each failed check sends false.
        if(laboralInterface != null)
            laboralInterface.activeNext(isCompleted);
    }

    /**
     * Returns true when the first day of the start month or of the end month gives a negative
     * count from Utils.getDiasTranscurridos, which this class treats as a future date.
     */
    private boolean isFechaFutura() {
        int daysStart = 0;
        int daysEnd = 0;
        daysStart = Utils.getDiasTranscurridos(startYearButton.getText().toString() + "-" + startMonthButton.getText().toString() + "-01");
        daysEnd = Utils.getDiasTranscurridos(endYearButton.getText().toString() + "-" + endMonthButton.getText().toString() + "-01");
        if (daysStart < 0 || daysEnd < 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Open Month Picker
     * @param edit
     */
    private void showMonth(final Button edit){
        // A new picker is built on each press and stored in the field that the OK listener reads.
        monthPicker = new MonthPicker(getActivity());
        monthPicker.build(new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(DialogInterface dialog, int which) {
                                  // The picked month is stored as both text and tag, but the
                                  // checks read only the text.
                                  edit.setText(monthPicker.getIntMonth());
                                  edit.setTag(monthPicker.getIntMonth());
                                  monthPicker.dimiss();
                                  // Rechecks after dismiss is called, so a new pick can enable or
                                  // disable Next right away.
                                  isComplete();
                              }
                          },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        monthPicker.dimiss();
                    }
                }
        );
        monthPicker.show();
    }

    /**
     * Open Year Picker
     * @param edit
     */
    private void showYear(final Button edit){
        // Same flow as showMonth: build a picker, copy the chosen year to the pressed button,
        // dismiss it, then recheck.
        yearPicker = new YearPicker(getActivity());

        yearPicker.build(new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                     edit.setText(yearPicker.getSelectedYear());
                                     edit.setTag(yearPicker.getSelectedYear());
                                     yearPicker.dimiss();
                                     isComplete();
                                 }
                             },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        yearPicker.dimiss();
                    }
                }
        );
        yearPicker.show();
    }

    /**
     * On Press any Date button
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // Start and end buttons share a picker type, and the pressed Button itself is passed,
            // so the chosen value lands on the right one.
            case R.id.btn_mes_labo_1:
            case R.id.btn_mes_labo_2:
                showMonth((Button)v);
                break;
            case R.id.btn_anio_labo_1:
            case R.id.btn_anio_labo_2:
                showYear((Button)v);
                break;
        }
    }

    private boolean isCorrectDate(){
        // Parses both dates with the same yyyy-MM-dd pattern used when saving, for example a start
        // of 2019-05-01 and an end of 2019-03-01.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date startDate;
        Date endDate;
        try{
            startDate = dateFormat.parse(startYearButton.getText().toString() + "-" + startMonthButton.getText().toString() + "-01");
            endDate = dateFormat.parse(endYearButton.getText().toString() + "-" + endMonthButton.getText().toString() + "-01");

        }catch (Exception e){
            return false;
        }

        // Equal months pass, so start and end may share a month; with a start of 2019-05 and an
        // end of 2019-03 the end is earlier, so a toast is shown and false is returned.
        if (startDate.before(endDate)) {
            return true;
        } else if(endDate.before(startDate)) {
            CertiToast.make(getContext(), R.string.fecha_fin_inicio, Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }
}
