/*
 * Shows one of five pages built from the same layout, and picks which section to reveal from the
 * page number stored in its arguments. getinstance stores the number, and onViewCreated reads it
 * back and passes it to setData. onStart then applies the app fonts to the page's view tree
 * through the shared TypeFace helper.
 */
package com.evbevia.certipro.documentaciones.laboral.introduccion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;

public class LaboralInfo extends Fragment {


    private View v;

    /**
     * The number goes into arguments rather than a field, so it is still there when the fragment
     * is recreated.
     */
    public static LaboralInfo getinstance(int page) {
        LaboralInfo laboralInfo = new LaboralInfo();
        Bundle args = new Bundle();
        args.putInt("pageNumber", page);
        laboralInfo.setArguments(args);
        return laboralInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_laboral_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        v = view;

        // getArguments is assumed non-null, so pages must be created through getinstance.
        int pageNumber = getArguments().getInt("pageNumber");
        setData(pageNumber);

    }

    @Override
    public void onStart() {
        super.onStart();

        TypeFace.create().setActivity(getActivity()).change(v);
    }


    /**
     * Reveals only the matching section, e.g. 2 shows lay3. Values outside 0 to 4 reveal nothing.
     * v must already be set by onViewCreated.
     */
    public void setData(int pageNumber) {

        switch (pageNumber) {
            case 0:
                v.findViewById(R.id.lay1).setVisibility(View.VISIBLE);
                break;
            case 1:
                v.findViewById(R.id.lay2).setVisibility(View.VISIBLE);
                break;
            case 2:
                v.findViewById(R.id.lay3).setVisibility(View.VISIBLE);
                break;
            case 3:
                v.findViewById(R.id.lay4).setVisibility(View.VISIBLE);
                break;
            case 4:
                v.findViewById(R.id.lay5).setVisibility(View.VISIBLE);
                break;
        }
    }

}
