/*
 * Lets the user pick a month and a year for up to eight certification rows of the shared
 * User_Perfil profile, showing a row only when its matching cuenta flag is 1. Each time the
 * fragment becomes visible, a delayed task resets the counters, copies stored dates into the
 * buttons, recounts the filled buttons of visible rows and decides whether the host's next step
 * may be enabled. Month and year dialogs update a button's text and tag, raise the counters and
 * rerun that check. Once the counts match the number of visible rows, the picked dates are written
 * back to the profile as year-month-01, rejected if they lie in the future, and saved to AppConfig
 * as one comma-joined string.
 */
package com.evbevia.certipro.perfiles.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.User_Perfil;
import com.evbevia.certipro.perfiles.interfaces.FragmentsView;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.CertiToast;
import com.evbevia.certipro.view.Date.MonthPicker;
import com.evbevia.certipro.view.Date.YearPicker;

public class FragmentCertificado3 extends Fragment {

    /**
     * Root view from onViewCreated; every findViewById in this class goes through it, so it must
     * be set before cargarComponentes or postInit run.
     */
    private View v;

    /**
     * Static, so one observer is shared by every instance of this fragment; until setObserver is
     * called, enabling the next step is skipped and there is no fallback context.
     */
    private static FragmentsView observer;
    /**
     * The pickers are kept in fields so the dialog callbacks can read the chosen value and dismiss
     * the same dialog; each click replaces the previous picker.
     */
    private YearPicker yp;
    private MonthPicker mp;
    /**
     * Buttons pair up by index: mN holds the month and aN the year of row lay_N, and a non-null
     * tag marks a button that has been given a value.
     */
    private Button m1,a1,m2,a2,m3,a3,m4,a4,m5,a5,m6,a6,m7,a7,m8,a8;
    /**
     * Counts of month and year buttons in visible rows that hold a value; isComplete compares them
     * with contYM.
     */
    private int monthsSelected=0, yearsSelected=0;
    /**
     * Number of rows made visible by postInit, that is rows whose cuenta flag is 1; it caps both
     * counters in the picker callbacks.
     */
    private int contYM = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup conteiner, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_perfil_certificado_3,conteiner,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.v = view;
        // Buttons are bound before showEvents so the delayed task finds m1 set and does not bail
        // out.
        cargarComponentes();
        showEvents(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        TypeFace.create().setActivity(getActivity()).change();
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        System.out.println("FragmentCertificado3.setMenuVisibility ---> "+menuVisible);
        // Menu visibility is treated as page visibility: true reruns the delayed refresh, false
        // does nothing. This can arrive before the view exists, which is why the task checks m1.
        showEvents(menuVisible);
    }

