/*
 * Lists the eight certifications in an expandable list and forwards taps to the dashboard host.
 * setValues fills the header list and the child map before the adapter is built. Clicks go through
 * a static MainDashInterface that the host must set before the view appears and that onDestroyView
 * clears.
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
import com.evbevia.certipro.utils.AppConstants;
import com.evbevia.certipro.view.ExpandableCertifications;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentDashCertiList extends Fragment{

    private List<String> listDataHeader;
    private HashMap<String, List<String>> listDataChild;
    /**
     * Static so the host can set it before the fragment exists; because it is nulled when the view
     * is destroyed, the host must set it again for each new view.
     */
    private static MainDashInterface interfazce;

    public static void setInterfazce(MainDashInterface interfaz) {
        interfazce=interfaz;
    }

    @Override
    public void onDestroyView() {
        FragmentDashCertiList.interfazce=null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dash_fragment_certi_list , container , false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        ExpandableListView expandableListView = (ExpandableListView) view.findViewById(R.id.expandable_certis);
        // Passing null removes the default expand indicator from the groups.
        expandableListView.setGroupIndicator(null);
        setValues();
        ExpandableCertifications expandableCertifications = new ExpandableCertifications(getContext(), listDataHeader, listDataChild, null);
        expandableListView.setAdapter(expandableCertifications);
        expandableCertifications.setClick(new ExpandableCertifications.OnItemClickSelected() {
            @Override
            public void onItemSelected(String id, boolean isCerti) {
                System.out.println("FragmentDashCertiList.onItemSelected --> "+id+" --> "+isCerti);
                // With no host set, a tap is only logged.
                if(interfazce!=null){
                    // isCerti opens the certification detail screen; otherwise the recertification
                    // detail screen receives the id.
                    if(isCerti){
                        interfazce.changeView(AppConstants.VIEW_CERTIFICACIONES_DETALLE ,id);
                    }else{
                        interfazce.changeView(AppConstants.VIEW_RECERTIFICACIONES_DETALLE ,id);
                    }
                }
            }
        });
    }

    /**
     * Builds headers "1" through "8" and maps each header to a one-item list that holds the same
     * number, so for x = 0 the header "1" gets ["1"]. Both loops must cover eight entries, because
     * the second reads the header list by index.
     */
    private void setValues() {
        listDataHeader=new ArrayList<>();
        listDataChild=new HashMap<>();
        //añadir cabecera
        for (int x=1 ; x<9 ; x++){
            listDataHeader.add(String.valueOf(x));
        }

        //añadir cuerpo
        for (int x=0 ; x<8 ; x++){
            List<String> items=new ArrayList<>();
            items.add(String.valueOf(x+1));
            listDataChild.put(listDataHeader.get(x) , items);
        }
    }
}
