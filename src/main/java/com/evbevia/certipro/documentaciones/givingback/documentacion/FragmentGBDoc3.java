/*
 * Step of the giving-back flow that asks for the title of the project, activity, presentation or
 * content, with the wording chosen from the stored circle. Like the organisation step, a
 * TextWatcher runs validar after every change. validar toggles the next action through the static
 * interface and saves the text as the project in the shared GivingBack record.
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

public class FragmentGBDoc3 extends Fragment {
    private static GivingBackInterface anInterface;
    private GivingBack gb;
    private TextView txt_gv_proyecto;
    private EditText caja_proyecto;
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
        return inflater.inflate(R.layout.fragment_gb_doc_3, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

        gb = GivingBack.getInstance();

        txt_gv_proyecto = (TextView) view.findViewById(R.id.txt_gv_proyecto);
        caja_proyecto = (EditText) view.findViewById(R.id.caja_proyecto);

        // The listener is added before setText, so restoring the saved project runs validar and
        // saves it again.
        caja_proyecto.addTextChangedListener(watcher);

        caja_proyecto.setText(gb.getProyecto());

        initComponents();

        validar();

    }

    private void initComponents() {
        // Starts empty, so a circle outside 1 to 5 leaves the label blank.
        String preg = "";
        // Each question joins three resources with spaces. Circles 3 and 4 share the presentation
        // wording, and circle 1 opens with a different resource from circles 2 and 5.
        switch (gb.getCircleSelect()) {
            case 1:
                preg = getString(R.string.cual_es_el_2) + " " + getString(R.string.titulo) + " " + getString(R.string.del_proyecto_preg);
                break;
            case 2:
                preg = getString(R.string.cual_es_el) + " " + getString(R.string.titulo) + " " + getString(R.string.de_la_actividad_proyecto);
                break;
            case 3:
            case 4:
                preg = getString(R.string.cual_es_el_gv) + " " + getString(R.string.titulo_o_topic) + " " + getString(R.string.de_tu_presentacion);
                break;
            case 5:
                preg = getString(R.string.cual_es_el) + " " + getString(R.string.titulo) + " " + getString(R.string.de_tu_contenido);
                break;
        }

        txt_gv_proyecto.setText(preg);
    }

    /**
     * Next is enabled only when Utils.isEmpty reports the box as not empty. The text is saved on
     * every call, whether or not it is empty.
     */
    private void validar() {
        if (anInterface != null)
            anInterface.activeNext(!Utils.isEmpty(caja_proyecto));

        gb.setProyecto(Utils.getText(caja_proyecto));
    }
}
