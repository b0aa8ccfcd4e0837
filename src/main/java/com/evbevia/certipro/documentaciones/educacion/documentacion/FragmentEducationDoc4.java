/*
 * Lets the user fill up to three topic slots of the shared Educacion record and drop them again.
 * Picks come from a list that MainEducacion passes to onItemListSelected. onViewCreated binds the
 * views, registers this fragment as the list receiver and calls containValue, which shows the
 * slots that already hold text. Picks and drops update the slot views, the record's topic number
 * and text, and last_position together. After every change validate tells the static
 * fragmentInterface whether Next may be on, which is when at least one slot holds a nonzero topic
 * number.
 */
package com.evbevia.certipro.documentaciones.educacion.documentacion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevia.certipro.R;
import com.evbevia.certipro.documentaciones.OnItemSelectedList;
import com.evbevia.certipro.documentaciones.educacion.MainEducacion;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Educacion;
import com.evbevia.certipro.pops.PopUpGeneric;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.CertiToast;

public class FragmentEducationDoc4 extends Fragment
        implements
        View.OnClickListener,OnItemSelectedList {

    /**
     * Static, so all instances share it; it is set through setFragmentInterface and every use
     * checks it for null.
     */
    private static FragmentInterface fragmentInterface;
    private TextView op1,op2,op3;
    private LinearLayout l1,l2,l3;
    private Educacion educacion;
    /**
     * Count of slots filled. containValue counts the restored ones, it goes up on each accepted
     * pick and down on each drop, and onItemListSelected allows at most 3.
     */
    private int last_position = 0;

    public static void setFragmentInterface(FragmentInterface fragmentInterface) {
        FragmentEducationDoc4.fragmentInterface = fragmentInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_education_doc_4, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        // Registers this instance so that list picks reach onItemListSelected.
        MainEducacion.setOnItemSelectedList(this);
        l1 = (LinearLayout) view.findViewById(R.id.lay_resp_1);
        l2 = (LinearLayout) view.findViewById(R.id.lay_resp_2);
        l3 = (LinearLayout) view.findViewById(R.id.lay_resp_3);
        op1 = (TextView) view.findViewById(R.id.txt_option_1);
        op2 = (TextView) view.findViewById(R.id.txt_option_2);
        op3 = (TextView) view.findViewById(R.id.txt_option_3);
        view.findViewById(R.id.btn_seleccionar).setOnClickListener(this);
        view.findViewById(R.id.btn_drop_1).setOnClickListener(this);
        view.findViewById(R.id.btn_drop_2).setOnClickListener(this);
        view.findViewById(R.id.btn_drop_3).setOnClickListener(this);
        // Educacion.getEducacion() gives the record that the other step fragments also read and
        // write, so topics set here are seen by them.
        educacion = Educacion.getEducacion();
        containValue();
    }

    private void containValue() {
        // Reset first so a recreated view counts only what the record now holds; each slot is
        // counted by its text, not by its topic number.
        last_position = 0;
        if (!Utils.isEmpty(this.educacion.getTema1Txt())){
            l1.setVisibility(View.VISIBLE);
            op1.setText(this.educacion.getTema1Txt());
            last_position++;
        } else {
            l1.setVisibility(View.GONE);
        }
        if (!Utils.isEmpty(this.educacion.getTema2Txt())){
            l2.setVisibility(View.VISIBLE);
            op2.setText(this.educacion.getTema2Txt());
            last_position++;
        } else {
            l2.setVisibility(View.GONE);
        }
        if (!Utils.isEmpty(this.educacion.getTema3Txt())){
            l3.setVisibility(View.VISIBLE);
            op3.setText(this.educacion.getTema3Txt());
            last_position++;
        } else {
            l3.setVisibility(View.GONE);
        }
        validate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_seleccionar:
                // This button only opens or closes the topic list; the pick itself arrives later
                // in onItemListSelected.
                if (fragmentInterface != null)
                    fragmentInterface.toggleDrawerList();
                break;
            case R.id.btn_drop_1:
                // Dropping hides the slot and stores 0, the value that the duplicate check and
                // validate treat as empty. The hidden slot is then the first GONE one, so the next
                // pick refills it.
                l1.setVisibility(View.GONE);
                op1.setText(null);
                educacion.setTema1(0);
                educacion.setTema1Txt(null);
                last_position--;
                validate();
                break;
            case R.id.btn_drop_2:
                l2.setVisibility(View.GONE);
                op2.setText(null);
                educacion.setTema2(0);
                educacion.setTema2Txt(null);
                last_position--;
                validate();
                break;
            case R.id.btn_drop_3:
                l3.setVisibility(View.GONE);
                op3.setText(null);
                educacion.setTema3(0);
                educacion.setTema3Txt(null);
                last_position--;
                validate();
                break;
        }

    }

    @Override
    public void onItemListSelected(String value, int position) {
        System.out.println("FragmentEducationDoc4.onItemListSelected --> " + value + " --> " + position);
        if (last_position < 3 ){
            // List indexes are shifted up by one, so index 0 is stored as 1 and never matches the
            // 0 of an empty slot; -1 is kept as it is.
            position = position == -1? position: position + 1;
            // Example: slot 1 holds 5 and a pick at index 4 becomes 5. It matches, so only the
            // toast is shown and last_position is unchanged.
            if (educacion.getTema1() == position || educacion.getTema2() == position || educacion.getTema3() == position){
                CertiToast.make(getContext(),R.string.selecciona_un_tema_diferente,Toast.LENGTH_SHORT).show();
            } else {
                last_position++;
                // The first hidden slot wins, so with slot 2 dropped a new pick goes to slot 2
                // even if slot 3 is empty too.
                if (l1.getVisibility() == View.GONE){
                    l1.setVisibility(View.VISIBLE);
                    op1.setText(value);
                    educacion.setTema1(position);
                    educacion.setTema1Txt(value);
                } else if (l2.getVisibility() == View.GONE) {
                    l2.setVisibility(View.VISIBLE);
                    op2.setText(value);
                    educacion.setTema2(position);
                    educacion.setTema2Txt(value);
                } else if (l3.getVisibility() == View.GONE) {
                    l3.setVisibility(View.VISIBLE);
                    op3.setText(value);
                    educacion.setTema3(position);
                    educacion.setTema3Txt(value);
                }
            }
        } else {
            // With three slots already filled no slot is changed; instead PopUpGeneric is started
            // with viewSelected 1 under request code 1217.
            Intent i = new Intent(getContext(), PopUpGeneric.class);
            i.putExtra("viewSelected", 1);
            startActivityForResult(i,1217);
        }
        // Runs on every path, including the duplicate and full cases.
        validate();
    }

    private void validate(){
        // Next is on when any of the three topic numbers is nonzero.
        if (fragmentInterface != null)
            fragmentInterface.activeNext(!(educacion.getTema1() == 0 && educacion.getTema2() == 0 && educacion.getTema3() == 0));
    }
}
