/*
 * Shows one education record, found by the fechaDoc string passed as its argument. Views are bound
 * once in onViewCreated, but the data is filled in onResume, so returning from the edit activity
 * re-reads the record. Topic names come from the lista_edu_pdus array or from free text, and their
 * hours are summed into a total. Two switch methods turn category codes into label and icon pairs,
 * and dialogEditarPDUS builds a dialog pre-filled with the topics and their hours.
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
import com.evbevia.certipro.models.Educacion;
import com.evbevia.certipro.utils.RealmDB;

public class FragmentDashHistorialEducacionDetalle extends Fragment implements View.OnClickListener{

    private ProgressDialog pd;

    private ImageView btnEditarPDUS;
    private TextView detalle_edu_nombre,txt_fecha_doc,detalle_edu_horas,detalle_edu_impartio,detalle_edu_roles,detalle_edu_fecha_ini,detalle_edu_fecha_fin,detalle_edu_recomendado,txt_edu_img_1,txt_edu_img_2;
    private ImageView img_edu_1_1,img_edu_1_2;

    /**
     * Loaded by fillData and null when no record matches. onClick and dialogEditarPDUS both read
     * it.
     */
    private Educacion edu;

    /**
     * The parameter is the fechaDoc value, stored under "fechaDoc" and used by fillData as the
     * lookup key.
     */
    public static FragmentDashHistorialEducacionDetalle getInstance(String id) {
        Bundle bundle=new Bundle();
        bundle.putString("fechaDoc", id);
        FragmentDashHistorialEducacionDetalle frag=new FragmentDashHistorialEducacionDetalle();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dash_fragment_historial_educacion_detalle, conteiner, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

        detalle_edu_nombre          = (TextView) view.findViewById(R.id.detalle_edu_nombre);
        txt_fecha_doc               = (TextView) view.findViewById(R.id.txt_fecha_doc);
        detalle_edu_horas           = (TextView) view.findViewById(R.id.detalle_edu_horas);
        detalle_edu_impartio        = (TextView) view.findViewById(R.id.detalle_edu_impartio);
        detalle_edu_roles           = (TextView) view.findViewById(R.id.detalle_edu_roles);
        detalle_edu_fecha_ini       = (TextView) view.findViewById(R.id.detalle_edu_fecha_ini);
        detalle_edu_fecha_fin       = (TextView) view.findViewById(R.id.detalle_edu_fecha_fin);
        detalle_edu_recomendado     = (TextView) view.findViewById(R.id.detalle_edu_recomendado);
        txt_edu_img_1               = (TextView) view.findViewById(R.id.txt_edu_img_1);
        txt_edu_img_2               = (TextView) view.findViewById(R.id.txt_edu_img_2);
        img_edu_1_1                 = (ImageView) view.findViewById(R.id.img_edu_1_1);
        img_edu_1_2                 = (ImageView) view.findViewById(R.id.img_edu_1_2);

        view.findViewById(R.id.btn_back_detalle).setOnClickListener(this);
        btnEditarPDUS = (ImageView) view.findViewById(R.id.btnEditarPDUS);
        btnEditarPDUS.setOnClickListener(this);

        pd = new ProgressDialog(getContext());
        pd.setIndeterminate(true);
        pd.setCancelable(false);
    }// onViewCreated


    @Override
    public void onResume() {
        super.onResume();
        // Refilling on every resume picks up changes saved by ActivityEditarHistorial after the
        // user returns.
        fillData();
    }

    private void fillData() {
        // If no record matches, findFirst returns null and the whole fill is skipped, so the views
        // keep their layout defaults.
        edu = RealmDB.getInstance().getRealm().where(Educacion.class).equalTo("fechaDoc", getArguments().getString("fechaDoc")).findFirst();

        String[] rolesArray = getResources().getStringArray(R.array.lista_edu_pdus);
        if (edu != null) {

            detalle_edu_nombre.setText(edu.getCurso());
            txt_fecha_doc.setText(edu.getFechaDoc());
            detalle_edu_impartio.setText(edu.getImpartio());

            // Splits on "-" and shows the second part, a dash, then the first; "X-Y-Z" is shown as
            // "Y-X". The text needs at least one "-", otherwise fecha[1] throws
            // ArrayIndexOutOfBoundsException.
            String[] fecha = edu.getFechaInicio().split("-");
            detalle_edu_fecha_ini.setText(fecha[1] + "-" + fecha[0]);

            fecha = edu.getFechaFin().split("-");
            detalle_edu_fecha_fin.setText(fecha[1] + "-" + fecha[0]);

            detalle_edu_recomendado.setText(getString(edu.isRecomendado() ? R.string.radio_si : R.string.radio_no));

            // Each topic code works the same way. Code 0 marks an empty slot, which is skipped and
            // adds no hours. Code -1 means free text from getTemaNTxt. A positive code n means
            // rolesArray[n - 1]. Example: tema1=2 with hora1=5, tema2=-1 with hora2=3 and tema3=0
            // give horas 8 and text rolesArray[1] + ".\n" + tema2Txt.
            StringBuilder sb = new StringBuilder();
            int horas = 0;

            if (edu.getTema1() != 0) {
                horas += edu.getHora1();
                if (edu.getTema1() == -1)
                    sb.append(edu.getTema1Txt());
                else
                    sb.append(rolesArray[edu.getTema1() - 1]);
            }

            if (edu.getTema2() != 0) {
                horas += edu.getHora2();
                // The separator is added before topics 2 and 3 whether or not an earlier topic was
                // written, so a record with tema1 0 starts with ".\n". The closing "." is added
                // only when topic 3 is present.
                sb.append(".\n");
                if (edu.getTema2() == -1)
                    sb.append(edu.getTema2Txt());
                else
                    sb.append(rolesArray[edu.getTema2() - 1]);
            }

            if (edu.getTema3() != 0) {
                horas += edu.getHora3();
                sb.append(".\n");
                if (edu.getTema3() == -1)
                    sb.append(edu.getTema3Txt());
                else
                    sb.append(rolesArray[edu.getTema3() - 1]);
                sb.append(".");
            }

            detalle_edu_horas.setText(String.valueOf(horas));
            detalle_edu_roles.setText(sb.toString());

            // circleSelect drives the first label and icon, and listSelect drives the second.
            showImageType(edu.getCircleSelect());
            showTextType(edu.getListSelect());
        }
    }

    /**
     * Codes 1 to 4 each set a label and a matching icon. Any other value leaves both views as they
     * were.
     */
    private void showImageType(int i) {
        switch (i) {
            case 1:
                txt_edu_img_1.setText(getString(R.string.curso_de_formacion));
                img_edu_1_1.setImageResource(R.mipmap.dash_historial_educacion01);
                break;

            case 2:
                txt_edu_img_1.setText(getString(R.string.lectura));
                img_edu_1_1.setImageResource(R.mipmap.dash_historial_educacion02);
                break;

            case 3:
                txt_edu_img_1.setText(getString(R.string.en_linea_o_medios_digitales));
                img_edu_1_1.setImageResource(R.mipmap.dash_historial_educacion03);
                break;

            case 4:
                txt_edu_img_1.setText(getString(R.string.reuniones));
                img_edu_1_1.setImageResource(R.mipmap.dash_historial_educacion04);
                break;
        }
    }

    /**
     * Codes 1 to 14 each set a label and a matching icon in the second slot. Any other value
     * leaves both views as they were.
     */
    private void showTextType(int i) {
        switch (i) {
            case 1:
                txt_edu_img_2.setText(getString(R.string.evento_educativo));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_educacion05);
                break;

            case 2:
                txt_edu_img_2.setText(getString(R.string.curso_presencial_histo));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_educacion06);
                break;

            case 3:
                txt_edu_img_2.setText(getString(R.string.curso_linea));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_educacion07);
                break;

            case 4:
                txt_edu_img_2.setText(getString(R.string.clase_colegio));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_educacion08);
                break;

            case 5:
                txt_edu_img_2.setText(getString(R.string.lectura_libro));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_educacion09);
                break;

            case 6:
                txt_edu_img_2.setText(getString(R.string.lectura_articulo));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_educacion10);
                break;

            case 7:
                txt_edu_img_2.setText(getString(R.string.lectura_whitepaper));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_educacion11);
                break;

            case 8:
                txt_edu_img_2.setText(getString(R.string.lectura_blog));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_educacion12);
                break;

            case 9:
                txt_edu_img_2.setText(getString(R.string.sesion_project));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_educacion13);
                break;

            case 10:
                txt_edu_img_2.setText(getString(R.string.e_learning_on_demand));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_educacion14);
                break;

            case 11:
                txt_edu_img_2.setText(getString(R.string.e_learning));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_educacion15);
                break;

            case 12:
                txt_edu_img_2.setText(getString(R.string.podcast));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_educacion16);
                break;

            case 13:
                txt_edu_img_2.setText(getString(R.string.capitulo_pmi));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_educacion17);
                break;

            case 14:
                txt_edu_img_2.setText(getString(R.string.evento_pmi));
                img_edu_1_2.setImageResource(R.mipmap.dash_historial_educacion18);
                break;

        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnEditarPDUS:
                // Opens the editor with tipo 0 and the fechaDoc as id. This relies on edu having
                // been loaded by fillData; with no record found there is nothing to edit.
                if (edu == null) break;
                Intent intent = new Intent(getContext(), ActivityEditarHistorial.class);
                intent.putExtra("tipo", 0);
                intent.putExtra("id", edu.getFechaDoc());
                startActivity(intent);
                break;
            case R.id.btn_back_detalle:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Needs edu to be loaded, since it reads the record's topic codes directly. Topic names are
     * looked up as rolesArray[code - 1], the same as fillData's positive-code case. The topic 2
     * and topic 3 rows become visible only when their code is non-zero, and the hour fields are
     * pre-filled with the stored hours.
     */
    public void dialogEditarPDUS() {
        String[] rolesArray = getResources().getStringArray(R.array.lista_edu_pdus);
        View dialogo = LayoutInflater.from(getContext()).inflate(R.layout.pop_editar_pdus, null, false);
        // Declared final so the Cancel listener below can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(dialogo).create();
        Button btnAceptar = (Button) dialogo.findViewById(R.id.btnGuardarPDUS);
        Button btnCancelar = (Button) dialogo.findViewById(R.id.btnCancelarPDUS);

        EditText etTema1 = (EditText) dialogo.findViewById(R.id.etTema1);
        EditText etTema2 = (EditText) dialogo.findViewById(R.id.etTema2);
        EditText etTema3 = (EditText) dialogo.findViewById(R.id.etTema3);

        TextView tvTema1 = (TextView) dialogo.findViewById(R.id.tvTema1);
        TextView tvTema2 = (TextView) dialogo.findViewById(R.id.tvTema2);
        TextView tvTema3 = (TextView) dialogo.findViewById(R.id.tvTema3);

        LinearLayout layoutTema2 = (LinearLayout) dialogo.findViewById(R.id.layoutTema2);
        LinearLayout layoutTema3 = (LinearLayout) dialogo.findViewById(R.id.layoutTema3);

        if (edu.getTema1() != 0) {
            tvTema1.setText(rolesArray[edu.getTema1() - 1]);
            etTema1.setText(String.valueOf(edu.getHora1()));
        }
        if (edu.getTema2() != 0) {
            tvTema2.setText(rolesArray[edu.getTema2() - 1]);
            etTema2.setText(String.valueOf(edu.getHora2()));
            layoutTema2.setVisibility(View.VISIBLE);
        }
        if (edu.getTema3() != 0) {
            tvTema3.setText(rolesArray[edu.getTema3() - 1]);
            etTema3.setText(String.valueOf(edu.getHora3()));
            layoutTema3.setVisibility(View.VISIBLE);
        }

        // Cancel only closes the dialog; nothing is written to the record.
        btnCancelar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }

        });

        dialog.show();
    }
}
