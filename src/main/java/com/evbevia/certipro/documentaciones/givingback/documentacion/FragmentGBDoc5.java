/*
 * Handles the hours entry: the watcher revalidates the text field after each change, and validate
 * parses it as an int, stores it on the shared GivingBack instance and enables or disables Next
 * through the static interface.
 */
package com.evbevia.certipro.documentaciones.givingback.documentacion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.GivingBack;
import com.evbevia.certipro.utils.Utils;

public class FragmentGBDoc5 extends Fragment {

    private EditText caja_horas;
    private GivingBack gb;
    private static GivingBackInterface anInterface;

    public static void setInterface(GivingBackInterface bi) {
        anInterface = bi;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gb_doc_5, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TypeFace.create().setActivity(getActivity()).change(view);
        gb = GivingBack.getInstance();

        caja_horas = (EditText) view.findViewById(R.id.caja_horas);
        caja_horas.addTextChangedListener(watcher);

        // Zero doubles as "not set", so a stored 0 leaves the field empty; setText already fires
        // the watcher, and the direct validate call covers the empty case so Next is switched off.
        if (gb.getHoras() != 0) caja_horas.setText(String.valueOf(gb.getHoras()));
        validate();
    }

    /**
     * Field initializers run when the fragment is constructed, so the watcher exists before
     * onViewCreated registers it.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            validate();
        }
    };

    /**
     * Does nothing while no interface is set, so hours are not stored in that case either. An
     * empty field, or text that is not an int such as a value above 2147483647, stores 0 and
     * disables Next.
     */
    private void validate() {

        if (anInterface != null) {

            if (!Utils.isEmpty(caja_horas)) {
                try {
                    // Hours are stored before Next is enabled, so the value is already in gb when
                    // the user moves on.
                    gb.setHoras(Integer.parseInt(Utils.getText(caja_horas)));
                    anInterface.activeNext(true);
                } catch (NumberFormatException e) {
                    anInterface.activeNext(false);
                    gb.setHoras(0);
                }
            } else {
                anInterface.activeNext(false);
                gb.setHoras(0);
            }
        }

    }

}
