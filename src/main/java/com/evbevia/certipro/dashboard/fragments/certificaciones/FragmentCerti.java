/*
 * Shows one certification's dashboard page: a heading, a progress chart and a five-step roadmap
 * that runs from having a PMI id, through meeting the requirements, applying and taking the exam,
 * to holding the certificate. cargarVista places the chart fragment and registers this page as its
 * observer, so onProgressSuccess receives the requirement totals and computes a percentage that
 * validarRoadmap turns into step images and tooltips. Tooltip buttons post stage changes in
 * updateCertiProgress and then store them in updateCertification, whose success handler moves on
 * to the next tooltip. Starting a recommended certification or a recertification goes through
 * WSManager; its reply arrives in resultFromWS and is saved to Realm before the host is asked to
 * return to the dashboard. The static recommendation flag and listener on
 * FragmentCertificacionesMain are shared across pages.
 */
package com.evbevia.certipro.dashboard.fragments.certificaciones;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evbevia.certipro.Conexion.Connectivity;
import com.evbevia.certipro.Conexion.VolleyS;
import com.evbevia.certipro.Conexion.WSManager;
import com.evbevia.certipro.Conexion.observer.Observer;
import com.evbevia.certipro.R;
import com.evbevia.certipro.dashboard.fragments.certificaciones.graficas_internas.FragmentGraphicExpe;
import com.evbevia.certipro.dashboard.fragments.certificaciones.graficas_internas.FragmentGraphicOne;
import com.evbevia.certipro.dashboard.fragments.certificaciones.graficas_internas.FragmentGraphicThree;
import com.evbevia.certipro.dashboard.fragments.certificaciones.graficas_internas.FragmentGraphicTwo;
import com.evbevia.certipro.dashboard.fragments.certificaciones.graficas_internas.OnProgressCert;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Certificacion;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.AppConstants;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.CertiToast;
import com.evbevia.certipro.view.grafica.CircleGraphic;
import com.evbevia.certipro.view.tootltip.ToolTip;
import com.evbevia.certipro.view.tootltip.ToolTipLayout;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnProgressCert to receive chart totals and Observer to receive web-service replies;
 * each instance serves the single certification id given in its arguments.
 */
public class FragmentCerti extends Fragment implements View.OnClickListener, OnProgressCert, Observer {

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------- ATTR
    private LinearLayout layRoad, layGraficas;
    /**
     * porcentage shows a percentage such as "57%" until the certificate is held, then a bare count
     * of remaining days; the recommendation callback relies on that bare form.
     */
    private TextView txt_cert_abrev, txt_cert_completo, porcentage, btn_recertificar;
    private ImageView dash_roadmap1, dash_roadmap2, dash_roadmap3, dash_roadmap4, dash_roadmap5;
    private Button btn_iniciar_certi, btn_detalle_certi;
    /**
     * Set in onAttach and used by validarRoadmap to look up the stored PMI id.
     */
    private Context c;
    private CircleGraphic grafica;
    /**
     * Root view from onViewCreated; later lookups of the _1 twin images and the roadmap buttons go
     * through it.
     */
    private View v;
    /**
     * id is this page's certification id from the arguments, 0 when absent; idRecomendada is
     * parsed from the start button's tag and names the certification to create.
     */
    private int id, idRecomendada = 0;
    /**
     * Shared modal dialog that cannot be cancelled; it is shown before server or Realm writes, and
     * the success and failure paths of those writes dismiss it.
     */
    private ProgressDialog pd;
    private ToolTipLayout tipContainer;
    /**
     * Realm row for id, read in onViewCreated and read again in onProgressSuccess; validarRoadmap
     * reads its stage flags and date.
     */
    private Certificacion certificacion;
    /**
     * Chooses which save resultFromWS runs: true after the start button, which creates a record
     * for idRecomendada, and false after the recertify button, which updates the record for id.
     */
    private boolean saveCerti = false;

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------- METHODS
    public static FragmentCerti getInstance(int id, boolean first) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putBoolean("first", first);

        FragmentCerti fragmentCerti = new FragmentCerti();
        fragmentCerti.setArguments(bundle);
        return fragmentCerti;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        c = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_certis_dash, conteiner, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the app font to the inflated tree before the views are looked up.
        TypeFace.create().setActivity(getActivity()).change(view);
        v = view;

        layRoad = (LinearLayout) v.findViewById(R.id.layRoad);
        layGraficas = (LinearLayout) v.findViewById(R.id.layGraficas);
        txt_cert_abrev = (TextView) v.findViewById(R.id.txt_cert_abrev);
        txt_cert_completo = (TextView) v.findViewById(R.id.txt_cert_completo);
        porcentage = (TextView) v.findViewById(R.id.porcentage);
        grafica = (CircleGraphic) v.findViewById(R.id.grafica);

