/*
 * Shows a dialog for choosing one month, with left and right arrows stepping through twelve
 * localized month names that wrap around at either end. The constructor inflates the content view
 * once and loads the names. build then sets the starting month, wires the arrows to onClick and
 * creates the dialog, and it must run before show or dimiss, which otherwise throw
 * IllegalStateException. The chosen month lives in contador_mes as a zero-based index like
 * Calendar.MONTH, and is read back either as the shown name or as a two-digit number.
 */
package com.evbevia.certipro.view.Date;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;

import java.util.Calendar;

public class MonthPicker implements View.OnClickListener{

    private View view;
    private boolean build = false;
    private TextView txt_selected_month;
    private AlertDialog.Builder builder;
    private AlertDialog pickerDialog;
    private int currentMonth;
    /**
     * Zero-based index into MONTHS of the month on screen, changed by the arrows in onClick.
     */
    private int contador_mes;
    private ImageView izq;
    private ImageView der;

    private Activity activity;

    /**
     * Static, so every instance shares it, and each new instance refills it with its own
     * activity's strings.
     */
    private static String [] MONTHS = null;


    public MonthPicker(Activity activity){
        this.activity = activity;
        view = activity.getLayoutInflater().inflate(R.layout.year_month_picker,null);

        MONTHS = new String []{
                activity.getString(R.string.enero),
                activity.getString(R.string.febrero),
                activity.getString(R.string.marzo),
                activity.getString(R.string.abril),
                activity.getString(R.string.mayo),
                activity.getString(R.string.junio),
                activity.getString(R.string.julio),
                activity.getString(R.string.agosto),
                activity.getString(R.string.septiembre),
                activity.getString(R.string.octubre),
                activity.getString(R.string.noviembre),
                activity.getString(R.string.diciembre)
        };
    }

    public void build(DialogInterface.OnClickListener positiveButtonListener,
                      DialogInterface.OnClickListener negativeButtonListener){
        build(-1,positiveButtonListener,negativeButtonListener);
    }

    public void build(int selectedMonth,
                      DialogInterface.OnClickListener positiveButtonListener,
                      DialogInterface.OnClickListener negativeButtonListener){

        // Calendar.MONTH is zero-based, so January is 0 and December is 11, matching the MONTHS
        // indices.
        currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        // Values outside -1..11, such as 12 or -5, fall back to the current month; -1 itself,
        // passed by the two-argument build, is mapped to the current month on the next line.
        if(selectedMonth > 11 || selectedMonth < -1)
            selectedMonth = currentMonth;
        selectedMonth = selectedMonth == -1 ? currentMonth : selectedMonth;
        contador_mes = selectedMonth;


        builder = new AlertDialog.Builder(activity);
        // A view shown by an earlier build still sits in that dialog.
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
        builder.setView(view);
        txt_selected_month = (TextView)view.findViewById(R.id.txt_slect_year);
        izq = (ImageView)view.findViewById(R.id.felcha_izq);
        der = (ImageView)view.findViewById(R.id.felcha_der);

        izq.setOnClickListener(this);
        der.setOnClickListener(this);

        // selectedMonth is now within 0..11, so this index is valid.
        txt_selected_month.setText(MONTHS[selectedMonth]);
        txt_selected_month.setTypeface(TypeFace.create().getTypeNormal(activity));

        builder.setTitle(activity.getBaseContext().getString(R.string.selecciona_mes));

        builder.setPositiveButton(activity.getBaseContext().getString(R.string.seleccionar),
                positiveButtonListener);
        builder.setNegativeButton(activity.getBaseContext().getString(R.string.cancelar_picker),
                negativeButtonListener);
        build = true;

        pickerDialog = builder.create();
    }




    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.felcha_izq:
                contador_mes --;
                System.out.println("MonthPicker.onClick izq: "+contador_mes);
                // Stepping left from January gives -1, which wraps to 11, December.
                contador_mes = contador_mes < 0 ? 11 : contador_mes;
                break;

            case R.id.felcha_der:
                contador_mes ++;
                System.out.println("MonthPicker.onClick der: "+contador_mes);
                // Stepping right from December gives 12, which wraps to 0, January.
                contador_mes = contador_mes > 11 ? 0 : contador_mes;
                break;
        }
        txt_selected_month.setText(MONTHS[contador_mes]);
    }

    public void show(){
        if(!build)
            throw new IllegalStateException("Build picker before use");
        pickerDialog.show();
    }

    public void dimiss(){
        if(!build)
            throw new IllegalStateException("Build picker before use");
        pickerDialog.dismiss();
        pickerDialog.cancel();
    }

    /**
     * Returns the localized name as displayed, not a number; build must have run, since the text
     * view is only looked up there.
     */
    public String getSelectedMonth(){
        return txt_selected_month.getText().toString();
    }

    /**
     * Converts the zero-based index to a two-digit month: index 2 gives "03" and index 11 gives
     * "12".
     */
    public String getIntMonth(){
        String msm = String.valueOf(contador_mes+1);
        return msm.length() == 1 ? "0"+msm : msm;
    }
}
