/*
 * Shows the synchronization detail layout in the app typeface and opens SynchronizeActivity when
 * its image is tapped.
 */
package com.evbevia.certipro.dashboard.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbevia.certipro.R;
import com.evbevia.certipro.dashboard.SynchronizeActivity;
import com.evbevia.certipro.fontface.TypeFace;

public class FragmentDashSincronizarDetalle extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dash_fragment_sincronizar_detalle, conteiner,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

        view.findViewById(R.id.img_sincro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is started from getActivity(), so the tap has to come while the
                // fragment is attached.
                startActivity(new Intent(getActivity(), SynchronizeActivity.class));
            }
        });
    }
}