        v.findViewById(R.id.btns_road).setOnClickListener(this);
        v.findViewById(R.id.btn_flecha_road).setOnClickListener(this);
        v.findViewById(R.id.btn_flecha_road_arriba).setOnClickListener(this);

        dash_roadmap1 = (ImageView) v.findViewById(R.id.dash_roadmap1);
        dash_roadmap2 = (ImageView) v.findViewById(R.id.dash_roadmap2);
        dash_roadmap3 = (ImageView) v.findViewById(R.id.dash_roadmap3);
        dash_roadmap4 = (ImageView) v.findViewById(R.id.dash_roadmap4);
        dash_roadmap5 = (ImageView) v.findViewById(R.id.dash_roadmap5);

        btn_iniciar_certi = (Button) v.findViewById(R.id.btn_iniciar_certi);
        btn_detalle_certi = (Button) v.findViewById(R.id.btn_detalle_certi);
        tipContainer = (ToolTipLayout) v.findViewById(R.id.tooltip_container);
        btn_recertificar = (TextView) v.findViewById(R.id.btn_recertificar);

        btn_iniciar_certi.setOnClickListener(this);
        btn_detalle_certi.setOnClickListener(this);
        btn_recertificar.setOnClickListener(this);

        // Built once per view; its registration message is reused for stage updates as well.
        pd = new ProgressDialog(getContext());
        pd.setIndeterminate(true);
        pd.setMessage(getString(R.string.registrando_progres));
        pd.setCancelable(false);

        // The default of 0 matches no case in cargarVista, so a page built without an id stays
        // empty.
        id = getArguments().getInt("id", 0);

        // findFirst yields null when no row has this id.
        certificacion = RealmDB.getInstance().getRealm().where(Certificacion.class)
                .equalTo("idCertificacion", id)
                .findFirst();

        // Only the page created as the first one loads here; the other pages load from
        // setMenuVisibility.
        if (getArguments().getBoolean("first", false)) {
            cargarVista(id);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Pager adapters call this with true when the page becomes current. Pages created with
        // first set to false reload their chart each time they are shown again; pages created with
        // first set to true never load from here.
        if (menuVisible == true) {
            if (!getArguments().getBoolean("first", false)) {
                cargarVista(id);
            }
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // Cleared so that the next page to reach mostrarRecomendado can place the
            // recommendation panel again.
            FragmentCertificacionesMain.isRecomendacionVisible = false;
            // Nulls the support Fragment's private child manager field so that a later
            // getChildFragmentManager call builds a new manager instead of reusing the one tied to
            // the destroyed view; any failure of the lookup or the write is rethrown as a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The parent teardown runs only after the flag and field are cleared.
        super.onDestroyView();
    }

    /**
     * Maps ids 1 to 8 onto a heading pair and one of four chart fragments, with several ids
     * sharing FragmentGraphicTwo or FragmentGraphicThree. setObserver is static and takes the id,
     * so this page receives that chart's onProgressSuccess. An id outside 1 to 8 leaves f null: no
     * fragment is placed and the headings keep their layout text.
     */
    private void cargarVista(int id) {
        Fragment f = null;
        switch (id) {
            case 1:
                txt_cert_abrev.setText(getString(R.string.pmp));
                txt_cert_completo.setText(getString(R.string.project_management_professional));
                FragmentGraphicTwo.setObserver(this, id);
                f = FragmentGraphicTwo.getInstance(id);
                break;
            case 2:
                txt_cert_abrev.setText(getString(R.string.pgmp));
                txt_cert_completo.setText(getString(R.string.program_management_professional));
                FragmentGraphicExpe.setObserver(this, id);
                f = FragmentGraphicExpe.getInstance(id);
                break;
            case 3:
                txt_cert_abrev.setText(getString(R.string.pfmp));
                txt_cert_completo.setText(getString(R.string.portfolio_management_professional));
                FragmentGraphicOne.setObserver(this, id);
                f = FragmentGraphicOne.getInstance(id);
                break;
            case 4:
                txt_cert_abrev.setText(getString(R.string.camp));
                txt_cert_completo.setText(getString(R.string.certified_associate_project_management));
                FragmentGraphicTwo.setObserver(this, id);
                f = FragmentGraphicTwo.getInstance(id);
                break;
            case 5:
                txt_cert_abrev.setText(getString(R.string.pmi_pba));
                txt_cert_completo.setText(getString(R.string.pmi_professional_business));
                f = FragmentGraphicThree.getInstance(id);
                FragmentGraphicThree.setObserver(this, id);
                break;
            case 6:
                txt_cert_abrev.setText(getString(R.string.pmi_acp));
                txt_cert_completo.setText(getString(R.string.pmi_agile_certified));
                FragmentGraphicThree.setObserver(this, id);
                f = FragmentGraphicThree.getInstance(id);
                break;
            case 7:
                txt_cert_abrev.setText(getString(R.string.pmi_rmp));
                txt_cert_completo.setText(getString(R.string.pmi_risk_management));
                FragmentGraphicTwo.setObserver(this, id);
                f = FragmentGraphicTwo.getInstance(id);
                break;
            case 8:
                txt_cert_abrev.setText(getString(R.string.pmi_sp));
                txt_cert_completo.setText(getString(R.string.pmi_sheduling_professional));
                FragmentGraphicTwo.setObserver(this, id);
                f = FragmentGraphicTwo.getInstance(id);
                break;
        }

        // replace swaps whatever chart or panel is in container_graphics, and the back-stack entry
        // lets the child manager pop back to the previous one.
        if (f != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.container_graphics, f)
                    .addToBackStack(null)
                    .commit();
        }

    }

