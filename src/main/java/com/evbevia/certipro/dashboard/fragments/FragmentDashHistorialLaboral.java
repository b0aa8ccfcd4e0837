/*
 * Lists every Laboral record stored in Realm in a vertical RecyclerView, and a tap on a row asks
 * the host, through a static MainDashInterface, to open the Laboral detail view for that record's
 * fechaDoc. The host must call setInterfazce for taps to work. onDestroyView clears the listener
 * again, so until the host sets it anew, taps are dropped.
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
import com.evbevia.certipro.models.Laboral;
import com.evbevia.certipro.utils.AppConstants;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.view.AdapterHistorialLaboral;

import io.realm.RealmResults;

import java.util.List;

public class FragmentDashHistorialLaboral extends Fragment {

    /**
     * Static, so one listener is shared by every instance, and destroying any instance's view
     * clears it for all of them.
     */
    private static MainDashInterface interfazce;
    private List<Laboral> laborals;

    public static void setInterfazce(MainDashInterface interfazce) {
        FragmentDashHistorialLaboral.interfazce = interfazce;
    }

    @Override
    public void onDestroyView() {
        interfazce=null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dash_fragment_historial_laboral, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_laboral);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The query result is kept in a field so that the click handler can turn an adapter
        // position back into a record.
        laborals = RealmDB.getInstance().getRealm().where(Laboral.class).findAll();

        // The adapter takes RealmResults while the field is typed as List. The cast holds because
        // findAll returns RealmResults.
        AdapterHistorialLaboral adapterHistorialLaboral = new AdapterHistorialLaboral((RealmResults<Laboral>) laborals, getContext());
        recyclerView.setAdapter(adapterHistorialLaboral);

        adapterHistorialLaboral.setOnItemClickListener(new AdapterHistorialLaboral.OnItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                // With no listener set, the tap is dropped.
                if (interfazce!=null)
                    interfazce.changeView(AppConstants.VIEW_HISTORIAL_LABORAL_DETALLE, laborals.get(position).getFechaDoc());
            }
        });
    }
}
