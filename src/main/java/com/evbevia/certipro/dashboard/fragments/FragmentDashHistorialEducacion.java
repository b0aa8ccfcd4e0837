/*
 * Lists every stored Educacion record in a vertical RecyclerView. Tapping a row asks the host,
 * through a static interface that is cleared when the view is destroyed, to open the detail view
 * with that record's fechaDoc as its key.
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
import com.evbevia.certipro.models.Educacion;
import com.evbevia.certipro.utils.AppConstants;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.view.AdapterHistorialEducacion;

import io.realm.RealmResults;

import java.util.List;

public class FragmentDashHistorialEducacion extends Fragment {

    private static MainDashInterface interfazce;

    /**
     * Kept as a field so the click listener can map a row position back to its record. It is the
     * same RealmResults handed to the adapter, so positions line up.
     */
    private List<Educacion> educacions;

    public static void setInterfazce(MainDashInterface interfazce) {
        FragmentDashHistorialEducacion.interfazce = interfazce;
    }

    @Override
    public void onDestroyView() {
        interfazce = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dash_fragment_historial_educacion, conteiner, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

        RecyclerView rvEducacion = (RecyclerView) view.findViewById(R.id.recycler_educacion);
        rvEducacion.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvEducacion.setItemAnimator(new DefaultItemAnimator());

        // findAll has no filter or sort, so the rows follow Realm's default order for the class.
        educacions = RealmDB.getInstance().getRealm().where(Educacion.class).findAll();
        AdapterHistorialEducacion adapterHistorialEducacion = new AdapterHistorialEducacion((RealmResults<Educacion>) educacions, getContext());
        rvEducacion.setAdapter(adapterHistorialEducacion);

        adapterHistorialEducacion.setOnItemClickListener(new AdapterHistorialEducacion.OnItemClickListener() {
            @Override
            public void onItemSelected(int pos) {
                // fechaDoc is used as the record key; the detail fragment looks the record up by
                // this field.
                if (interfazce != null)
                    interfazce.changeView(AppConstants.VIEW_HISTORIAL_EDU_DETALLE, educacions.get(pos).getFechaDoc());
            }

        });//setOnItemClickListener
    }
}