    /**
     * The start and recertify paths both set saveCerti before sending the request, because
     * resultFromWS is shared between them and reads that flag to pick the save.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_iniciar_certi:
                // Set before the request so that resultFromWS creates a new record instead of a
                // recertification.
                saveCerti = true;
                System.out.println("FragmentCerti.onClick --> iniciar: " + btn_iniciar_certi.getTag().toString());
                // The tag is set only by the recommendation panel's onSuccess, as a decimal id
                // string; for example, tag "3" gives idRecomendada 3.
                idRecomendada = Integer.parseInt(btn_iniciar_certi.getTag().toString());
                pd.show();

                // Online, the reply comes back through resultFromWS; offline, the record is stored
                // at once with status 0.
                if (Connectivity.isConnected(getContext())) {
                    WSManager.enlazarObserver(this);

                    String idCertificacion = btn_iniciar_certi.getTag().toString();
                    // A separate default Realm is opened on this thread just for the lookup and
                    // closed right after the request is queued.
                    Realm realm = Realm.getDefaultInstance();
                    Certificacion c = realm.where(Certificacion.class)
                            .equalTo("idCertificacion", Integer.parseInt(idCertificacion))
                            .findFirst();

                    // Sends "1" only when a stored row for that id exists and is marked perfil; no
                    // row, or a row without perfil, sends "0".
                    WSManager.get(getContext()).addCertification(idCertificacion, c == null || !c.isPerfil() ? "0" : "1");
                    realm.close();
                } else
                    guardarCertification(0, idRecomendada);
                break;
            case R.id.btn_detalle_certi:
                // idRecomendada comes from the start button's tag while the detail button's own
                // tag is forwarded; onSuccess sets both tags to the same value.
                idRecomendada = Integer.parseInt(btn_iniciar_certi.getTag().toString());
                System.out.println("FragmentCerti.onClick --> " + btn_detalle_certi.getTag().toString());
                // The listener is static; when it is null, the click does nothing beyond parsing
                // the tag.
                if (FragmentCertificacionesMain.listener != null) {
                    FragmentCertificacionesMain.listener.changeView(AppConstants.VIEW_CERTIFICACIONES_DETALLE, btn_detalle_certi.getTag().toString());
                }
                break;
            case R.id.btn_recertificar:
                // false sends resultFromWS to guardarReCertification for this page's own id.
                saveCerti = false;
                pd.show();

                if (Connectivity.isConnected(getContext())) {
                    WSManager.enlazarObserver(this);

                    Realm realm = Realm.getDefaultInstance();
                    Certificacion c = realm.where(Certificacion.class)
                            .equalTo("idCertificacion", id)
                            .findFirst();

                    // Same perfil rule as the start path, but keyed by this page's id.
                    WSManager.get(getContext()).addCertification(String.valueOf(id), c == null || !c.isPerfil() ? "0" : "1");
                    realm.close();
                } else
                    guardarReCertification(0, id);
                break;
            // Both the road buttons and the down arrow open the roadmap.
            case R.id.btns_road:
            case R.id.btn_flecha_road:
                abrirRoadMap();
                break;
            case R.id.btn_flecha_road_arriba:
                cerrarRoadMap();
                break;
        }
    }

    /**
     * Starts the paired animations and then switches visibility at once, so the roadmap panel
     * takes the chart panel's place; cerrarRoadMap does the reverse with the opposite animations.
     */
    private void abrirRoadMap() {
        Animation animationUp = AnimationUtils.loadAnimation(getContext(), R.anim.haciaarriba);
        Animation animationDown = AnimationUtils.loadAnimation(getContext(), R.anim.hacia_arriba_2);
        layRoad.startAnimation(animationUp);
        layGraficas.startAnimation(animationDown);
        layRoad.setVisibility(View.VISIBLE);
        layGraficas.setVisibility(View.GONE);
    }

