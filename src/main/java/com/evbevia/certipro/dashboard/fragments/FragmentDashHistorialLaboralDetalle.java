/*
 * Shows one Laboral record, found in Realm by the fechaDoc argument, in one of two states chosen
 * by whether the record has an end date. A finished record shows its end date, a role text built
 * from up to three topics, the total of their hours and an edit button. An in-progress record
 * shows pending labels, zero hours and a button that opens MainLaboral to finish documenting it.
 * fillData runs on every onResume, and each branch sets again the visibilities and colors the
 * other branch changes, so a record that changes state between visits never keeps the old styling.
 */
package com.evbevia.certipro.dashboard.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import com.evbevia.certipro.documentaciones.laboral.MainLaboral;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Laboral;
import com.evbevia.certipro.utils.RealmDB;

public class FragmentDashHistorialLaboralDetalle extends Fragment implements View.OnClickListener {

    /**
     * Root view kept so that fillData can reach the hours caption, which has no field of its own.
     */
    private View v;

    private Laboral lab;

    private TextView detalle_labo_nombre, detalle_labo_status, txt_fecha_doc, detalle_labo_horas, detalle_labo_organizacion,
            detalle_labo_roles, detalle_labo_fecha_ini, detalle_labo_fecha_fin;

    private Button detalle_btn_ter_documentar;
    private ImageView btnEditarPDUS;
    private ProgressDialog pd;

    /**
     * Copied from the record on each successful fill and sent to MainLaboral. It stays null until
     * a record is found.
     */
    private String fechaDoc;


    /**
     * Stores fechaDoc under the "fechaDoc" argument key that fillData reads. The arguments Bundle
     * survives when the framework recreates the fragment.
     */
    public static FragmentDashHistorialLaboralDetalle getInstance(String fechaDoc){

        Bundle params = new Bundle();
        params.putString("fechaDoc", fechaDoc);

        FragmentDashHistorialLaboralDetalle fragment = new FragmentDashHistorialLaboralDetalle();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dash_fragment_historial_laboral_detalle, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

        v = view;

        detalle_labo_nombre = (TextView) view.findViewById(R.id.detalle_labo_nombre);
        detalle_labo_status = (TextView) view.findViewById(R.id.detalle_labo_status);
        txt_fecha_doc = (TextView) view.findViewById(R.id.txt_fecha_doc);
        detalle_labo_horas = (TextView) view.findViewById(R.id.detalle_labo_horas);
        detalle_labo_organizacion = (TextView) view.findViewById(R.id.detalle_labo_organizacion);
        detalle_labo_roles = (TextView) view.findViewById(R.id.detalle_labo_roles);
        detalle_labo_fecha_ini = (TextView) view.findViewById(R.id.detalle_labo_fecha_ini);
        detalle_labo_fecha_fin = (TextView) view.findViewById(R.id.detalle_labo_fecha_fin);
        detalle_btn_ter_documentar = (Button) view.findViewById(R.id.detalle_btn_ter_documentar);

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
        fillData();
    }

