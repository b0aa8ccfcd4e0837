/*
 * Shows one page of the giving-back introduction by inflating one layout and making just one of
 * its seven info sections visible, chosen by the page number stored in the fragment's arguments.
 * create stores that number. onViewCreated keeps the root view and passes the number to setData.
 * onStart hands the same kept view to TypeFace, so both setData and onStart rely on the view
 * stored first.
 */
package com.evbevia.certipro.documentaciones.givingback.introduccion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;

public class GivingBackInfo extends Fragment {

    /**
     * Root view kept by onViewCreated; Android calls that before onStart, so the field is set
     * whenever onStart reads it.
     */
    private View v;

    /**
     * Factory method to provide a new instance of the  fragment for this item
     */
    public static GivingBackInfo create(int pageNumber) {
        GivingBackInfo fragmentFirst = new GivingBackInfo();
        Bundle args = new Bundle();
        args.putInt("pageNumber", pageNumber);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.fragment_givingback_info, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        this.v = v;
        setData(getArguments().getInt("pageNumber"));
    }

    public void onStart() {
        super.onStart();
        TypeFace.create().setActivity(getActivity()).change(v);
    }

    /**
     * Page 0 shows lay_info_pdus_1, up to page 6 showing lay_info_pdus_7; for example, page 3
     * shows lay_info_pdus_4. Any number outside 0 to 6 changes nothing.
     */
    public void setData(int item) {
        switch (item) {
            case 0:
                v.findViewById(R.id.lay_info_pdus_1).setVisibility(View.VISIBLE);
                break;
            case 1:
                v.findViewById(R.id.lay_info_pdus_2).setVisibility(View.VISIBLE);
                break;
            case 2:
                v.findViewById(R.id.lay_info_pdus_3).setVisibility(View.VISIBLE);
                break;
            case 3:
                v.findViewById(R.id.lay_info_pdus_4).setVisibility(View.VISIBLE);
                break;
            case 4:
                v.findViewById(R.id.lay_info_pdus_5).setVisibility(View.VISIBLE);
                break;
            case 5:
                v.findViewById(R.id.lay_info_pdus_6).setVisibility(View.VISIBLE);
                break;
            case 6:
                v.findViewById(R.id.lay_info_pdus_7).setVisibility(View.VISIBLE);
                break;
        }
    }
}
