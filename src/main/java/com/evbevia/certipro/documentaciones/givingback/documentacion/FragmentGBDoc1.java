/*
 * Second step of the giving-back flow: builds the list of activity options for the circle stored
 * in the shared GivingBack record and shows it in a vertical RecyclerView. Each option pairs a
 * question string, an icon and a numeric id, and the ids run from 1 to 14 across circles 2 to 5.
 * When the adapter reports a selection, the value is saved to the record and the static interface
 * is asked to move to the next step.
 */
package com.evbevia.certipro.documentaciones.givingback.documentacion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.GivingBack;
import com.evbevia.certipro.models.ItemDocumentsList;
import com.evbevia.certipro.view.AdapterEducationList;

import java.util.ArrayList;
import java.util.List;

public class FragmentGBDoc1 extends Fragment {
    /**
     * Static callback shared by every instance; when it is unset, a selection is still saved but
     * the view does not change.
     */
    private static GivingBackInterface anInterface;
    private RecyclerView list_item;
    private GivingBack gb;

    public FragmentGBDoc1() {
    }

    public static void setInterface(GivingBackInterface i) {
        anInterface = i;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gb_doc_1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

        gb = GivingBack.getInstance();

        list_item = (RecyclerView) view.findViewById(R.id.recycler_items_gb);
        list_item.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        initComponents();
    }

    /**
     * Reads the circle once, when the view is created, so a later change to the circle does not
     * rebuild the list.
     */
    private void initComponents() {
        List<ItemDocumentsList> list = new ArrayList<>();

        switch (gb.getCircleSelect()) {
            // Circle 1 adds no options, so the list is shown empty; the same happens for any value
            // outside 1 to 5.
            case 1:
                break;
            case 2:
                // The third argument is an id that is unique across circles: 1 to 3 here, 4 to 5
                // for circle 3, 6 to 8 for circle 4 and 9 to 14 for circle 5.
                list.add(new ItemDocumentsList(R.string.fuiste_voluntario_en_alg_n_comit_de_pmi, R.mipmap.gv_voluntario_opcion1, 1));
                list.add(new ItemDocumentsList(R.string.fuiste_voluntario_en_alg_n_equipo_de_pmi, R.mipmap.gv_voluntario_opcion2, 2));
                list.add(new ItemDocumentsList(R.string.fuiste_voluntario_en_alg_n_papel_relacionado_con_pmi_o_en_alguna_organizaci_n_sin_fines_de_lucro, R.mipmap.gv_voluntario_opcion3, 3));
                break;
            case 3:
                list.add(new ItemDocumentsList(R.string.has_compartido_alguna_clase_curso_relacionado_con_project_management, R.mipmap.gv_compartir_opcion1, 4));
                list.add(new ItemDocumentsList(R.string.has_sido_mentor_de_alguien_en_alg_n_project_management, R.mipmap.gv_compartir_opcion2, 5));
                break;
            case 4:
                list.add(new ItemDocumentsList(R.string.has_realizado_alguna_presentaci_n_en_alg_n_evento_de_pmi, R.mipmap.gv_impartir_opcion1, 6));
                list.add(new ItemDocumentsList(R.string.has_presentado_alg_n_tema_de_project_management_en_alguna_conferencia_profecional, R.mipmap.gv_impartir_opcion2, 7));
                list.add(new ItemDocumentsList(R.string.has_presentado_alg_n_tema_de_project_management_dentro_de_tu_organizaci_n, R.mipmap.gv_impartir_opcion3, 8));
                break;
            case 5:
                list.add(new ItemDocumentsList(R.string.llegaste_a_escribir_alg_n_articulo_relacionado_con_project_management, R.mipmap.gv_crear_opcion1, 9));
                list.add(new ItemDocumentsList(R.string.impartiste_alguna_resentaci_n_de_project_management, R.mipmap.gv_crear_opcion2, 10));
                list.add(new ItemDocumentsList(R.string.impartiste_alg_n_seminario_de_project_management, R.mipmap.gv_crear_opcion3, 11));
                list.add(new ItemDocumentsList(R.string.escribiste_alg_n_blog_sobre_project_management, R.mipmap.gv_crear_opcion4, 12));
                list.add(new ItemDocumentsList(R.string.has_realizado_un_podcast_sobre_project_management, R.mipmap.gv_crear_opcion5, 13));
                list.add(new ItemDocumentsList(R.string.has_escrito_alg_n_libro_relacionado_con_project_management, R.mipmap.gv_crear_opcion6, 14));
                break;
        }

        // The adapter is built after the switch, so it always receives the finished list, even
        // when that list is empty.
        AdapterEducationList adapter = new AdapterEducationList(list, getContext());
        list_item.setAdapter(adapter);

        adapter.setSelected(new AdapterEducationList.OnItemSelected() {
            @Override
            public void onItemPositionSelected(int position) {
                // Stores the value the adapter passes to onItemPositionSelected; the record is
                // updated before changeNextView, so the next step can read it.
                gb.setListSelect(position);
                System.out.println("FragmentGBDoc1.onItemPositionSelected --> " + position);

                if (anInterface != null)
                    anInterface.changeNextView();
            }
        });
    }
}