    private void fillData(){

        // findFirst gives the first record with this fechaDoc or null, and with null, no view is
        // touched.
        lab = RealmDB.getInstance().getRealm().where(Laboral.class).equalTo("fechaDoc", getArguments().getString("fechaDoc")).findFirst();

        if (lab!=null){

            fechaDoc = lab.getFechaDoc();

            // Total of the hours of every topic present. Only the finished branch adds to it.
            int horas = 0;

            // Topic codes from 1 upward index this array at code minus one, so code 1 reads
            // labo[0].
            String[] labo = getResources().getStringArray(R.array.lista_laboral);

            detalle_labo_nombre.setText(lab.getProyecto());
            txt_fecha_doc.setText(lab.getFechaDoc());

            detalle_labo_organizacion.setText(lab.getOrganizacion());

            // The start date needs at least one "-", and its first two parts are shown swapped:
            // "aa-bb" becomes "bb-aa".
            String[] fecha = lab.getFechaInicio().split("-");

            detalle_labo_fecha_ini.setText(fecha[1]+"-"+fecha[0]);


            if (lab.getFechaFin()!=null){
                detalle_labo_status.setText(R.string.finalizado);
                detalle_labo_status.setTextColor(Color.parseColor("#1c75ba"));
                detalle_btn_ter_documentar.setVisibility(View.GONE);
                // A record finished since the last fill loses the in-progress look.
                btnEditarPDUS.setVisibility(View.VISIBLE);
                // Resets to the start date's colors, which this code never changes, undoing the
                // colors that the in-progress branch applies.
                detalle_labo_fecha_fin.setTextColor(detalle_labo_fecha_ini.getTextColors());
                detalle_labo_roles.setTextColor(detalle_labo_fecha_ini.getTextColors());
                ((TextView) v.findViewById(R.id.detalle_labo_hrstxt)).setText(getString(R.string.lbl_hours));

                fecha = lab.getFechaFin().split("-");

                detalle_labo_fecha_fin.setText(fecha[1]+"-"+fecha[0]);

                // Trace for tema1=2, tema2=0, tema3=-1 with tema3Txt "X": the text is labo[1] +
                // ".\nX." and the hours are hora1 + hora3. A topic code of 0 means no topic and
                // adds neither text nor hours.
                StringBuilder builder = new StringBuilder();

                // A topic of -1 means free text entered by the user instead of a list entry
                if (lab.getTema1()!=0){
                    horas+=lab.getHora1();
                    if (lab.getTema1()==-1)
                        builder.append(lab.getTema1Txt());
                    else
                        builder.append(labo[lab.getTema1()-1]);
                }

                if (lab.getTema2()!=0){
                    horas+=lab.getHora2();
                    // The separator is added before topic 2 even when topic 1 is 0, so in that
                    // case the text starts with ".\n".
                    builder.append(".\n");
                    if (lab.getTema2()==-1)
                        builder.append(lab.getTema2Txt());
                    else
                        builder.append(labo[lab.getTema2()-1]);
                }

                if (lab.getTema3()!=0){
                    horas+=lab.getHora3();
                    builder.append(".\n");
                    if (lab.getTema3()==-1)
                        builder.append(lab.getTema3Txt());
                    else
                        builder.append(labo[lab.getTema3()-1]);
                    // Only the third topic gets a closing period, so a record with only topics 1
                    // and 2 ends without one.
                    builder.append(".");
                }


                detalle_labo_roles.setText(builder.toString());
                detalle_labo_horas.setText(String.valueOf(horas));


            }else {
                btnEditarPDUS.setVisibility(View.GONE);
                detalle_labo_status.setText(R.string.en_curso);
                detalle_labo_status.setTextColor(Color.parseColor("#8bc43f"));
                detalle_btn_ter_documentar.setVisibility(View.VISIBLE);
                // The listener is attached only in this branch, so the continue button responds
                // only after a fill that found the record in progress.
                detalle_btn_ter_documentar.setOnClickListener(this);
                detalle_labo_fecha_fin.setText(getString(R.string.pendiente));
                detalle_labo_fecha_fin.setTextColor(Color.parseColor("#b90000"));
                ((TextView) v.findViewById(R.id.detalle_labo_hrstxt)).setText(getString(R.string.horas_pendientes));
                detalle_labo_roles.setText(getString(R.string.pendiente));
                // A record in progress shows zero hours whatever values its topics hold.
                detalle_labo_horas.setText("0");
                detalle_labo_roles.setTextColor(Color.parseColor("#b90000"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detalle_btn_ter_documentar:
                Intent intent = new Intent(getContext(), MainLaboral.class);
                // MainLaboral receives the fechaDoc saved by the last fill, and isPerfil is false.
                intent.putExtra("isPerfil", false);
                intent.putExtra("fechaDoc", fechaDoc);
                startActivity(intent);
                break;
            case R.id.btn_back_detalle:
                getActivity().onBackPressed();
                break;
            case R.id.btnEditarPDUS:
                // With no record found by fillData there is nothing to edit.
                if (lab == null) break;
                Intent iEditar=new Intent(getContext(), ActivityEditarHistorial.class);
                // Tipo 1 marks a Laboral record for the shared edit activity, and the id passed is
                // the record's fechaDoc.
                iEditar.putExtra("tipo",1);
                iEditar.putExtra("id",lab.getFechaDoc());
                startActivity(iEditar);
                break;
        }
    }
    /**
     * Builds and shows a pop_editar_pdus dialog. It fills each topic row whose code is non-zero
     * from lista_edu_pdus at code minus one, together with its hours. Rows 2 and 3 are made
     * visible only when their code is non-zero. Both buttons only close the dialog. It reads lab
     * without a null check, so it needs fillData to have found the record.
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
        LinearLayout layoutTema2 = (LinearLayout)view.findViewById(R.id.layoutTema2);
        LinearLayout layoutTema3 = (LinearLayout)view.findViewById(R.id.layoutTema3);

        if (lab.getTema1()!=0) {
            tvnTema1.setText(temas[lab.getTema1() - 1]);
            etHoras1.setText(String.valueOf(lab.getHora1()));
        }
        if (lab.getTema2()!=0) {
            tvnTema2.setText(temas[lab.getTema2() - 1]);
            etHoras2.setText(String.valueOf(lab.getHora2()));
            layoutTema2.setVisibility(View.VISIBLE);
        }
        if (lab.getTema3()!=0) {
            tvnTema3.setText(temas[lab.getTema3() - 1]);
            etHoras3.setText(String.valueOf(lab.getHora3()));
            layoutTema3.setVisibility(View.VISIBLE);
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
