/*
 * Shows a certification's renewal progress as four circle graphs (GB, technical, leadership,
 * strategic) and reports one overall percentage to the parent fragment. The flow runs from
 * onViewCreated, which loads the Certificacion by the id argument, to getTotales, which sums hours
 * from Utils, and then to getPorcentajes. That method picks the required PDUs and limits by id,
 * fills the graphs and sends the result through sendProgreso. The parent is registered in a static
 * ObserverCert list before any result is sent, and onDestroyView empties that list for every
 * instance.
 */
package com.evbevia.certipro.dashboard.fragments.certificaciones.graficas_internas;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Certificacion;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.grafica.CircleGraphic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentGraphicRecert extends Fragment {

    private TextView pdus_gb, pdus_tecnico, pdus_liderazgo, pdus_estrategico;
    private CircleGraphic grafica_gb, grafica_tecnico, grafica_lider, grafica_estrategia;
    private TextView max_gb, min_tech, min_lead, min_stra;
    private TextView txt_pedus_totales;
    /**
     * Shared by every instance of this class, and kept apart from FragmentGraphicThree's list. It
     * holds an entry per setObserver call. Any instance's onDestroyView sets it back to null.
     */
    private static List<ObserverCert> observer;
    /**
     * Hour totals written by getTotales and read by getPorcentajes; they stay zero when the
     * certification has no date, since neither method then runs.
     */
    private int totalGB, totalTechnical, totalLeader, totalStrategic;
    /**
     * id is read from the arguments in onViewCreated, and tipo_perfil is read from AppConfig there
     * before getTotales uses it.
     */
    private int id, tipo_perfil;


    /**
     * Runs both as the framework hook for child fragments and by hand with the parent fragment. A
     * fragment that does not implement OnProgressCert, or missing arguments, throws inside the
     * try, and the exception is only printed, so nothing is registered.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        try{
            setObserver((OnProgressCert) childFragment, getArguments().getInt("id"));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Creates the list on first use. ObserverCert has no equals, so the contains() check lets
     * every pair in.
     */
    public static void setObserver(OnProgressCert listener, int id){
        if(null == observer)
            observer = new ArrayList<>();
        ObserverCert observerCert = new ObserverCert(id, listener);
        if(!observer.contains(observerCert))
            observer.add(observerCert);
    }

    /**
     * Public no-arg constructor, which the framework needs to recreate the fragment; the id
     * travels in the arguments instead.
     */
    public FragmentGraphicRecert(){}

    /**
     * Stores the id in the arguments Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static FragmentGraphicRecert getInstance(int id){
        Bundle arguments = new Bundle();
        arguments.putInt("id", id);
        FragmentGraphicRecert fragment = new FragmentGraphicRecert();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the parent a first time; with the second call in onViewCreated the list holds
        // two entries for the same pair, and sendProgreso stops at the first match.
        onAttachFragment(getParentFragment());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Puts a placeholder entry into outState before super, so the saved bundle is never empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // This clears listeners registered by every instance, not just this one. Each instance
        // registers again in onCreate and in onViewCreated.
        observer = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_certis_dash_recertis, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        // A missing id reads as 0, which getPorcentajes handles in its default branch with 30, 12
        // and 4.
        id = getArguments().getInt("id", 0);
        this.pdus_gb = view.findViewById(R.id.pdus_gb);
        this.pdus_tecnico = view.findViewById(R.id.pdus_tecnico);
        this.pdus_liderazgo = view.findViewById(R.id.pdus_liderazgo);
        this.pdus_estrategico = view.findViewById(R.id.pdus_estrategico);
        this.grafica_gb = view.findViewById(R.id.grafica_gb);
        this.grafica_tecnico = view.findViewById(R.id.grafica_tecnico);
        this.grafica_lider = view.findViewById(R.id.grafica_lider);
        this.grafica_estrategia = view.findViewById(R.id.grafica_estrategia);
        this.txt_pedus_totales = view.findViewById(R.id.txt_pedus_totales);
        this.max_gb = view.findViewById(R.id.max_gb);
        this.min_tech = view.findViewById(R.id.min_tech);
        this.min_lead = view.findViewById(R.id.min_lead);
        this.min_stra = view.findViewById(R.id.min_stra);

        // Every graph takes a 0–100 percentage, which matches the values getProgres returns.
        grafica_gb.setMax(100);
        grafica_tecnico.setMax(100);
        grafica_lider.setMax(100);
        grafica_estrategia.setMax(100);

        // Registers the parent again, since onDestroyView dropped the list and a view rebuilt
        // without onCreate would otherwise report to no one.
        onAttachFragment(getParentFragment());
        tipo_perfil = AppConfig.getInstance().getKEY_GRADO_PERFIL(getContext());
        // A Certificacion with this id has to exist, since the copied object is dereferenced on
        // the next line.
        Certificacion cert = RealmDB.getInstance().getRealm().copyFromRealm(RealmDB.getInstance().getRealm().where(Certificacion.class)
                .equalTo("idCertificacion", id).findFirst());


        // With no date, no totals are read, the graphs keep their initial state and no progress is
        // sent to the parent.
        if (cert.getFecha() != null) {
            getTotales();
            getPorcentajes();
        }
    }

    /**
     * Reads the record again by id and derives each total from its date. Technical adds a base
     * call, thirteen more calls and an education range, while leadership and strategic each take
     * one education range.
     */
    private void getTotales(){
        RealmDB.getInstance().getRealm();
        Certificacion certificacion = RealmDB.getInstance().getRealm().copyFromRealm(RealmDB.getInstance().getRealm().where(Certificacion.class).equalTo("idCertificacion", id).findFirst());
        this.totalGB = Utils.getHorasGBFecha(certificacion.getFecha());
        System.out.println("FragmentGraphicRecert.getTotales --> totalGB: "+totalGB);

        this.totalTechnical = Utils.getHorasCertificacion(id, tipo_perfil, false);
        // x runs from 2 to 14, so together with the call above getHorasCertificacion runs fourteen
        // times.
        for (int x = 2; x < 15; x++)
            totalTechnical += Utils.getHorasCertificacion(id, tipo_perfil, false, x);
        int horasEducacion = Utils.getHorasEducacionFecha(certificacion.getFecha(), -1, 17);
        totalTechnical += horasEducacion;
        System.out.println("FragmentGraphicRecert.getTotales --> totalTech: "+totalTechnical);

        this.totalLeader = Utils.getHorasEducacionFecha(certificacion.getFecha(), 18, 31);
        System.out.println("FragmentGraphicRecert.getTotales --> totalLeader: "+totalLeader);

        this.totalStrategic = Utils.getHorasEducacionFecha(certificacion.getFecha(), 32, 41);
        System.out.println("FragmentGraphicRecert.getTotales --> totalStrategic: "+totalStrategic);
    }

    /**
     * The three minimum labels always show the same value; with id 4 every label shows 0.
     */
    private void setMaxMin(int pdus, int gb, int min){
        this.txt_pedus_totales.setText(String.valueOf(pdus) + " " + getString(R.string.pdus_requeridos));
        this.max_gb.setText(String.format(Locale.getDefault(),"%d max", gb));
        this.min_tech.setText(String.format(Locale.getDefault(),"%d min", min));
        this.min_lead.setText(String.format(Locale.getDefault(),"%d min", min));
        this.min_stra.setText(String.format(Locale.getDefault(),"%d min", min));
    }

    /**
     * Example for id 1 with leader 8, strategic 5, tech 40 and GB 30: the bars are 100, 63, 100
     * and 100. totalPdus is 8+5+40+25 = 78, so progresoTotal is 130. The bars sum to 263, under
     * 300, so (263+100)/400*100 gives 90.75, and 90 is sent.
     */
    private void getPorcentajes(){
        int minPdus;
        int maxGB;
        int min;

        switch (id){
            case 1:
            case 2:
            case 3:
            case 5:
                minPdus = 60;
                maxGB = 25;
                min = 8;
                break;
            // Id 4 draws no graphs and always sends 100 as the progress.
            case 4:
                minPdus = 100;
                setMaxMin(0, 0, 0);
                sendProgreso(minPdus);
                return;

            default: //Todos los roles
                minPdus = 30;
                maxGB = 12;
                min = 4;
                break;
        }
        setMaxMin(minPdus, maxGB, min);

        double porcentajeLeader = getProgres(totalLeader, min);
        double porcentajeStrategic = getProgres(totalStrategic, min);
        double porcentajeTech = getProgres(totalTechnical, min);
        double porcentajeGB = getProgres(totalGB, maxGB);
        // The graph labels show raw totals, so GB can read above its maximum even though the sum
        // below caps it.
        int pdusLeader = totalLeader, pdusStra = totalStrategic, pdusTech = totalTechnical, pdusGB = totalGB;

        setPorcentajesGraficas((int) porcentajeLeader, pdusLeader, grafica_lider, pdus_liderazgo);
        setPorcentajesGraficas((int) porcentajeStrategic, pdusStra, grafica_estrategia, pdus_estrategico);
        setPorcentajesGraficas((int) porcentajeTech, pdusTech, grafica_tecnico, pdus_tecnico);
        setPorcentajesGraficas((int) porcentajeGB, pdusGB, grafica_gb, pdus_gb);
        // GB counts toward the total only up to its maximum.
        int totalPdus = pdusLeader + pdusStra + pdusTech + Math.min(pdusGB, maxGB);
        // Share of the required PDUs, e.g. 45 of 60 gives 75.
        double progresoTotal = ((double) totalPdus / (double) minPdus) * 100;
        double progresoBarras = porcentajeLeader + porcentajeStrategic + porcentajeTech;
        double progreso = 0;
        // Con los PDUs totales cubiertos pero algún mínimo pendiente, se promedian las cuatro gráficas
        if(progresoTotal >= 100 && progresoBarras < 300){
            progresoBarras += porcentajeGB;
            progreso = (progresoBarras / 400) * 100;
            progreso = (int) progreso;
        }
        else{
            progreso = (int) progresoTotal;
        }
        sendProgreso((int) progreso);
    }


    /**
     * Returns 100 once the total reaches the limit, so a bar never goes past it; otherwise it
     * rounds the percentage up.
     */
    private double getProgres(int totalPdus, int maxPdus){
        double total = 0;
        if (totalPdus >= maxPdus) {
            total = 100;
            return total;
        }
        total = ((double) totalPdus / (double) maxPdus) * 100;
        System.out.println("FragmentGraphicRecert.getProgres --> "+total);
        // Rounding up means 3 of 8 (37.5) shows as 38, and any nonzero total below the limit shows
        // at least 1.
        total = Math.ceil(total);
        System.out.println("FragmentGraphicRecert.getProgres --> "+total);

        return total;
    }

    /**
     * Only the first entry whose id matches is called; with a null or empty list the result is
     * dropped.
     */
    private void sendProgreso(int prg){
        if(null != observer){
            for (ObserverCert o : observer)
                if(o.getId() == id) {
                    o.getOnProgressCert().onProgressSuccess(100, prg);
                    break;
                }
        }
    }

    /**
     * The graph takes the percentage and the label takes the raw PDU count.
     */
    private void setPorcentajesGraficas (int porciento, int progress, CircleGraphic grfcs, TextView txtw){
        grfcs.setProgress(porciento);
        txtw.setText(String.valueOf(progress));
    }
}
