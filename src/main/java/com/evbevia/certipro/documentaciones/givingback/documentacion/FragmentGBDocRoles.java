/*
 * Lets the user pick up to three different topics from the host's drawer list, shows each pick in
 * one of three slots, and stores both its id and its text in the shared GivingBack instance. When
 * its view is created it registers itself with MainGivingBack as the receiver of list picks, then
 * rebuilds the slots from GivingBack. The host must call setInterface before showing it: the
 * select button asks the host to toggle the drawer, and picks come back through
 * onItemListSelected. Each change ends in validate, which tells the host whether Next may be used.
 */
package com.evbevia.certipro.documentaciones.givingback.documentacion;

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
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.GivingBack;
import com.evbevia.certipro.pops.PopUpGeneric;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.CertiToast;

public class FragmentGBDocRoles extends Fragment implements View.OnClickListener,OnItemSelectedList {

    private LinearLayout layResp1, layResp2, layResp3;
    private TextView txtOption1, txtOption2, txtOption3;
    private GivingBack givingBack;
    /**
     * Static, so all instances share it; MainGivingBack.selectView sets it just before replacing
     * the container with this fragment.
     */
    private static GivingBackInterface anInterface;
    /**
     * Counts the slots shown: containValue counts the restored ones, and it goes up on each add
     * and down on each drop made here. Once it reaches 3, further picks open the pop-up instead of
     * filling a slot.
     */
    private int last_position = 0;

    public static void setInterface(GivingBackInterface anInterface) {
        FragmentGBDocRoles.anInterface = anInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gb_doc_roles, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

        givingBack = GivingBack.getInstance();
        // The receiver is a static field in the activity, so this call replaces any receiver
        // registered before it.
        MainGivingBack.setOnItemSelectedList(this);

        layResp1 = (LinearLayout) view.findViewById(R.id.lay_resp_1);
        layResp2 = (LinearLayout) view.findViewById(R.id.lay_resp_2);
        layResp3 = (LinearLayout) view.findViewById(R.id.lay_resp_3);
        txtOption1 = (TextView) view.findViewById(R.id.txt_option_1);
        txtOption2 = (TextView) view.findViewById(R.id.txt_option_2);
        txtOption3 = (TextView) view.findViewById(R.id.txt_option_3);

        view.findViewById(R.id.btn_seleccionar).setOnClickListener(this);
        view.findViewById(R.id.btn_drop_1).setOnClickListener(this);
        view.findViewById(R.id.btn_drop_2).setOnClickListener(this);
        view.findViewById(R.id.btn_drop_3).setOnClickListener(this);
        containValue();
    }

    /**
     * Rebuilds the slots from the stored texts only: a slot with empty text is hidden even if its
     * id is set, and the counter is recomputed from scratch, so two stored texts give
     * last_position 2.
     */
    private void containValue(){
        last_position = 0;
        if(!Utils.isEmpty(givingBack.getTema1Txt())){
            layResp1.setVisibility(View.VISIBLE);
            txtOption1.setText(givingBack.getTema1Txt());
            last_position++;
        }else{
            layResp1.setVisibility(View.GONE);
        }

        if(!Utils.isEmpty(givingBack.getTema2Txt())){
            layResp2.setVisibility(View.VISIBLE);
            txtOption2.setText(givingBack.getTema2Txt());
            last_position++;
        }else{
            layResp2.setVisibility(View.GONE);
        }

        if(!Utils.isEmpty(givingBack.getTema3Txt())){
            layResp3.setVisibility(View.VISIBLE);
            txtOption3.setText(givingBack.getTema3Txt());
            last_position++;
        }else{
            layResp3.setVisibility(View.GONE);
        }
        validate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_drop_1:
                layResp1.setVisibility(View.GONE);
                txtOption1.setText(null);
                // Id 0 marks the slot as empty for both the duplicate check and validate.
                givingBack.setTema1(0);
                givingBack.setTema1Txt(null);
                last_position--;
                validate();
                break;
            case R.id.btn_drop_2:
                layResp2.setVisibility(View.GONE);
                txtOption2.setText(null);
                givingBack.setTema2(0);
                givingBack.setTema2Txt(null);
                last_position--;
                validate();
                break;
            case R.id.btn_drop_3:
                layResp3.setVisibility(View.GONE);
                txtOption3.setText(null);
                givingBack.setTema3(0);
                givingBack.setTema3Txt(null);
                last_position--;
                validate();
                break;
            case R.id.btn_seleccionar:
                if(anInterface!=null) {
                    anInterface.toggleDrawerListMain();
                }
                break;
        }
    }

    @Override
    public void onItemListSelected(String value,int position) {
        // With three slots in use, a further pick fills nothing and opens the pop-up instead.
        if(last_position<3){
            // List rows arrive 0-based and are shifted so that 0 can mean empty; row 2 is stored
            // as id 3. Free text arrives as -1 and is kept, so while one slot holds -1 another
            // free-text entry matches it and is refused.
            if(position!=-1){
                position++;
            }
            // A duplicate pick shows a toast and leaves the counter and the slots unchanged.
            if(givingBack.getTema1()==position || givingBack.getTema2()==position || givingBack.getTema3()==position){
                CertiToast.make(getContext(), R.string.selecciona_un_tema_diferente, Toast.LENGTH_SHORT).show();
            }else {
                last_position++;
                // Fills the first hidden slot in the order 1, 2, 3, so after slot 1 is dropped the
                // next pick goes back into slot 1.
                if (layResp1.getVisibility() == View.GONE) {
                    layResp1.setVisibility(View.VISIBLE);
                    txtOption1.setText(value);
                    givingBack.setTema1(position);
                    givingBack.setTema1Txt(value);
                } else if (layResp2.getVisibility() == View.GONE) {
                    layResp2.setVisibility(View.VISIBLE);
                    txtOption2.setText(value);
                    givingBack.setTema2(position);
                    givingBack.setTema2Txt(value);
                } else if (layResp3.getVisibility() == View.GONE) {
                    layResp3.setVisibility(View.VISIBLE);
                    txtOption3.setText(value);
                    givingBack.setTema3(position);
                    givingBack.setTema3Txt(value);
                }
            }
        }else{
            // The request code 1217 is the same one the host activity uses for its own pop-up.
            Intent i = new Intent(getContext(), PopUpGeneric.class);
            i.putExtra("viewSelected",1);
            startActivityForResult(i,1217);
        }
        // Runs on every path, including a rejected or overflowing pick.
        validate();
    }

    /**
     * Any non-zero id, including -1 for free text, enables Next; all three at 0 disable it.
     */
    private void validate(){
        if(anInterface!=null) {
            anInterface.activeNext(givingBack.getTema1()!=0||givingBack.getTema2()!=0||givingBack.getTema3()!=0);
        }
    }
}
