/*
 * Lists every GivingBack record stored in Realm in a vertical RecyclerView, and a tap on a row
 * asks the host, through a static MainDashInterface, to switch to the GivingBack detail view. The
 * tapped record's fechaDoc is passed as the key that the detail screen uses to look the record up
 * again. The host must call setInterfazce for taps to do anything. onDestroyView clears the
 * listener, so taps made before the host sets it again are dropped.
 */
package com.evbevia.certipro.dashboard.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbevia.certipro.R;
import com.evbevia.certipro.dashboard.interfaces.MainDashInterface;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.GivingBack;
import com.evbevia.certipro.utils.AppConstants;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.view.AdapterHistorialGb;

import java.util.List;

public class FragmentDashHistorialGB extends Fragment {

    /**
     * Static, so one listener is shared by every instance of this fragment, and onDestroyView of
     * any instance clears it for all of them.
     */
    private static MainDashInterface interfazce;
    private List<GivingBack> gb;

    public static void setInterfazce(MainDashInterface interfazce) {
        FragmentDashHistorialGB.interfazce = interfazce;
    }

    @Override
    public void onDestroyView() {
        interfazce=null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dash_fragment_historial_gb, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

        // The adapter and the click handler both use this same list, so the position the adapter
        // reports picks the matching record from gb.
        gb = RealmDB.getInstance().getRealm().where(GivingBack.class).findAll();

        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_gb);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        AdapterHistorialGb adapterHistorialGb = new AdapterHistorialGb(gb, getContext());
        recyclerView.setAdapter(adapterHistorialGb);
        
        adapterHistorialGb.setOnItemClickListener(new AdapterHistorialGb.OnItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                // With no listener set, the tap is dropped.
                if (interfazce!=null)
                    interfazce.changeView(AppConstants.VIEW_HISTORIAL_GB_DETALLE, gb.get(position).getFechaDoc());
            }
        });
        

    }
}
