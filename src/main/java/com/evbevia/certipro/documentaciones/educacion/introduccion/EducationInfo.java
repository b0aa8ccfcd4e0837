/*
 * Shows one of nine information panels in a shared layout, chosen by the page number stored in its
 * arguments. getInstance puts the number into the argument bundle. onViewCreated keeps the
 * inflated view and passes the number back to setData, which makes the matching panel visible.
 * onStart then applies the custom typeface to the whole view.
 */
package com.evbevia.certipro.documentaciones.educacion.introduccion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;

public class EducationInfo extends Fragment {

    /**
     * Root view saved in onViewCreated; setData and onStart find children through it, so both need
     * it to be set first.
     */
    private View v;

    /**
     * Stores the page under "pageNumber" in the arguments, which the fragment gets back when it is
     * re-created, unlike a constructor parameter.
     */
    public static EducationInfo getInstance(int pageNumber) {
        EducationInfo educationInfo = new EducationInfo();
        Bundle args = new Bundle();
        args.putInt("pageNumber", pageNumber);
        educationInfo.setArguments(args);
        return educationInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_education_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.v = view;

        // Runs only after v is assigned, because setData looks up its panels through v.
        setData(getArguments().getInt("pageNumber"));
    }

    @Override
    public void onStart() {
        super.onStart();
        TypeFace.create().setActivity(getActivity()).change(v);
    }

    /**
     * Each index from 0 to 8 reveals exactly one panel; any other value changes nothing, leaving
     * every panel as the layout defines it.
     */
    public void setData(int item) {
        switch (item) {
            case 0:
                v.findViewById(R.id.lay_info_edu_1).setVisibility(View.VISIBLE);
                // Only page 0 rewrites its unit label, as two strings joined by a space, and hides
                // edu_1_3.
                String unit = getString(R.string.horas) + " " + getString(R.string.de_educaci_n);
                ((TextView) v.findViewById(R.id.edu_1_2)).setText(unit);
                v.findViewById(R.id.edu_1_3).setVisibility(View.GONE);
                break;
            case 1:
                v.findViewById(R.id.lay_info_edu_2).setVisibility(View.VISIBLE);
                break;
            case 2:
                v.findViewById(R.id.lay_info_pdus_1).setVisibility(View.VISIBLE);
                break;
            case 3:
                v.findViewById(R.id.lay_info_pdus_2).setVisibility(View.VISIBLE);
                break;
            case 4:
                v.findViewById(R.id.lay_info_edu_3).setVisibility(View.VISIBLE);
                break;
            case 5:
                v.findViewById(R.id.lay_info_edu_4).setVisibility(View.VISIBLE);
                break;
            case 6:
                v.findViewById(R.id.lay_info_edu_5).setVisibility(View.VISIBLE);
                break;
            case 7:
                v.findViewById(R.id.lay_info_edu_6).setVisibility(View.VISIBLE);
                break;
            case 8:
                v.findViewById(R.id.lay_info_edu_7).setVisibility(View.VISIBLE);
                break;
        }
    }
}
