/*
 * Shows documented hours in two vertical lists, one for labour roles and one for education topics,
 * both built from Realm data. The view step queries every Laboral and Educacion record and the
 * profile grade. After a 30 ms delay, putData creates 7 labour slots and 41 education slots and
 * adds each record's three topic/hour pairs into them, plus the hours from
 * Utils.getHorasCertificacion. Each list then goes to its own AdapterHorasDocumentadas.
 * putHoraslaboral and putHorasEducation share one slot rule: code 0 is skipped, 1 and -1 go to the
 * first slot, and any other code n goes to slot n-1.
 */
package com.evbevia.certipro.dashboard.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Educacion;
import com.evbevia.certipro.models.ItemHoras;
import com.evbevia.certipro.models.Laboral;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.AdapterHorasDocumentadas;

import java.util.ArrayList;
import java.util.List;

public class FragmentDashHorasDocumentadas extends Fragment{

    //RecyclerView
    private RecyclerView recycler_laboral, recycler_educacion;
    /**
     * Realm query results taken in onViewCreated but only read when putData runs after the delay.
     */
    private List<Laboral> laborals;
    private List<Educacion> education;
    private List<ItemHoras> horasLabora, horasEducation;
    private int tipoPerfil;

    public FragmentDashHorasDocumentadas() {
        //default
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dash_fragment_horas_documentadas, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);

        recycler_laboral = (RecyclerView) view.findViewById(R.id.recycler_laboral);
        recycler_educacion = (RecyclerView) view.findViewById(R.id.recycler_educacion);

        recycler_laboral.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler_educacion.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        recycler_laboral.setItemAnimator(new DefaultItemAnimator());
        recycler_educacion.setItemAnimator(new DefaultItemAnimator());

        laborals = RealmDB.getInstance().getRealm().where(Laboral.class).findAll();
        education = RealmDB.getInstance().getRealm().where(Educacion.class).findAll();
        horasLabora = new ArrayList<>();
        horasEducation = new ArrayList<>();
        tipoPerfil = AppConfig.getInstance().getKEY_GRADO_PERFIL(getContext());

        // Filling the lists and attaching the adapters waits 30 ms on a Handler, so both recyclers
        // stay empty until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user may have left the screen within the delay.
                if (!isAdded()) return;

                putData();

                recycler_laboral.setAdapter(new AdapterHorasDocumentadas(horasLabora, getContext(), getResources().getStringArray(R.array.lista_laboral)));
                recycler_educacion.setAdapter(new AdapterHorasDocumentadas(horasEducation, getContext(), getResources().getStringArray(R.array.lista_edu_pdus)));

            }
        }, 30);
    }

    /**
     * Must run once per fresh pair of lists, since slots are appended and a second call would
     * double them. Slots are created first because the put methods index into them with get, which
     * would throw on an empty list.
     */
    private void putData(){
        // Labour slots are numbered 1 to 7 (indexes 0 to 6); education slots are numbered 1 to 41
        // (indexes 0 to 40).
        for (int i = 1 ; i < 8 ; i++)
            horasLabora.add(new ItemHoras(i));
        for (int i = 1 ; i < 42 ; i++)
            horasEducation.add(new ItemHoras(i));

        for (Laboral laboral : laborals){
            putHoraslaboral(laboral.getTema1(), laboral.getHora1());
            putHoraslaboral(laboral.getTema2(), laboral.getHora2());
            putHoraslaboral(laboral.getTema3(), laboral.getHora3());
        }

        for (Educacion educacion : education){
            putHorasEducation(educacion.getTema1(), educacion.getHora1());
            putHorasEducation(educacion.getTema2(), educacion.getHora2());
            putHorasEducation(educacion.getTema3(), educacion.getHora3());
        }

        // Certification hours are added on top of the record hours for all seven labour slots,
        // with -1 and true as fixed arguments.
        putHoraslaboral(1, Utils.getHorasCertificacion(-1, tipoPerfil, true, 1));
        putHoraslaboral(2, Utils.getHorasCertificacion(-1, tipoPerfil, true, 2));
        putHoraslaboral(3, Utils.getHorasCertificacion(-1, tipoPerfil, true, 3));
        putHoraslaboral(4, Utils.getHorasCertificacion(-1, tipoPerfil, true, 4));
        putHoraslaboral(5, Utils.getHorasCertificacion(-1, tipoPerfil, true, 5));
        putHoraslaboral(6, Utils.getHorasCertificacion(-1, tipoPerfil, true, 6));
        putHoraslaboral(7, Utils.getHorasCertificacion(-1, tipoPerfil, true, 7));

        // Education gets certification hours only for slots 1, 13, 14, 8 and 4; slot 1 uses the
        // overload without a slot number.
        putHorasEducation(1, Utils.getHorasCertificacion(-1, tipoPerfil, false));
        putHorasEducation(13, Utils.getHorasCertificacion(-1, tipoPerfil, false, 13));
        putHorasEducation(14, Utils.getHorasCertificacion(-1, tipoPerfil, false, 14));
        putHorasEducation(8, Utils.getHorasCertificacion(-1, tipoPerfil, false, 8));
        putHorasEducation(4, Utils.getHorasCertificacion(-1, tipoPerfil, false, 4));
    }

    /**
     * Adds horas to the slot for rol. For example, rol 4 adds to horasLabora.get(3), while rol 1
     * and rol -1 both add to get(0). rol must be -1, 0 or 1 to 7, because any other value falls
     * outside the seven slots and get throws IndexOutOfBoundsException.
     */
    private void putHoraslaboral(int rol, int horas){
        switch(rol){
            case 0:
                break;
            case 1:
            case -1:
                horasLabora.get(0).setHoras(horasLabora.get(0).getHoras() + horas);
                break;
            default:
                horasLabora.get(rol-1).setHoras(horasLabora.get(rol-1).getHoras() + horas);
                break;
        }
    }

    /**
     * Uses the same rule over the 41 education slots: for example, tema 13 adds to index 12. tema
     * must be -1 or 0 to 41.
     */
    private void putHorasEducation(int tema, int horas){
        switch(tema){
            case 0:
                break;
            case 1:
            case -1:
                horasEducation.get(0).setHoras(horasEducation.get(0).getHoras() + horas);
                break;
            default:
                horasEducation.get(tema-1).setHoras(horasEducation.get(tema-1).getHoras() + horas);
                break;
        }
    }

}
