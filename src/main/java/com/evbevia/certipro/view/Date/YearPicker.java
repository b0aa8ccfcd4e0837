/*
 * Shows a dialog for choosing a year, with left and right arrows stepping the displayed year one
 * at a time. The constructor inflates the content view once. build sets the starting year, wires
 * the arrows to onClick and creates the dialog, and it must run before show or dimiss, which
 * otherwise throw IllegalStateException. The selected year is kept only as the label's text, which
 * onClick parses and rewrites and getSelectedYear returns.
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

public class YearPicker implements View.OnClickListener{

    private View view;
    private boolean build = false;
    private TextView txt_selected_year;
    private AlertDialog.Builder builder;
    private AlertDialog pickerDialog;
    private int currentYear;

    /**
     * build accepts years from MIN_YEAR to MAX_YEAR; going up, the arrows are further capped at
     * the current year.
     */
    private static final int MIN_YEAR = 1950;
    private static final int MAX_YEAR = 2099;

    private ImageView izq;
    private ImageView der;

    private Activity activity;

    public YearPicker(Activity activity){
        this.activity = activity;
        view = activity.getLayoutInflater().inflate(R.layout.year_month_picker,null);
    }

    public void build(DialogInterface.OnClickListener positiveButtonListener,
                      DialogInterface.OnClickListener negativeButtonListener){
        build(-1,positiveButtonListener,negativeButtonListener);
    }

    public void build(int selectedYear,
                      DialogInterface.OnClickListener positiveButtonListener,
                      DialogInterface.OnClickListener negativeButtonListener){

        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Any year outside 1950..2099, including the -1 passed by the two-argument build, becomes
        // the current year here.
        if(selectedYear < MIN_YEAR || selectedYear > MAX_YEAR)
            selectedYear = currentYear;
        selectedYear = selectedYear == -1 ? currentYear : selectedYear;

        builder = null;
        pickerDialog = null;
        builder = new AlertDialog.Builder(activity);
        // A view shown by an earlier build still sits in that dialog.
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
        builder.setView(view);
        txt_selected_year = (TextView)view.findViewById(R.id.txt_slect_year);
        izq = (ImageView)view.findViewById(R.id.felcha_izq);
        der = (ImageView)view.findViewById(R.id.felcha_der);

        txt_selected_year.setText(String.valueOf(selectedYear));
        txt_selected_year.setTypeface(TypeFace.create().getTypeNormal(activity));

        izq.setOnClickListener(this);
        der.setOnClickListener(this);

        builder.setTitle(activity.getBaseContext().getString(R.string.selecciona_anio));

        builder.setPositiveButton(activity.getBaseContext().getString(R.string.seleccionar),
                                    positiveButtonListener);
        builder.setNegativeButton(activity.getBaseContext().getString(R.string.cancelar_picker),
                                    negativeButtonListener);
        build = true;

        pickerDialog = builder.create();
    }



    @Override
    public void onClick(View v) {
        // The label only ever holds digits written by build or by this method, so parsing it
        // yields the year on screen.
        int contador = Integer.parseInt(txt_selected_year.getText().toString());
        switch(v.getId()){

            case R.id.felcha_izq:
                contador --;
                // Stepping left from 1950 gives 1949, which jumps to the current year instead.
                if(contador < MIN_YEAR)
                    contador = currentYear;
                break;

            case R.id.felcha_der:
                contador ++;
                // The right arrow never goes past the current year. From the current year the step
                // is undone, and a starting year above it, such as 2090 when the current year is
                // 2025, stays where it is.
                if(contador > currentYear)
                    contador --;
                break;
        }
        txt_selected_year.setText(String.valueOf(contador));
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
     * Returns the year as text, for example "2025"; build must have run first.
     */
    public String getSelectedYear(){
        return txt_selected_year.getText().toString();
    }
}