    private void cerrarRoadMap() {
        Animation animationUp = AnimationUtils.loadAnimation(getContext(), R.anim.haciaabajo);
        Animation animationDown = AnimationUtils.loadAnimation(getContext(), R.anim.hacia_abajo_2);
        layRoad.startAnimation(animationUp);
        layGraficas.startAnimation(animationDown);
        layRoad.setVisibility(View.GONE);
        layGraficas.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the chart fragment with the requirement total and the amount met. Integer
     * arithmetic truncates: a total of 35 with 20 obtained gives 2000 / 35 = 57. An amount above
     * the total is capped: 40 of 35 gives 114, which becomes 100.
     */
    @Override
    public void onProgressSuccess(int total, int obtained) {
        grafica.setMax(100);

        int porcent = (obtained * 100) / total;
        if (porcent > 100) porcent = 100;

        // Read again so that the perfil and stage flags include writes made since the view was
        // created.
        certificacion = RealmDB.getInstance().getRealm().where(Certificacion.class)
                .equalTo("idCertificacion", id)
                .findFirst();

        // A perfil certification counts as fully met, whatever the chart numbers say.
        if (certificacion.isPerfil())
            porcent = 100;

        // Value shown by each tick, starting at 0 and going up by one per tick.
        final AtomicInteger counter = new AtomicInteger(0);
        final int temp = porcent;

        // Zero skips the animation and the timer, whose interval of 400 / porcent would otherwise
        // divide by zero.
        if (porcent == 0) {
            porcentage.setText(String.format(Locale.getDefault(), "%d%%", porcent));
            validarRoadmap(porcent);

        } else {
            // ObjectAnimator drives the chart through its Progress setter, from 0 up to the
            // percentage, over 400 ms.
            ObjectAnimator anim = ObjectAnimator.ofInt(grafica, "Progress", 0, porcent);
            anim.setDuration(400);
            anim.start();

            // The interval of 400 / porcent ms aims at one tick per percentage point: 57% gives 7
            // ms and 100% gives 4 ms. Ticks may come less often, so the counter can stop short,
            // and onFinish writes the exact value.
            new CountDownTimer(400, 400 / porcent) {

                @Override
                public void onTick(long millisUntilFinished) {
                    porcentage.setText(String.format(Locale.getDefault(), "%d%%", counter.getAndIncrement()));
                }

                @Override
                public void onFinish() {
                    // If the fragment has left its activity during the 400 ms, the label and
                    // roadmap are left as they are.
                    if (getActivity() == null) return;
                    porcentage.setText(String.format(Locale.getDefault(), "%d%%", temp));
                    validarRoadmap(temp);
                }
            }.start();
        }
    }

    /**
     * Turns the percentage and the stored stage flags into roadmap images, checking the stages in
     * order. The first stage not yet met gets its "on" image and, when a PMI id is stored, a
     * tooltip whose button records that stage. Step one lights up whenever a PMI id exists; from
     * 50 to 99, step two shows as on; below 50, step two is not changed.
     */
    private void validarRoadmap(int porcentaje) {
        // c is only set in onAttach and is kept after detach, so isAdded stops callbacks arriving
        // while detached.
        if (c == null || !isAdded()) return;
        String idPMI = AppConfig.getInstance().getKEY_ID_PMI(c);
        // Hidden first; only the finished-with-a-date branch shows it again.
        btn_recertificar.setVisibility(View.GONE);

        if (!idPMI.isEmpty()) {
            // Each step has a twin image with the _1 suffix, and this class always updates the two
            // together.
            dash_roadmap1.setImageResource(R.mipmap.dash_roadmap1_activate);
            ((ImageView) v.findViewById(R.id.dash_roadmap1_1)).setImageResource(R.mipmap.dash_roadmap1_activate);
        }

        if (porcentaje >= 100) {
            dash_roadmap2.setImageResource(R.mipmap.dash_roadmap2_activate);
            ((ImageView) v.findViewById(R.id.dash_roadmap2_1)).setImageResource(R.mipmap.dash_roadmap2_activate);

            // The stages nest: examen is checked only once aplicado holds, and finalizado only
            // once examen holds.
            if (certificacion.isAplicado()) {
                dash_roadmap3.setImageResource(R.mipmap.dash_roadmap3_activate);
                ((ImageView) v.findViewById(R.id.dash_roadmap3_1)).setImageResource(R.mipmap.dash_roadmap3_activate);

                if (certificacion.isExamen()) {
                    dash_roadmap4.setImageResource(R.mipmap.dash_roadmap4_activate);
                    ((ImageView) v.findViewById(R.id.dash_roadmap4_1)).setImageResource(R.mipmap.dash_roadmap4_activate);

                    if (certificacion.isFinalizado()) {

                        // The date must be non-null, non-empty and not the literal text "null" to
                        // count as a finished certificate.
                        if (certificacion.getFecha() != null && !certificacion.getFecha().isEmpty() && !certificacion.getFecha().equals("null")) {
                            dash_roadmap5.setImageResource(R.mipmap.dash_roadmap5_activate);
                            ((ImageView) v.findViewById(R.id.dash_roadmap5_1)).setImageResource(R.mipmap.dash_roadmap5_activate);
                            // Also switches the caption under the number to the remaining-days
                            // text.
                            int diasRestantes = obtenerDiasRestantes();

                            btn_recertificar.setVisibility(View.VISIBLE);
                            // From here on the label holds a day count such as "120", not a
                            // percentage.
                            porcentage.setText(String.valueOf(diasRestantes));

                            // obtenerDiasRestantes clamps the count to 0, so 0 means the time is
                            // up or due today, and leads to the expired panel.
                            if (diasRestantes > 0)
                                mostrarRecomendado();
                            else {
                                certificacionCaducada();// tiempo concluido
                                layRoad.setVisibility(View.GONE);
                            }
                        } else {
                            // Finished without a date: the flags are written again with finalizado
                            // false. Since aplicado and examen are both true here, the success
                            // handler lights step four and offers the final tooltip again.
                            updateCertification(certificacion.getStatusProgress(), certificacion.isAplicado(), certificacion.isExamen(), false);
                        }

                    } else {
                        // Tooltips appear only for users with a stored PMI id; otherwise the stage
                        // stays unmarked.
                        if (!idPMI.isEmpty())
                            showTipFinalizado();
                    }
                } else {
                    if (!idPMI.isEmpty())
                        showTipExamen();
                }
            } else {
                if (!idPMI.isEmpty())
                    showTipAplicado();
            }
        } else if (porcentaje >= 50 && porcentaje < 100) {
            dash_roadmap2.setImageResource(R.mipmap.dash_roadmap2_on);
            ((ImageView) v.findViewById(R.id.dash_roadmap2_1)).setImageResource(R.mipmap.dash_roadmap2_on);
        }
    }

    /**
     * Marks step three as current and anchors a titled tooltip to it; its button shows the dialog
     * and posts aplicado alone.
     */
    private void showTipAplicado() {
        System.out.println("FragmentCerti.showTipAplicado --> mostrar pop de aplicado");
        dash_roadmap3.setImageResource(R.mipmap.dash_roadmap3_on);
        ((ImageView) v.findViewById(R.id.dash_roadmap3_1)).setImageResource(R.mipmap.dash_roadmap3_on);

        View tp = createView(getString(R.string.exelente),
                R.string.ya_haz_cumplido_con_los_requisitos_es_tiempo_de_iniciar_el_proceso_de_certificaci_n_en_pmi,
                R.string.ya_he_aplicado_para_mi_certificaci_n,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        System.out.println("FragmentCerti.onClick --> aplicado click");

                        pd.show();
                        updateCertiProgress(true, false, false);
                    }
                });
        createToolTip(dash_roadmap3, tp);
    }

    /**
     * Marks step four as current; the untitled tooltip's button posts aplicado and examen without
     * showing the dialog first.
     */
    private void showTipExamen() {
        System.out.println("FragmentCerti.showTipExamen --> mostrar pop de examen");
        dash_roadmap4.setImageResource(R.mipmap.dash_roadmap4_on);
        ((ImageView) v.findViewById(R.id.dash_roadmap4_1)).setImageResource(R.mipmap.dash_roadmap4_on);

        View tp = createView(null,
                R.string.ahora_a_preparar_tu_examen,
                R.string.ya_he_presentado_mi_examen,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        System.out.println("FragmentCerti.onClick --> examen click");
                        updateCertiProgress(true, true, false);
                    }
                });
        createToolTip(dash_roadmap4, tp);
    }

    /**
     * Marks step five as current; posting the final stage needs connectivity, and offline it only
     * shows a toast, with nothing sent or saved.
     */
    private void showTipFinalizado() {
        System.out.println("FragmentCerti.showTipFinalizado --> mostrar pop de finalizado");
        dash_roadmap5.setImageResource(R.mipmap.dash_roadmap5_on);
        ((ImageView) v.findViewById(R.id.dash_roadmap5_1)).setImageResource(R.mipmap.dash_roadmap5_on);

        View tp = createView(null,
                R.string.y_por_ltimo,
                R.string.ya_tengo_mi_certificaci_n,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Connectivity.isConnected(getContext())) {
                            System.out.println("FragmentCerti.onClick --> finalizado click");
                            updateCertiProgress(true, true, true);
                        } else {
                            CertiToast.make(getContext(), getString(R.string.error_conexion), Toast.LENGTH_LONG).show();
                        }
                    }
                });
        createToolTip(dash_roadmap5, tp);
    }

    /**
     * Clears the container first, so at most one tooltip shows at a time; the tooltip sits above
     * its anchor and, since touch does not dismiss it, stays until it is replaced or cleared.
     */
    private void createToolTip(View view, View content) {
        ToolTip.Builder toolTipBuilder = new ToolTip.Builder(getContext());
        toolTipBuilder.anchor(view)
                .gravity(Gravity.TOP)
                .color(Color.WHITE)
                .pointerSize(15)
                .contentView(content)
                .dismissOnTouch(false);

        tipContainer.removeAllViews();
        tipContainer.addTooltip(toolTipBuilder.build());
    }

    /**
     * Builds the tooltip content: a null title hides the title view, txt and btnTxt are string
     * resources, and listener handles the single button.
     */
    private View createView(String title, int txt, int btnTxt, View.OnClickListener listener) {
        // The layout is inflated without a parent, so its root gets no layout params from XML;
        // they are set explicitly right after.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //inflate tooltip layout
        View tp = inflater.inflate(R.layout.tooltip, null);
        // The margins below are in pixels.
        tp.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup.MarginLayoutParams) tp.getLayoutParams()).setMargins(10, 0, 10, 0);

        TextView tituloTP = (TextView) tp.findViewById(R.id.tooltip_title);
        TextView txtTP = (TextView) tp.findViewById(R.id.tooltip_txt);
        Button btnTP = (Button) tp.findViewById(R.id.btn_tooltip);

        if (title == null) {
            tituloTP.setVisibility(View.GONE);
        } else {
            tituloTP.setText(title);
            tituloTP.setTypeface(TypeFace.create().getTypeNormal(getContext()));
        }

        //tooltip text
        txtTP.setTypeface(TypeFace.create().getTypeNormal(getContext()));
        btnTP.setTypeface(TypeFace.create().getTypeNormal(getContext()));
        // Lets long messages scroll inside the tooltip.
        txtTP.setMovementMethod(new ScrollingMovementMethod());
        txtTP.setText(txt);

        //tooltip button
        btnTP.setText(btnTxt);
        btnTP.setOnClickListener(listener);

        return tp;
    }

    /**
     * Asks Utils.getDiasCerti for the days left from the stored date for this id; a negative
     * result such as -12 is returned as 0.
     */
    private int obtenerDiasRestantes() {
        ((TextView) v.findViewById(R.id.txt_progreso)).setText(R.string.dias_restantes_recertificacion);
        int dias = Utils.getDiasCerti(certificacion.getFecha(), id);
        return dias >= 0 ? dias : 0;
    }

    /**
     * Places a recommendation panel only when no certification is in progress (isProceso true with
     * neither isCerti nor isRecerti) and no other page has set the static flag; otherwise it just
     * hides the roadmap buttons and the chart container.
     */
    private void mostrarRecomendado() {
        long procesos = RealmDB.getInstance().getRealm().where(Certificacion.class)
                .equalTo("isProceso", true)
                .equalTo("isCerti", false)
                .equalTo("isRecerti", false)
                .count();

        if (procesos == 0 && !FragmentCertificacionesMain.isRecomendacionVisible) {
            // The listener is static, so the panel reports to whichever page registered last.
            FragmentRecomendada.setListener(new OnRecommendedListener() {
                @Override
                public void onSuccess(int idCerti) {
                    System.out.println("FragmentCerti.onSuccess --> " + idCerti);
                    // Both tags get the id so that the start and detail clicks parse the same
                    // value.
                    btn_detalle_certi.setTag(String.valueOf(idCerti));
                    btn_iniciar_certi.setTag(String.valueOf(idCerti));
                    v.findViewById(R.id.btns_road).setVisibility(View.GONE);
                    v.findViewById(R.id.btn_flecha_road).setVisibility(View.GONE);
                    v.findViewById(R.id.layBtnRecomendada).setVisibility(View.VISIBLE);
                }

                @Override
                public void onWithoutCert() {
                    System.out.println("FragmentCerti.onWithoutCert --> ya se tienen todas las certipro");
                    v.findViewById(R.id.btns_road).setVisibility(View.GONE);
                    v.findViewById(R.id.btn_flecha_road).setVisibility(View.GONE);
                    v.findViewById(R.id.container_graphics).setVisibility(View.GONE);
                    v.findViewById(R.id.layBtnRecomendada).setVisibility(View.GONE);

                    // The label holds a bare "0" only when validarRoadmap wrote zero remaining
                    // days; the "0%" from the percentage path does not match.
                    if (porcentage.getText().toString().equals("0")) {
                        certificacionCaducada();
                    }
                }
            });

            // The panel takes the chart's place in the same container.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container_graphics, new FragmentRecomendada())
                    .addToBackStack(null)
                    .commit();

        } else {
            v.findViewById(R.id.btns_road).setVisibility(View.GONE);
            v.findViewById(R.id.btn_flecha_road).setVisibility(View.GONE);
            v.findViewById(R.id.container_graphics).setVisibility(View.GONE);
        }
    }

    /**
     * Reply to addCertification. Status 200 saves with status 2; any other status, or a reply
     * without an integer status field, saves with status 0, so the record is stored in every case.
     */
    @Override
    public void resultFromWS(JSONObject respuesta) {
        try {
            if (respuesta.getInt("status") == 200) {
                if (saveCerti)
                    guardarCertification(2, idRecomendada);
                else
                    guardarReCertification(2, id);
            } else {
                if (saveCerti)
                    guardarCertification(0, idRecomendada);
                else
                    guardarReCertification(0, id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (saveCerti)
                guardarCertification(0, idRecomendada);
            else
                guardarReCertification(0, id);
        }
    }

    /**
     * Creates a new local record in a Realm background transaction: marked in process, every stage
     * flag false, statusProgress 2, and status 2 for a start the server confirmed or 0 otherwise.
     * createObject with a primary key fails when that id already exists; onError then only
     * dismisses the dialog.
     */
    private void guardarCertification(final int statusProgress, final int id) {
        RealmDB.getInstance().getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Certificacion c = realm.createObject(Certificacion.class, id);
                // Keeps the part of the current date text before the first space, which drops the
                // time.
                c.setFecha(Utils.getCurrentDate().split(" ")[0]);
                c.setRecerti(false);
                c.setCerti(false);
                c.setProceso(true);
                c.setIdUser(AppConfig.getInstance().getUser(getContext()));
                c.setExamen(false);
                c.setAplicado(false);
                c.setFinalizado(false);
                c.setPerfil(false);
                c.setStatus(statusProgress);
                c.setStatusProgress(2);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                pd.dismiss();

                if (FragmentCertificacionesMain.listener != null) {
                    // After a successful write, the host is asked to return to the dashboard view.
                    FragmentCertificacionesMain.listener.changeView(AppConstants.VIEW_DASH, null);
                }

                System.out.println("FragmentDashDetalleCerti.onSuccess --> certificación agregada");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                pd.dismiss();
                error.printStackTrace();
                System.out.println("FragmentDashDetalleCerti.onError --> ocurrió un error al agregar la certificación");
            }
        });
    }

    /**
     * Updates the existing row for id: marks it as a recertification, clears certi, proceso and
     * every stage flag, keeps perfil, and stores status as 2 if confirmed or 0 otherwise. If no
     * row has that id, c is null, and the transaction ends in onError.
     */
    private void guardarReCertification(final int statusProgress, final int id) {
        RealmDB.getInstance().getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Certificacion c = realm.where(Certificacion.class).equalTo("idCertificacion", id).findFirst();
                c.setRecerti(true);
                c.setCerti(false);
                c.setProceso(false);
                c.setAplicado(false);
                c.setExamen(false);
                c.setFinalizado(false);
                c.setPerfil(c.isPerfil());
                c.setStatus(statusProgress);
                c.setStatusProgress(2);

                realm.copyToRealmOrUpdate(c);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                pd.dismiss();

                if (FragmentCertificacionesMain.listener != null) {
                    FragmentCertificacionesMain.listener.changeView(AppConstants.VIEW_DASH, null);
                }

                System.out.println("FragmentCerti.onSuccess --> certificación agregada");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                pd.dismiss();
                error.printStackTrace();
                System.out.println("FragmentCerti.onError --> ocurrió un error al agregar la certificación");
            }
        });
    }

    /**
     * Posts the stage flags for this page's id as form fields. Status 200, or the message "Nada
     * actualizado.", stores them locally with statusProgress 2; a network error stores them with
     * 0; any other reply only dismisses the dialog and shows the server message, leaving Realm
     * unchanged.
     */
    private void updateCertiProgress(final boolean aplicado, final boolean examen, final boolean finalizado) {

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.example/KUFF_Api/updtCertProgress",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String obtenido) {
                        System.out.println("FragmentCerti.onResponse --> " + obtenido);
                        try {
                            JSONObject respuesta = new JSONObject(obtenido);
                            if (respuesta.getInt("status") == 200) {
                                // Both accepted replies lead to the same local write.
                                updateCertification(2, aplicado, examen, finalizado);
                            } else if (respuesta.getString("mensaje").equals("Nada actualizado.")) {
                                updateCertification(2, aplicado, examen, finalizado);
                            } else {
                                pd.dismiss();
                                CertiToast.make(getContext(), respuesta.getString("mensaje"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                            CertiToast.make(getContext(), R.string.error_conexion, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();

                        CertiToast.make(getContext(), R.string.error_conexion, Toast.LENGTH_SHORT).show();
                        // The stages are saved even on a network error, with statusProgress 0.
                        updateCertification(0, aplicado, examen, finalizado);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("email", AppConfig.getInstance().getKEY_EMAIL(getContext()));
                params.put("cert_id", String.valueOf(id));
                params.put("lang", AppConfig.getInstance().getLanguage(getContext()));
                params.put("aplicado", aplicado ? "1" : "0");
                params.put("examen", examen ? "1" : "0");
                params.put("finalizado", finalizado ? "1" : "0");
                return params;
            }
        };
        // 20 second timeout and no retries, so a slow reply goes straight to the error listener.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyS.getInstance(getContext()).getRequestQueue().add(postRequest);

        Runtime.getRuntime().gc();
    }

    /**
     * Writes the stage flags for this page's id in a background transaction; finalizado also marks
     * the record certified and no longer in process. The success handler advances by flag pattern:
     * (true, false, false) lights step three and offers the exam tooltip, (true, true, false)
     * lights step four and offers the final tooltip, and any other pattern lights step five,
     * clears tooltips and reports the certificate.
     */
    private void updateCertification(final int statusProgress, final boolean aplicado, final boolean examen, final boolean finalizado) {
        // This default Realm only starts the async transaction and is closed right after; Realm
        // runs the transaction on its own background instance.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Certificacion c = realm.where(Certificacion.class).equalTo("idCertificacion", id).findFirst();
                if (finalizado) {
                    c.setCerti(true);
                    c.setProceso(false);
                }
                c.setExamen(examen);
                c.setAplicado(aplicado);
                c.setFinalizado(finalizado);
                // statusProgress is 2 after a server success, 0 after a network error, or the
                // stored value when validarRoadmap calls this.
                c.setStatusProgress(statusProgress);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                pd.dismiss();

                if (aplicado && !examen && !finalizado) {
                    dash_roadmap3.setImageResource(R.mipmap.dash_roadmap3_activate);
                    ((ImageView) v.findViewById(R.id.dash_roadmap3_1)).setImageResource(R.mipmap.dash_roadmap3_activate);

                    showTipExamen();
                } else if (aplicado && examen && !finalizado) {
                    dash_roadmap4.setImageResource(R.mipmap.dash_roadmap4_activate);
                    ((ImageView) v.findViewById(R.id.dash_roadmap4_1)).setImageResource(R.mipmap.dash_roadmap4_activate);

                    showTipFinalizado();
                } else {
                    dash_roadmap5.setImageResource(R.mipmap.dash_roadmap5_activate);
                    ((ImageView) v.findViewById(R.id.dash_roadmap5_1)).setImageResource(R.mipmap.dash_roadmap5_activate);
                    tipContainer.removeAllViews();

                    certObtenida();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                pd.dismiss();
                error.printStackTrace();
            }
        });
        realm.close();
    }

    /**
     * Sends today's date as the certificate date and, when the observer is called, whatever the
     * reply holds, runs validarRoadmap again at 100 so that the finished branch can show the
     * remaining days.
     */
    private void certObtenida() {
        String fecha = Utils.getCurrentDate().split(" ")[0];
        WSManager.get(getContext()).certObtenida(id, fecha, new Observer() {
            @Override
            public void resultFromWS(JSONObject respuesta) {
                validarRoadmap(100);
            }
        });
    }

    /**
     * Hides the roadmap entry points and the recertify button, then puts the expired-time panel
     * for this id in the chart area.
     */
    private void certificacionCaducada() {
        v.findViewById(R.id.btns_road).setVisibility(View.GONE);
        v.findViewById(R.id.btn_flecha_road).setVisibility(View.GONE);
        btn_recertificar.setVisibility(View.GONE);
        getChildFragmentManager().beginTransaction().replace(R.id.container_graphics, TiempoCaducado.getInstance(id))
                .addToBackStack(null)
                .commit();
    }

}
