/*
 * Step of the giving-back flow that asks for the organisation name. The question wording depends
 * on the stored circle, and every edit is written back to the shared GivingBack record. A
 * TextWatcher calls validar after each change; validar enables or disables the next action through
 * the static interface and saves the text as the organisation. onViewCreated attaches the watcher
 * before restoring the saved value, so the restore already runs validar, and the explicit call
 * after initComponents repeats it.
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
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.GivingBack;
import com.evbevia.certipro.utils.Utils;

public class FragmentGBDoc2 extends Fragment {
    private static GivingBackInterface anInterface;
    private GivingBack gb;
    private TextView txt_gv_primer_1;
    private EditText caja_organizacion;
    /**
     * Only afterTextChanged does anything; the other two callbacks are empty.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            validar();
        }
    };

    public static void setInterface(GivingBackInterface i) {
        anInterface = i;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gb_doc_2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

        gb = GivingBack.getInstance();

        txt_gv_primer_1 = (TextView) view.findViewById(R.id.txt_gv_primer_1);
        caja_organizacion = (EditText) view.findViewById(R.id.caja_organizacion);

        // Attached before setText, so restoring a saved value also validates it and saves it
        // again.
        caja_organizacion.addTextChangedListener(watcher);

        caja_organizacion.setText(gb.getOrganizacion());

        initComponents();

        validar();
    }

    private void initComponents() {
        StringBuilder builder;
        // Builds the question from string resources joined by spaces. Circles 2 and 5 produce the
        // same text, circles 3 and 4 share another, and any other value clears the label.
        switch (gb.getCircleSelect()) {
            case 1:
                builder = new StringBuilder(getString(R.string.cual_es_el));
                builder.append(" ").append(getString(R.string.nombre)).append(" ").append(getString(R.string.de_la_organizacion)).append(" ").append(getString(R.string.para_la_que_fue_realizado));

                txt_gv_primer_1.setText(builder.toString());
                break;
            case 2:
                builder = new StringBuilder(getString(R.string.cual_es_el_nombre_de_la));
                builder.append(" ").append(getString(R.string.organizacion_preg));

                txt_gv_primer_1.setText(builder.toString());
                break;
            case 3:
            case 4:
                builder = new StringBuilder(getString(R.string.cual_es_el_nombre_de_la));
                builder.append(" ").append(getString(R.string.sede_preg));

                txt_gv_primer_1.setText(builder.toString());
                break;
            case 5:
                builder = new StringBuilder(getString(R.string.cual_es_el_nombre_de_la));
                builder.append(" ").append(getString(R.string.organizacion_preg));

                txt_gv_primer_1.setText(builder.toString());
                break;
            default:
                txt_gv_primer_1.setText("");
                break;
        }
    }

    /**
     * Next is enabled only when Utils.isEmpty reports the box as not empty. The text is saved on
     * every call, whether or not it is empty.
     */
    private void validar() {
        if (anInterface != null)
            anInterface.activeNext(!Utils.isEmpty(caja_organizacion));

        gb.setOrganizacion(Utils.getText(caja_organizacion));
    }
}
