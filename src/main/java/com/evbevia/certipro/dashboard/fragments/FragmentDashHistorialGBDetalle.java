/*
 * Shows one GivingBack record, found in Realm by the fechaDoc string that getInstance stores in
 * the fragment arguments, and offers a back button and an edit button. onViewCreated only binds
 * views and listeners. fillData runs on every onResume, so the record is read again each time the
 * screen returns, for example after the edit activity closes. Two integer codes on the record
 * choose a label and icon pair for each of two image slots. The edit button opens
 * ActivityEditarHistorial with the record's fechaDoc.
 */
package com.evbevia.certipro.dashboard.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.GivingBack;
import com.evbevia.certipro.utils.RealmDB;

public class FragmentDashHistorialGBDetalle extends Fragment implements View.OnClickListener{

    /**
     * Set by the latest fillData. It is null before the first fill or when no record has the
     * requested fechaDoc, and onClick and dialogEditarPDUS read it.
     */
    private GivingBack gb;

    private ImageView img_edu_1_1,img_edu_1_2,btnEditarPDUS;
    private TextView detalle_edu_nombre, txt_fecha_doc, detalle_edu_horas, txt_edu_img_1, detalle_edu_impartio,
    txt_edu_img_2, detalle_edu_fecha_ini, detalle_edu_fecha_fin;

    private ProgressDialog pd;


    /**
     * Stores fechaDoc under the "fechaDoc" argument key, which fillData reads back. The arguments
     * Bundle is kept by the framework when the fragment is recreated, so the key survives and a
     * constructor parameter would not.
     */
    public static FragmentDashHistorialGBDetalle getInstance(String fechaDoc){

        Bundle params = new Bundle();
        params.putString("fechaDoc", fechaDoc);

        FragmentDashHistorialGBDetalle fragment = new FragmentDashHistorialGBDetalle();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dash_fragment_historial_gb_detalle, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

        img_edu_1_1 = (ImageView) view.findViewById(R.id.img_edu_1_1);
        img_edu_1_2 = (ImageView) view.findViewById(R.id.img_edu_1_2);

        detalle_edu_nombre = (TextView) view.findViewById(R.id.detalle_edu_nombre);
        txt_fecha_doc = (TextView) view.findViewById(R.id.txt_fecha_doc);
        detalle_edu_horas = (TextView) view.findViewById(R.id.detalle_edu_horas);

        txt_edu_img_1 = (TextView) view.findViewById(R.id.txt_edu_img_1);
        txt_edu_img_2 = (TextView) view.findViewById(R.id.txt_edu_img_2);
        detalle_edu_impartio = (TextView) view.findViewById(R.id.detalle_edu_impartio);
        detalle_edu_fecha_ini = (TextView) view.findViewById(R.id.detalle_edu_fecha_ini);
        detalle_edu_fecha_fin = (TextView) view.findViewById(R.id.detalle_edu_fecha_fin);

        // The back button needs no field. onClick tells it apart from the edit button by its id.
        view.findViewById(R.id.btn_back_detalle).setOnClickListener(this);

        btnEditarPDUS=view.findViewById(R.id.btnEditarPDUS);
        btnEditarPDUS.setOnClickListener(this);

        pd = new ProgressDialog(getContext());
        pd.setIndeterminate(true);
        pd.setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Filling here rather than in onViewCreated means edits saved elsewhere appear when the
        // user comes back to this screen.
        fillData();
    }

    private void fillData(){

        // findFirst gives the first match or null, and only a non-null result updates the views.
        // getArguments must hold "fechaDoc", which getInstance guarantees.
        gb = RealmDB.getInstance().getRealm().where(GivingBack.class).equalTo("fechaDoc", getArguments().getString("fechaDoc")).findFirst();

        if (gb!=null){
            detalle_edu_nombre.setText(gb.getProyecto());
            txt_fecha_doc.setText(gb.getFechaDoc());
            detalle_edu_horas.setText(String.valueOf(gb.getHoras()));
            detalle_edu_impartio.setText(gb.getOrganizacion());

            // The stored start date must contain at least one "-". Only the first two parts are
            // shown, in swapped order: "aa-bb-cc" is displayed as "bb-aa".
            String[] fecha = gb.getFechaInicio().split("-");

            detalle_edu_fecha_ini.setText(fecha[1]+"-"+fecha[0]);

            fecha = gb.getFechaFin().split("-");

            detalle_edu_fecha_fin.setText(fecha[1]+"-"+fecha[0]);

            // circleSelect fills the first slot and listSelect fills the second.
            showCircleSelected(gb.getCircleSelect());
            showListSelected(gb.getListSelect());
        }



    }

