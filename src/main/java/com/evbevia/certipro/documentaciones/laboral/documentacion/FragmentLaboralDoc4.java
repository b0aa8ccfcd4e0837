/*
 * Lets the user pick up to three work topics from a list shown by the activity. The select button
 * asks FragmentInterface to toggle the drawer, and MainLaboral calls onItemListSelected back with
 * the chosen text and index. Each new topic fills the first hidden slot and is stored in the
 * Laboral object as an id and a label, and each drop button clears its own slot. Saved topics are
 * shown again when the view is created, and Next is enabled while at least one topic id is
 * non-zero.
 */
package com.evbevia.certipro.documentaciones.laboral.documentacion;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevia.certipro.R;
import com.evbevia.certipro.documentaciones.OnItemSelectedList;
import com.evbevia.certipro.documentaciones.laboral.MainLaboral;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Laboral;
import com.evbevia.certipro.pops.PopUpGeneric;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.CertiToast;

/**
 * Fragment for the selected topics
 */
public class FragmentLaboralDoc4 extends Fragment implements View.OnClickListener, OnItemSelectedList {

    /**
     * Static and shared; while it is null, the select button does nothing and Next is never
     * updated.
     */
    private static FragmentInterface laboralInterface;

    private Laboral laboral;

    /**
     * Counts the topics shown, restored ones included. onItemListSelected caps it at three, and
     * each drop button lowers it by one.
     */
    private int last_position = 0;

    private LinearLayout topicLayout1, topicLayout2, topicLayout3;

    private TextView topicText1, topicText2, topicText3;

    /**
     * Modify the interface.
     * @param laboral
     */
    public static void setLaboral(FragmentInterface laboral){
        FragmentLaboralDoc4.laboralInterface = laboral;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_laboral_doc_4, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        laboral = Laboral.getLaboral();

        // Registers this fragment with MainLaboral as the receiver of list picks.
        MainLaboral.setOnItemSelectedList(this);

        topicLayout1 = (LinearLayout) view.findViewById(R.id.lay_resp_1);
        topicLayout2 = (LinearLayout) view.findViewById(R.id.lay_resp_2);
        topicLayout3 = (LinearLayout) view.findViewById(R.id.lay_resp_3);

        topicText1 = (TextView) view.findViewById(R.id.txt_option_1);
        topicText2 = (TextView) view.findViewById(R.id.txt_option_2);
        topicText3 = (TextView) view.findViewById(R.id.txt_option_3);

        view.findViewById(R.id.btn_seleccionar).setOnClickListener(this);
        view.findViewById(R.id.btn_drop_1).setOnClickListener(this);
        view.findViewById(R.id.btn_drop_2).setOnClickListener(this);
        view.findViewById(R.id.btn_drop_3).setOnClickListener(this);

        containValue();
    }

    /**
     * Contain Value
     */
    private void containValue(){
        // Recounts from zero so last_position matches the slots that are shown after restoring.
        last_position = 0;

        // Visibility follows each label: a slot with text is shown and counted, otherwise it is
        // hidden so onItemListSelected can fill it.
        if(!Utils.isEmpty(laboral.getTema1Txt())) {
            topicLayout1.setVisibility(View.VISIBLE);
            topicText1.setText(laboral.getTema1Txt());
            last_position++;
        }else {
            topicLayout1.setVisibility(View.GONE);
        }

        if(!Utils.isEmpty(laboral.getTema2Txt())) {
            topicLayout2.setVisibility(View.VISIBLE);
            topicText2.setText(laboral.getTema2Txt());
            last_position++;
        }else {
            topicLayout2.setVisibility(View.GONE);
        }

        if(!Utils.isEmpty(laboral.getTema3Txt())) {
            topicLayout3.setVisibility(View.VISIBLE);
            topicText3.setText(laboral.getTema3Txt());
            last_position++;
        }else {
            topicLayout3.setVisibility(View.GONE);
        }

        validate();
    }

    /**
     * On Press an Button
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_seleccionar:
                if (laboralInterface != null) {
                    laboralInterface.toggleDrawerList();
                }
                break;
            case R.id.btn_drop_1:
                topicLayout1.setVisibility(View.GONE);
                topicText1.setText(null);
                // Id 0 marks an empty slot, and that is the value validate reads.
                laboral.setTema1(0);
                laboral.setTema1Txt(null);
                // Slots can be freed in any order, so the count does not say which slot is free;
                // onItemListSelected looks for the first hidden layout instead.
                last_position--;
                validate();
                break;
            case R.id.btn_drop_2:
                topicLayout2.setVisibility(View.GONE);
                topicText2.setText(null);
                laboral.setTema2(0);
                laboral.setTema2Txt(null);
                last_position--;
                validate();
                break;
            case R.id.btn_drop_3:
                topicLayout3.setVisibility(View.GONE);
                topicText3.setText(null);
                laboral.setTema3(0);
                laboral.setTema3Txt(null);
                last_position--;
                validate();
                break;
        }
    }

    /**
     * Is selected an item by the user
     * @param value selected
     * @param position in the list
     */
    @Override
    public void onItemListSelected(String value, int position) {
        System.out.println("FragmentLaboralDoc4.onItemListSelected --> " + value + " --> " + position);
        // With three topics shown no slot is free, so a PopUpGeneric screen is opened with
        // viewSelected 1 and request code 1217 instead of adding the topic.
        if (last_position >= 3) {
            Intent intent = new Intent(getContext(), PopUpGeneric.class);
            intent.putExtra("viewSelected", 1);
            startActivityForResult(intent, 1217);
        } else {
            // List index 0 becomes id 1, keeping 0 for an empty slot; for example the third row,
            // index 2, is stored as id 3, and a position of -1 is kept as -1.
            if (position != -1)
                position = position + 1;
            // Rejects a topic whose id is already in any slot, so the same topic cannot be picked
            // twice.
            if (laboral.getTema1() == position || laboral.getTema2() == position || laboral.getTema3() == position) {
                CertiToast.make(getContext(), R.string.selecciona_un_tema_diferente, Toast.LENGTH_SHORT).show();
            } else {

                // Counted before the slot is filled; slots are tried in the order 1, 2, 3 and the
                // first hidden one takes the topic, so after slot 1 is dropped the next pick
                // refills slot 1.
                last_position++;
                if (topicLayout1.getVisibility() == View.GONE) {
                    topicLayout1.setVisibility(View.VISIBLE);
                    topicText1.setText(value);
                    laboral.setTema1(position);
                    laboral.setTema1Txt(value);
                } else if (topicLayout2.getVisibility() == View.GONE) {
                    topicLayout2.setVisibility(View.VISIBLE);
                    topicText2.setText(value);
                    laboral.setTema2(position);
                    laboral.setTema2Txt(value);
                } else if (topicLayout3.getVisibility() == View.GONE) {
                    topicLayout3.setVisibility(View.VISIBLE);
                    topicText3.setText(value);
                    laboral.setTema3(position);
                    laboral.setTema3Txt(value);
                }
            }
        }
        // Runs on every path, including the popup and duplicate cases, so Next always follows the
        // stored ids.
        validate();
    }

    /**
     * Enable or Disable the button Next
     */
    private void validate(){
        if (laboralInterface != null) {
            // Checks the stored ids rather than the labels or last_position, so any non-zero id
            // enables Next.
            boolean hayTema = (laboral.getTema1() != 0 || laboral.getTema2() != 0 || laboral.getTema3() != 0);
            laboralInterface.activeNext(hayTema);
        }
    }
}