    /**
     * Only a true argument schedules work; the 100 ms delay runs the task after the current call
     * returns, on the looper of the calling thread.
     */
    private void showEvents(boolean isVisibleToUser){
        if(isVisibleToUser)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.out.println("FragmentCertificado3.showEvents ---> todo chido");
                    // m1 is still null when visibility arrives before the view was created, so the
                    // task returns instead of touching unbound buttons.
                    if(m1==null) return;

                    // postInit only adds to these counters, so they are zeroed first; without this
                    // each visibility change would push them past contYM and isComplete would
                    // fail.
                    monthsSelected = 0;
                    yearsSelected = 0;
                    contYM = 0;

                    // Order matters: buttons are filled from the profile before postInit counts
                    // them, and isComplete then reads the fresh counts.
                    fillDataifExist();
                    postInit();
                    isComplete();
                }
            },100);
    }

    /**
     * Replaces the observer for all instances; the last call wins.
     */
    public static void setObserver(FragmentsView observer) {
        FragmentCertificado3.observer = observer;
    }

    /**
     * Binds all sixteen buttons and attaches the two shared listeners; it needs v to be set.
     */
    private void cargarComponentes() {
        m1 = (Button) v.findViewById(R.id.txt_caja_mes_1);
        m2 = (Button) v.findViewById(R.id.txt_caja_mes_2);
        m3 = (Button) v.findViewById(R.id.txt_caja_mes_3);
        m4 = (Button) v.findViewById(R.id.txt_caja_mes_4);
        m5 = (Button) v.findViewById(R.id.txt_caja_mes_5);
        m6 = (Button) v.findViewById(R.id.txt_caja_mes_6);
        m7 = (Button) v.findViewById(R.id.txt_caja_mes_7);
        m8 = (Button) v.findViewById(R.id.txt_caja_mes_8);
        //Years
        a1 = (Button) v.findViewById(R.id.txt_caja_anio_1);
        a2 = (Button) v.findViewById(R.id.txt_caja_anio_2);
        a3 = (Button) v.findViewById(R.id.txt_caja_anio_3);
        a4 = (Button) v.findViewById(R.id.txt_caja_anio_4);
        a5 = (Button) v.findViewById(R.id.txt_caja_anio_5);
        a6 = (Button) v.findViewById(R.id.txt_caja_anio_6);
        a7 = (Button) v.findViewById(R.id.txt_caja_anio_7);
        a8 = (Button) v.findViewById(R.id.txt_caja_anio_8);

        m1.setOnClickListener(month);
        m2.setOnClickListener(month);
        m3.setOnClickListener(month);
        m4.setOnClickListener(month);
        m5.setOnClickListener(month);
        m6.setOnClickListener(month);
        m7.setOnClickListener(month);
        m8.setOnClickListener(month);

        a1.setOnClickListener(year);
        a2.setOnClickListener(year);
        a3.setOnClickListener(year);
        a4.setOnClickListener(year);
        a5.setOnClickListener(year);
        a6.setOnClickListener(year);
        a7.setOnClickListener(year);
        a8.setOnClickListener(year);
    }

    /**
     * Stored dates are split on "-" as year, month and day; for "2016-03-01" in the first row,
     * rc[0]="2016" goes to a1 and rc[1]="03" to m1, with both tags set so postInit counts them.
     * The day is dropped. A null, empty or differently shaped value leaves the buttons unchanged.
     */
    private void fillDataifExist() {
        if (User_Perfil.getPerfil().getPmp_fecha() != null && !User_Perfil.getPerfil().getPmp_fecha().isEmpty()) {
            String[] rc = User_Perfil.getPerfil().getPmp_fecha().split("-");
            // Exactly three parts are required, so a value such as "2016-03" is ignored.
            if(rc.length==3){
                m1.setText(rc[1]);m1.setTag(rc[1]);
                a1.setText(rc[0]);a1.setTag(rc[0]);
            }
        }
        if (User_Perfil.getPerfil().getPgmp_fecha() != null && !User_Perfil.getPerfil().getPgmp_fecha().isEmpty()) {
            String[] rc = User_Perfil.getPerfil().getPgmp_fecha().split("-");
            if(rc.length==3){
                m2.setText(rc[1]);m2.setTag(rc[1]);
                a2.setText(rc[0]);a2.setTag(rc[0]);
            }
        }
        if (User_Perfil.getPerfil().getPfmp_fecha() != null && !User_Perfil.getPerfil().getPfmp_fecha().isEmpty()) {
            String[] rc = User_Perfil.getPerfil().getPfmp_fecha().split("-");
            if(rc.length==3){
                m3.setText(rc[1]);m3.setTag(rc[1]);
                a3.setText(rc[0]);a3.setTag(rc[0]);
            }
        }
        if (User_Perfil.getPerfil().getCamp_fecha() != null && !User_Perfil.getPerfil().getCamp_fecha().isEmpty()) {
            String[] rc = User_Perfil.getPerfil().getCamp_fecha().split("-");
            if(rc.length==3){
                m4.setText(rc[1]);m4.setTag(rc[1]);
                a4.setText(rc[0]);a4.setTag(rc[0]);
            }
        }
        if (User_Perfil.getPerfil().getPmi_pba_fecha() != null && !User_Perfil.getPerfil().getPmi_pba_fecha().isEmpty()) {
            String[] rc = User_Perfil.getPerfil().getPmi_pba_fecha().split("-");
            if(rc.length==3){
                m5.setText(rc[1]);m5.setTag(rc[1]);
                a5.setText(rc[0]);a5.setTag(rc[0]);
            }
        }
        if (User_Perfil.getPerfil().getPmi_acp_fecha() != null && !User_Perfil.getPerfil().getPmi_acp_fecha().isEmpty()) {
            String[] rc = User_Perfil.getPerfil().getPmi_acp_fecha().split("-");
            if(rc.length==3){
                m6.setText(rc[1]);m6.setTag(rc[1]);
                a6.setText(rc[0]);a6.setTag(rc[0]);
            }
        }
        if (User_Perfil.getPerfil().getPmi_rmp_fecha() != null && !User_Perfil.getPerfil().getPmi_rmp_fecha().isEmpty()) {
            String[] rc = User_Perfil.getPerfil().getPmi_rmp_fecha().split("-");
            if(rc.length==3){
                m7.setText(rc[1]);m7.setTag(rc[1]);
                a7.setText(rc[0]);a7.setTag(rc[0]);
            }
        }
        if (User_Perfil.getPerfil().getPmi_sp_fecha() != null && !User_Perfil.getPerfil().getPmi_sp_fecha().isEmpty()) {
            String[] rc = User_Perfil.getPerfil().getPmi_sp_fecha().split("-");
            if(rc.length==3){
                m8.setText(rc[1]);m8.setTag(rc[1]);
                a8.setText(rc[0]);a8.setTag(rc[0]);
            }
        }
    }

    /**
     * Shows lay_N when its cuenta flag equals 1 and hides it otherwise, and each shown row adds
     * one to contYM. A button in a shown row counts as filled only when its text differs from the
     * placeholder string (mes or anio) and its tag is non-null. Example: three shown rows with
     * months in two and years in all three give contYM=3, monthsSelected=2 and yearsSelected=3.
     */
    private void postInit() {

        if (User_Perfil.getPerfil().getPmp_cuenta() == 1) {
            v.findViewById(R.id.lay_1).setVisibility(View.VISIBLE);
            contYM++;
            if(!m1.getText().toString().equals(getFragmentContext().getString(R.string.mes)))
                if(m1.getTag()!=null) monthsSelected++;
            if(!a1.getText().toString().equals(getFragmentContext().getString(R.string.anio)))
                if(a1.getTag()!=null) yearsSelected++;
        }
        else
            v.findViewById(R.id.lay_1).setVisibility(View.GONE);

        if (User_Perfil.getPerfil().getPgmp_cuenta() == 1) {
            v.findViewById(R.id.lay_2).setVisibility(View.VISIBLE);
            contYM++;
            if(!m2.getText().toString().equals(getFragmentContext().getString(R.string.mes)))
                if(m2.getTag()!=null) monthsSelected++;
            if(!a2.getText().toString().equals(getFragmentContext().getString(R.string.anio)))
                if(a2.getTag()!=null) yearsSelected++;
        }
        else
            v.findViewById(R.id.lay_2).setVisibility(View.GONE);

        if (User_Perfil.getPerfil().getPfmp_cuenta() == 1) {
            v.findViewById(R.id.lay_3).setVisibility(View.VISIBLE);
            contYM++;
            if(!m3.getText().toString().equals(getFragmentContext().getString(R.string.mes)))
                if(m3.getTag()!=null) monthsSelected++;
            if(!a3.getText().toString().equals(getFragmentContext().getString(R.string.anio)))
                if(a3.getTag()!=null) yearsSelected++;
        }
        else
            v.findViewById(R.id.lay_3).setVisibility(View.GONE);

        if (User_Perfil.getPerfil().getCamp_cuenta() == 1) {
            v.findViewById(R.id.lay_4).setVisibility(View.VISIBLE);
            contYM++;
            if(!m4.getText().toString().equals(getFragmentContext().getString(R.string.mes)))
                if(m4.getTag()!=null) monthsSelected++;
            if(!a4.getText().toString().equals(getFragmentContext().getString(R.string.anio)))
                if(a4.getTag()!=null) yearsSelected++;
        }
        else
            v.findViewById(R.id.lay_4).setVisibility(View.GONE);

        if (User_Perfil.getPerfil().getPmi_pba_cuenta() == 1) {
            v.findViewById(R.id.lay_5).setVisibility(View.VISIBLE);
            contYM++;
            if(!m5.getText().toString().equals(getFragmentContext().getString(R.string.mes)))
                if(m5.getTag()!=null) monthsSelected++;
            if(!a5.getText().toString().equals(getFragmentContext().getString(R.string.anio)))
                if(a5.getTag()!=null) yearsSelected++;
        }
        else
            v.findViewById(R.id.lay_5).setVisibility(View.GONE);

        if (User_Perfil.getPerfil().getPmi_acp_cuenta() == 1) {
            v.findViewById(R.id.lay_6).setVisibility(View.VISIBLE);
            contYM++;
            if(!m6.getText().toString().equals(getFragmentContext().getString(R.string.mes)))
                if(m6.getTag()!=null) monthsSelected++;
            if(!a6.getText().toString().equals(getFragmentContext().getString(R.string.anio)))
                if(a6.getTag()!=null) yearsSelected++;
        }
        else
            v.findViewById(R.id.lay_6).setVisibility(View.GONE);

        if (User_Perfil.getPerfil().getPmi_rmp_cuenta() == 1) {
            v.findViewById(R.id.lay_7).setVisibility(View.VISIBLE);
            contYM++;
            if(!m7.getText().toString().equals(getFragmentContext().getString(R.string.mes)))
                if(m7.getTag()!=null) monthsSelected++;
            if(!a7.getText().toString().equals(getFragmentContext().getString(R.string.anio)))
                if(a7.getTag()!=null) yearsSelected++;
        }
        else
            v.findViewById(R.id.lay_7).setVisibility(View.GONE);

        if (User_Perfil.getPerfil().getPmi_sp_cuenta() == 1) {
            v.findViewById(R.id.lay_8).setVisibility(View.VISIBLE);
            contYM++;
            if(!m8.getText().toString().equals(getFragmentContext().getString(R.string.mes)))
                if(m8.getTag()!=null) monthsSelected++;
            if(!a8.getText().toString().equals(getFragmentContext().getString(R.string.anio)))
                if(a8.getTag()!=null) yearsSelected++;
        }
        else
            v.findViewById(R.id.lay_8).setVisibility(View.GONE);
    }

    /**
     * For each visible row, writes the year text and month tag back into the profile as
     * "year-month-01", clears the month error and checks the date. Example: a1 text "2015" and m1
     * tag "07" give "2015-07-01". Accepted dates are appended to b with a trailing comma, except
     * the eighth row's entry, which has none; a future date is left out of b, flags its month
     * button and turns the next step off. Within this class it is called only from isComplete,
     * after the counts match contYM.
     */
    public void validateCampos() {
        StringBuilder b = new StringBuilder();

        if (User_Perfil.getPerfil().getPmp_cuenta() == 1) {
            // The date is stored in the profile before the future check, so a rejected date still
            // replaces the stored one.
            User_Perfil.getPerfil().setPmp_fecha(a1.getText().toString()+"-"+m1.getTag().toString()+"-01");
            m1.setError(null);

            if(isFechaFutura(User_Perfil.getPerfil().getPmp_fecha())){
                showToastFechaFutura(m1);
                pasarSiguiente(false);
            }else
                b.append(User_Perfil.getPerfil().getPmp_fecha()+",");
        }

        if (User_Perfil.getPerfil().getPgmp_cuenta() == 1) {
            User_Perfil.getPerfil().setPgmp_fecha(a2.getText().toString()+"-"+m2.getTag().toString()+"-01");
            m2.setError(null);

            if(isFechaFutura(User_Perfil.getPerfil().getPgmp_fecha())){
                showToastFechaFutura(m2);
                pasarSiguiente(false);
            }else
                b.append(User_Perfil.getPerfil().getPgmp_fecha()+",");
        }

        if (User_Perfil.getPerfil().getPfmp_cuenta() == 1) {
            User_Perfil.getPerfil().setPfmp_fecha(a3.getText().toString()+"-"+m3.getTag().toString()+"-01");
            m3.setError(null);

            if(isFechaFutura(User_Perfil.getPerfil().getPfmp_fecha())){
                showToastFechaFutura(m3);
                pasarSiguiente(false);
            }else
                b.append(User_Perfil.getPerfil().getPfmp_fecha()+",");
        }

        if (User_Perfil.getPerfil().getCamp_cuenta() == 1) {
            User_Perfil.getPerfil().setCamp_fecha(a4.getText().toString()+"-"+m4.getTag().toString()+"-01");
            m4.setError(null);

            if(isFechaFutura(User_Perfil.getPerfil().getCamp_fecha())){
                showToastFechaFutura(m4);
                pasarSiguiente(false);
            }else
                b.append(User_Perfil.getPerfil().getCamp_fecha()+",");
        }

        if (User_Perfil.getPerfil().getPmi_pba_cuenta() == 1) {
            User_Perfil.getPerfil().setPmi_pba_fecha(a5.getText().toString()+"-"+m5.getTag().toString()+"-01");
            m5.setError(null);

            if(isFechaFutura(User_Perfil.getPerfil().getPmi_pba_fecha())){
                showToastFechaFutura(m5);
                pasarSiguiente(false);
            }else
                b.append(User_Perfil.getPerfil().getPmi_pba_fecha()+",");
        }

        if (User_Perfil.getPerfil().getPmi_acp_cuenta() == 1) {
            User_Perfil.getPerfil().setPmi_acp_fecha(a6.getText().toString()+"-"+m6.getTag().toString()+"-01");
            m6.setError(null);

            if(isFechaFutura(User_Perfil.getPerfil().getPmi_acp_fecha())){
                showToastFechaFutura(m6);
                pasarSiguiente(false);
            }else
                b.append(User_Perfil.getPerfil().getPmi_acp_fecha()+",");
        }

        if (User_Perfil.getPerfil().getPmi_rmp_cuenta() == 1) {
            User_Perfil.getPerfil().setPmi_rmp_fecha(a7.getText().toString()+"-"+m7.getTag().toString()+"-01");
            m7.setError(null);

            if(isFechaFutura(User_Perfil.getPerfil().getPmi_rmp_fecha())){
                showToastFechaFutura(m7);
                pasarSiguiente(false);
            }else
                b.append(User_Perfil.getPerfil().getPmi_rmp_fecha()+",");
        }

        if (User_Perfil.getPerfil().getPmi_sp_cuenta() == 1) {
            User_Perfil.getPerfil().setPmi_sp_fecha(a8.getText().toString()+"-"+m8.getTag().toString()+"-01");
            m8.setError(null);

            if(isFechaFutura(User_Perfil.getPerfil().getPmi_sp_fecha())){
                showToastFechaFutura(m8);
                pasarSiguiente(false);
            }
            else
                b.append(User_Perfil.getPerfil().getPmi_sp_fecha());
        }

        // Saved only when a context exists, either the fragment's own or the observer's fallback.
        if(getFragmentContext()!=null)
        AppConfig.getInstance().setKEY_PERFIL_FECHAS(b.toString(),getFragmentContext());
    }

    /**
     * Sets the error on the month button and also shows a long toast with the same message.
     */
    private void showToastFechaFutura(Button m){
        m.setError(getFragmentContext().getString(R.string.error_fechas_futuras_));
        CertiToast.make(getFragmentContext(),R.string.error_fechas_futuras_,Toast.LENGTH_LONG).show();
    }

    /**
     * A negative count of elapsed days from Utils marks a date after today, for example -10 for
     * ten days ahead; zero or more is accepted.
     */
    private boolean isFechaFutura(String fecha){
        int dias = Utils.getDiasTranscurridos(fecha);
        System.out.println("FragmentCertificado3.isFechaFutura --> dias transcurridos: "+dias);
        return dias<0;
    }

    /**
     * Passes only when both counters are non-zero, equal to each other and equal to contYM.
     * Example: contYM=3 with 3 months and 3 years enables next; 3 months and 2 years disables it.
     */
    private void isComplete() {
        System.out.println("Formulario_Certi_3.isComplete: "+contYM+" --> "+monthsSelected+" --> "+yearsSelected);
        if(monthsSelected!=0 && yearsSelected!=0 && monthsSelected==yearsSelected && (contYM==monthsSelected || contYM==yearsSelected)){
            // Next is enabled before validateCampos runs, so a future date found there switches it
            // back off; swapping the two calls would leave next enabled for a future date.
            pasarSiguiente(true);
            validateCampos();
        }
        else{
            pasarSiguiente(false);
        }
    }

    /**
     * Prefers the fragment's own context and, when it has none, falls back to the observer's main
     * context; returns null when neither is available.
     */
    private Context getFragmentContext(){
        Context context = getContext();

        if(context==null)
            if(observer!=null) context = observer.getMainContext();

        return context;
    }

    /**
     * Does nothing when no observer has been set.
     */
    private void pasarSiguiente(boolean activo){
        if(observer!=null){
            System.out.println("FragmentCertificado3.pasarSiguiente -*-> "+activo);
            observer.activarNext(activo);
        }
    }


    /**
     * One listener serves the eight year buttons; the cast holds because only Buttons are
     * registered with it.
     */
    private View.OnClickListener year = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showYear((Button)v);
        }
    };

    private View.OnClickListener month = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showMonth((Button)v);
        }
    };


    /**
     * Opens a month dialog for the clicked button. On confirm the chosen month becomes the
     * button's text and tag and completion is rechecked; cancel only closes the dialog.
     */
    private void showMonth(final Button edit) {

        System.out.println("Formulario_Certi_3.showMonth");
        mp = new MonthPicker(getActivity());

        mp.build(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // The counter rises only on this button's first value (tag still null) and never
                // past contYM, so picking a new month for a filled button does not count twice.
                if(monthsSelected<contYM && edit.getTag()==null)
                    monthsSelected++;

                edit.setText(mp.getIntMonth());
                edit.setTag(mp.getIntMonth());
                mp.dimiss();
                isComplete();
            }
        }, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mp.dimiss();
            }
        });
        mp.show();
    }

    /**
     * Same flow as showMonth, applied to year buttons and yearsSelected.
     */
    private void showYear(final Button edit) {

        System.out.println("Formulario_Certi_3.showYear");
        yp = new YearPicker(getActivity());

        yp.build(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Counts only a button's first year and stays capped at contYM, matching the month
                // rule.
                if(yearsSelected<contYM && edit.getTag()==null)
                    yearsSelected++;

                edit.setText(yp.getSelectedYear());
                edit.setTag(yp.getSelectedYear());
                yp.dimiss();
                isComplete();
            }
        }, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                yp.dimiss();
            }
        });
        yp.show();
    }


}