    /**
     * Maps codes 1 to 5 to a label and an icon in the first slot. The icons are not in code order:
     * code 3 uses gv05 and code 5 uses gv02. Any other code leaves the slot as the layout or an
     * earlier fill left it.
     */
    private void showCircleSelected(int position) {
        switch (position) {
            case 1:
                txt_edu_img_1.setText(getString(R.string.practicante_title));
                img_edu_1_1.setImageResource(R.mipmap.dash_historial_gv01);
                break;
            case 2:
                txt_edu_img_1.setText(getString(R.string.voluntario));
                img_edu_1_1.setImageResource(R.mipmap.dash_historial_gv03);
                break;
            case 3:
                txt_edu_img_1.setText(getString(R.string.comparti_conocimiento));
                img_edu_1_1.setImageResource(R.mipmap.dash_historial_gv05);
                break;
            case 4:
                txt_edu_img_1.setText(getString(R.string.impartir_presentaciones));
                img_edu_1_1.setImageResource(R.mipmap.dash_historial_gv04);
                break;
            case 5:
                txt_edu_img_1.setText(getString(R.string.crear_contenido));
                img_edu_1_1.setImageResource(R.mipmap.dash_historial_gv02);
                break;
        }
    }

    /**
     * Both second-slot views are made visible before the switch, so a code other than 0 always
     * shows them. Codes 1 to 14 map in order to icons gv06 to gv19, and a code outside 0 to 14
     * keeps whatever label and icon the slot already had.
     */
    private void showListSelected(int position){
        txt_edu_img_2.setVisibility(View.VISIBLE);
        img_edu_1_2.setVisibility(View.VISIBLE);
        switch (position) {
            case 1:
                txt_edu_img_2.setText(getString(R.string.voluntario_comite));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_gv06);
                break;
            case 2:
                txt_edu_img_2.setText(getString(R.string.voluntario_equipo));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_gv07);
                break;
            case 3:
                txt_edu_img_2.setText(getString(R.string.voluntario_organizacion));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_gv08);
                break;
            case 4:
                txt_edu_img_2.setText(getString(R.string.impartir_clase));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_gv09);
                break;
            case 5:
                txt_edu_img_2.setText(getString(R.string.mentor));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_gv10);
                break;
            case 6:
                txt_edu_img_2.setText(getString(R.string.presentacion_evento));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_gv11);
                break;
            case 7:
                txt_edu_img_2.setText(getString(R.string.presentacion_conferencia));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_gv12);
                break;
            case 8:
                txt_edu_img_2.setText(getString(R.string.presentacion_organizacion));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_gv13);
                break;
            case 9:
                txt_edu_img_2.setText(getString(R.string.escribiste_articulo));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_gv14);
                break;
            case 10:
                txt_edu_img_2.setText(getString(R.string.impartir_presentacion));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_gv15);
                break;
            case 11:
                txt_edu_img_2.setText(getString(R.string.impartir_seminario));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_gv16);
                break;
            case 12:
                txt_edu_img_2.setText(getString(R.string.escribir_blog));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_gv17);
                break;
            case 13:
                txt_edu_img_2.setText(getString(R.string.podcast));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_gv18);
                break;
            case 14:
                txt_edu_img_2.setText(getString(R.string.escribir_libro));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_gv19);
                break;
            case 0:
                // Hidden only while listSelect is 0; a later resume that loads a non-zero
                // listSelect shows them again.
                txt_edu_img_2.setVisibility(View.GONE);
                img_edu_1_2.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_detalle:
                // Hands back navigation to the activity instead of removing the fragment itself.
                getActivity().onBackPressed();
                break;
            case R.id.btnEditarPDUS:
                // With no record found by fillData there is nothing to edit.
                if (gb == null) break;
                Intent iEditar=new Intent(getContext(), ActivityEditarHistorial.class);
                iEditar.putExtra("tipo",2);
                // gb is set once fillData has found the record. Tipo 2 marks this screen; the
                // Laboral detail sends tipo 1 to the same activity.
                iEditar.putExtra("id",gb.getFechaDoc());
                startActivity(iEditar);
                break;
        }
    }
    /**
     * Builds and shows a pop_editar_pdus dialog. When the project name is non-null, it puts that
     * name and the hours into the first topic row, and both buttons only close the dialog. It
     * reads gb without a null check, so it needs fillData to have found the record.
     */
    public void dialogEditarPDUS(){
        String temas[]=getResources().getStringArray(R.array.lista_edu_pdus);
        LayoutInflater inflater=LayoutInflater.from(getContext());
        View view=inflater.inflate(R.layout.pop_editar_pdus,null,false);
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        builder.setView(view);
        final AlertDialog dialog=builder.create();
        Button btnGuardar=(Button)view.findViewById(R.id.btnGuardarPDUS);
        Button btnCancelar=(Button)view.findViewById(R.id.btnCancelarPDUS);
        EditText etHoras1=(EditText)view.findViewById(R.id.etTema1);
        EditText etHoras2=(EditText)view.findViewById(R.id.etTema2);
        EditText etHoras3=(EditText)view.findViewById(R.id.etTema3);
        TextView tvnTema1=(TextView)view.findViewById(R.id.tvTema1);
        TextView tvnTema2=(TextView)view.findViewById(R.id.tvTema2);
        TextView tvnTema3=(TextView)view.findViewById(R.id.tvTema3);
        final LinearLayout layoutTema2 = (LinearLayout)view.findViewById(R.id.layoutTema2);
        LinearLayout layoutTema3 = (LinearLayout)view.findViewById(R.id.layoutTema3);

        if (gb.getProyecto()!=null) {
            tvnTema1.setText(gb.getProyecto());
            etHoras1.setText(String.valueOf(gb.getHoras()));
        }
        btnGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
