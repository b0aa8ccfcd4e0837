/*
 * Shows the second step, a vertical RecyclerView of options for the category stored at step 0,
 * read from the shared Educacion model. Categories 1, 2 and 3 give four options each and category
 * 4 gives two, each made of a question string, an image and a number from 1 to 14 that is unique
 * across the categories. Choosing an option stores it in the model and asks the host to advance.
 */
package com.evbevia.certipro.documentaciones.educacion.documentacion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Educacion;
import com.evbevia.certipro.models.ItemDocumentsList;
import com.evbevia.certipro.view.AdapterEducationList;

import java.util.ArrayList;
import java.util.List;

public class FragmentEducationDoc1 extends Fragment {
    /**
     * Static callback set by the host when it creates this step; with no callback a choice is
     * stored but the flow stays on this step.
     */
    private static FragmentInterface fragmentInterface;
    private RecyclerView list_item;
    private Educacion educacion;

    public static void setFragmentInterface(FragmentInterface callback) {
        fragmentInterface = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_education_doc_1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        list_item = (RecyclerView) view.findViewById(R.id.list_item);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        list_item.setLayoutManager(mLinearLayoutManager);
        educacion = Educacion.getEducacion();
        initCompons();
    }

    /**
     * The third ItemDocumentsList argument numbers the options from 1 to 14 across categories, for
     * example 5 to 8 for category 2 and 13 to 14 for category 4. A circleSelect outside 1 to 4
     * matches no case and leaves the list empty.
     */
    private void initCompons() {
        System.out.println("FragmentEducationDoc1.setMenuVisibility --> " + educacion.getCircleSelect());
        List<ItemDocumentsList> itemToView = new ArrayList<>();
        switch (educacion.getCircleSelect()) {

            case 1:
                itemToView.add(new ItemDocumentsList(R.string.has_asistido_a_alg_n_evento_educativo_impartido_por_pmi, R.mipmap.educacion_curso_opcion1, 1));
                itemToView.add(new ItemDocumentsList(R.string.has_tomado_alg_n_curso_presencial_impartido_por_alg_n_instructor, R.mipmap.educacion_curso_opcion2, 2));
                itemToView.add(new ItemDocumentsList(R.string.has_tomado_alg_n_curso_de_aprendiz_je_en_linea, R.mipmap.educacion_curso_opcion3, 3));
                itemToView.add(new ItemDocumentsList(R.string.has_asistido_a_alguna_clase_en_el_colegio_o_universidad, R.mipmap.educacion_curso_opcion4, 4));
                break;

            case 2:
                itemToView.add(new ItemDocumentsList(R.string.has_leido_alg_n_libro_relacionado_con_project_management, R.mipmap.educacion_lectura_opcion1, 5));
                itemToView.add(new ItemDocumentsList(R.string.has_tenido_alg_n_articulo_relacionado_con_la_project_management, R.mipmap.educacion_lectura_opcion2, 6));
                itemToView.add(new ItemDocumentsList(R.string.has_le_do_alg_n_white_paper_relacionado_con_project_management, R.mipmap.educacion_lectura_opcion3, 7));
                itemToView.add(new ItemDocumentsList(R.string.has_leido_alg_n_blog_relacionado_con_project_management, R.mipmap.educacion_lectura_opcion4, 8));
                break;

            case 3:
                itemToView.add(new ItemDocumentsList(R.string.has_asistido_a_alguna_sesi_n_de_progectmanagement_com, R.mipmap.educacion_enlinea_opcion1, 9));
                itemToView.add(new ItemDocumentsList(R.string.has_tomado_alg_n_curso_de_e_learning_on_demand, R.mipmap.educacion_enlinea_opcion2, 10));
                itemToView.add(new ItemDocumentsList(R.string.has_tomado_alg_n_curso_e_learning_con_alguno_de_nuestros_partners, R.mipmap.educacion_enlinea_opcion3, 11));
                itemToView.add(new ItemDocumentsList(R.string.has_escuchado_alg_n_podcast_relacionado_con_project_management, R.mipmap.educacion_enlinea_opcion4, 12));
                break;

            case 4:
                itemToView.add(new ItemDocumentsList(R.string.has_asistido_a_alg_n_cap_tulo_de_pmi, R.mipmap.educacion_reuniones_opcion1, 13));
                itemToView.add(new ItemDocumentsList(R.string.has_asistido_a_alg_n_evento_de_pmi_congreso_conferencia_etc, R.mipmap.educacion_reuniones_opcion2, 14));

                break;
        }

        System.out.println("FragmentEducationDoc1.setMenuVisibility --> " + itemToView.size());
        AdapterEducationList adapterList = new AdapterEducationList(itemToView, getContext());
        list_item.setAdapter(adapterList);
        adapterList.notifyDataSetChanged();
        // The listener writes the value the adapter reports to setListSelect before advancing, so
        // the model already holds the choice when the next step is created.
        adapterList.setSelected(new AdapterEducationList.OnItemSelected() {
            @Override
            public void onItemPositionSelected(int position) {
                educacion.setListSelect(position);
                System.out.println("FragmentEducationDoc1.onItemPositionSelected --> " + position);
                if (null != fragmentInterface) {
                    fragmentInterface.changeNextView();
                }
            }
        });
    }
}
