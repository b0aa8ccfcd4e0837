/*
 * Shows recommended certifications in an expandable list. fillList starts from ids 1 to 8, drops
 * each id already stored as a Certificacion in Realm, and drops 4 as well once any was dropped.
 * Those ids and the profile grade go to UtilsRecomendada, whose CertiPercent ids become the header
 * list in their returned order. setValues maps each header to a one-item child list holding the
 * same id, and a tap asks the static MainDashInterface to open that certification's detail.
 */
package com.evbevia.certipro.dashboard.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.dashboard.interfaces.MainDashInterface;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Certificacion;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.AppConstants;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.utils.UtilsRecomendada;
import com.evbevia.certipro.view.ExpandableCertifications;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class dash_fragmet_recom extends Fragment {
    private HashMap<String, List<String>> listDataChild;
    private List<String> listDataHeader;
    private UtilsRecomendada recomendada;
    private List<String> ids;
    private List<String> listDataHeaderSort;
    private int tipo_perfil;

    private List<UtilsRecomendada.CertiPercent> porcentajes;

    /**
     * Static, so one interface set through setInterfazce serves every instance; while it is null,
     * taps are only logged.
     */
    private static MainDashInterface interfazce;

    public static void setInterfazce(MainDashInterface interfazce) {
        dash_fragmet_recom.interfazce = interfazce;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dash_fragmet_recom, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            TypeFace.create().setActivity(getActivity()).change(view);

            ExpandableListView expandableListView = view.findViewById(R.id.expandable_certis_recom);
            // Null removes the default group indicator.
            expandableListView.setGroupIndicator(null);


            porcentajes   = new ArrayList<>();
            ids           = new ArrayList<>();
            listDataHeaderSort=new ArrayList<>();
            tipo_perfil   = AppConfig.getInstance().getKEY_GRADO_PERFIL(getContext());
            // ids is still empty here; fillList fills this same list object afterwards, so
            // getRecommended has to run after this line and before the adapter is built.
            recomendada   = new UtilsRecomendada(ids,tipo_perfil);

            getRecommended();
            setValues();

            // Header order comes from porcentajes, not listDataHeader, so only ids returned there
            // are shown.
            for (UtilsRecomendada.CertiPercent cp:porcentajes) {
                listDataHeaderSort.add(cp.getId());
            }
            ExpandableCertifications ic = new ExpandableCertifications(getContext(), listDataHeaderSort, listDataChild,porcentajes);
            expandableListView.setAdapter(ic);
            ic.setClick(new ExpandableCertifications.OnItemClickSelected() {
                @Override
                public void onItemSelected(String id, boolean sele) {
                    System.out.println("FragmentDashRecomendadoList.onItemSelected --> " + id + " --> " + sele);
                    // Either selection state opens the detail view for the tapped id.
                    if (interfazce != null) {
                        if(sele){

                            interfazce.changeView(AppConstants.VIEW_CERTIFICACIONES_DETALLE, id);

                        }else{

                            interfazce.changeView(AppConstants.VIEW_CERTIFICACIONES_DETALLE,id);

                        }


                    }
                }
            });

        }catch (Exception o){
            // Any failure during setup is only printed, so the screen can be left without an
            // adapter.
            System.out.println(o.getMessage());
        }
    }

    private void setValues() {
        listDataHeader = new ArrayList<>();
        listDataChild  = new HashMap<>();

        // Headers are the strings "1" to "8"; header "3", for example, maps to the child list
        // ["3"].
        for(int i = 1;i<9;i++){
            listDataHeader.add(String.valueOf(i));
        }

        for(int i=0;i<8;i++){

            List<String> id = new ArrayList<>();
            id.add(String.valueOf(i+1));
            listDataChild.put(listDataHeader.get(i), id);

        }


    }

    private void getRecommended() {

        // fillList must run before obtenerTotalHoras, because the helper received the ids list
        // before it was filled.
        fillList();
        recomendada.obtenerTotalHoras();
        porcentajes  = recomendada.getPorcentajes();

    }


    private void fillList() {

        List<Certificacion>ht  = RealmDB.getInstance().getRealm().
                where(Certificacion.class).findAll();


        // remove(String) removes by value, not index. With stored certificates 2 and 5 the list
        // becomes 1,3,4,6,7,8, and since one was removed, 4 goes too, leaving 1,3,6,7,8; with none
        // stored, all eight stay.
        for (int i = 1; i < 9; i++) {
            ids.add( String.valueOf(i));
        }
        boolean bandera = false;
        for (Certificacion certificacion:ht
             ) {
            if(ids.contains(String.valueOf(certificacion.getIdCertificacion())) ){

                ids.remove(String.valueOf(certificacion.getIdCertificacion()));

                bandera=true;
            }

        }
        if(ids.contains("4")&& bandera){

            ids.remove("4");

        }
        System.out.println("FragmentRecomendada.fillList --> " + Arrays.toString(ids.toArray()));
    }

}
