/*
 * Shows one certification's recertification progress as a circular percentage, a four-step roadmap
 * and follow-up actions, reading and writing the certification rows in Realm. onViewCreated loads
 * the row and, for the first page only, calls cargarVista; other pages call it from
 * setMenuVisibility when they become visible. cargarVista registers this fragment with
 * FragmentGraphicRecert, whose progress arrives in onProgressSuccess; that animates the graph and
 * then calls validarRoadmap, which lights the steps and picks a tooltip, a recommendation or the
 * expired view. Button clicks send addCertification through WSManager with this fragment as
 * observer, and resultFromWS chooses the save path from the saveCerti flag set in onClick, so the
 * flag must be set before the request goes out. Tooltip buttons post step confirmations in
 * updateCertiProgress, updateCertification writes them to Realm, and certObtenida re-runs
 * validarRoadmap(100) once the server replies.
 */
package com.evbevia.certipro.dashboard.fragments.certificaciones;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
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
import com.evbevia.certipro.dashboard.fragments.certificaciones.graficas_internas.FragmentGraphicRecert;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnProgressCert so the child graph fragment can deliver progress to onProgressSuccess,
 * and Observer so replies from WSManager.addCertification reach resultFromWS.
 */
public class FragmentRecerti extends Fragment implements View.OnClickListener, OnProgressCert, Observer
{
    /**
     * Root view kept from onViewCreated; later callbacks look up the secondary roadmap images and
     * the road buttons through it.
     */
    private View v;

    private Button btn_detalle_certi, btn_iniciar_certi;
    private LinearLayout layRoad, layGraficas;
    private TextView txt_cert_abrev, txt_cert_completo, porcentage, btn_recertificar;
    private CircleGraphic grafica;
    private ImageView dash_roadmap1, dash_roadmap2, dash_roadmap3, dash_roadmap4;
    /**
     * id is this page's certification, taken from the arguments; idRecomendada is parsed from the
     * start button's tag, which the recommendation listener fills in.
     */
    private int id, idRecomendada = 0;
    private ToolTipLayout tipContainer;
    /**
     * Chooses the save path in resultFromWS. true after the start button (creates a row for
     * idRecomendada), false after the recertify link (updates the row for id).
     */
    private boolean saveCerti = false;
    /**
     * Starts as a detached copy and is replaced by the managed row each time validarRoadmap runs.
     */
    private Certificacion certificacion;
    /**
     * One non-cancelable dialog shared by every request; it is shown before a save or step update
     * and dismissed in the Realm success or error callbacks or on a rejected reply.
     */
    private ProgressDialog pd;
    /**
     * Set in onAttach and kept after detach. validarRoadmap returns early while it is null or the
     * fragment is detached.
     */
    private Context c;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.c = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Stores the certification id and the first-page flag in the arguments. The flag decides
     * whether the view is filled in onViewCreated or later in setMenuVisibility, so each page
     * loads exactly once through one of the two paths.
     */
    public static FragmentRecerti getInstance(int id, boolean isFirts){

        Bundle data = new Bundle();
        data.putInt("id", id);
        data.putBoolean("first", isFirts);

        FragmentRecerti certis = new FragmentRecerti();
        certis.setArguments(data);

        return certis;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup conteiner, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recertis_dash,conteiner,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Applies the app typeface to every text view in the inflated tree before the references
        // are taken.
        TypeFace.create().setActivity(getActivity()).change(view);

        v = view;

        layRoad = view.findViewById(R.id.layRoad);
        layGraficas = view.findViewById(R.id.layGraficas);
        txt_cert_abrev = view.findViewById(R.id.txt_cert_abrev);
        txt_cert_completo = view.findViewById(R.id.txt_cert_completo);
        porcentage = view.findViewById(R.id.porcentage);
        grafica = view.findViewById(R.id.grafica);
        // Three roadmap controls: btns_road and btn_flecha_road both open the roadmap, and
        // btn_flecha_road_arriba closes it (see onClick).
        view.findViewById(R.id.btns_road).setOnClickListener(this);
        view.findViewById(R.id.btn_flecha_road).setOnClickListener(this);
        view.findViewById(R.id.btn_flecha_road_arriba).setOnClickListener(this);

        dash_roadmap1 = view.findViewById(R.id.dash_roadmap1);
        dash_roadmap2 = view.findViewById(R.id.dash_roadmap2);
        dash_roadmap3 = view.findViewById(R.id.dash_roadmap3);
        dash_roadmap4 = view.findViewById(R.id.dash_roadmap4);

        btn_iniciar_certi = view.findViewById(R.id.btn_iniciar_certi);
        btn_detalle_certi = view.findViewById(R.id.btn_detalle_certi);
        tipContainer = view.findViewById(R.id.tooltip_container);

        btn_recertificar = view.findViewById(R.id.btn_recertificar);
        Utils.setUnderLine(btn_recertificar, getString(R.string.recertificar));

        btn_iniciar_certi.setOnClickListener(this);
        btn_detalle_certi.setOnClickListener(this);
        btn_recertificar.setOnClickListener(this);

        // Configured once here but only shown by the click handlers and the update tooltip.
        pd = new ProgressDialog(getContext());
        pd.setIndeterminate(true);
        pd.setMessage(getString(R.string.registrando_progres));
        pd.setCancelable(false);

        // A missing argument gives 0, which matches no label case in cargarVista, so the labels
        // keep their layout text.
        this.id = getArguments().getInt("id",0);

        Realm realm = RealmDB.getInstance().getRealm();
        certificacion = realm.where(Certificacion.class).equalTo("idCertificacion", id).findFirst();
        // Detached snapshot taken once per view; validarRoadmap reads the row again, since the
        // later Realm updates in this class change its flags.
        certificacion = realm.copyFromRealm(certificacion);
        // Called here only to write the remaining-days text into txt_progreso; the return value is
        // dropped. It has to run after v and certificacion are assigned, since it reads both.
        obtenerDiasRestantes();

        // Only the first page loads here; setMenuVisibility skips it so it is not loaded twice.
        if (getArguments().getBoolean("first", false))
        {
            cargarVista(id);
        }
    }

    @Override
    public void setMenuVisibility(final boolean visible)
    {
        super.setMenuVisibility(visible);

        if (visible)
        {
            if(!getArguments().getBoolean("first", false)) {
                cargarVista(id);
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        try
        {
            // mostrarRecomendado adds a recommendation only while this shared flag is false, so
            // clearing it here lets the next page show one.
            FragmentCertificacionesMain.isRecomendacionVisible = false;

            // Clears the support Fragment's private child-manager field by reflection; any
            // reflection failure is rethrown as a RuntimeException before super.onDestroyView
            // runs.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }

        super.onDestroyView();
    }

    /**
     * Certification ids 1 to 8 set the labels. Any other value leaves them
     * unchanged but still loads the graph.
     */
    private void cargarVista(int id)
    {
        switch (id)
        {
            case 1: //PMP
                txt_cert_abrev.setText(getString(R.string.pmp));
                txt_cert_completo.setText(getString(R.string.project_management_professional));
                break;
            case 2: //PGMP
                txt_cert_abrev.setText(getString(R.string.pgmp));
                txt_cert_completo.setText(getString(R.string.program_management_professional));
                break;
            case 3: //PFMP
                txt_cert_abrev.setText(getString(R.string.pfmp));
                txt_cert_completo.setText(getString(R.string.portfolio_management_professional));
                break;
            case 4: //CAMP
                txt_cert_abrev.setText(getString(R.string.camp));
                txt_cert_completo.setText(getString(R.string.certified_associate_project_management));
                break;
            case 5: //PMI PBA
                txt_cert_abrev.setText(getString(R.string.pmi_pba));
                txt_cert_completo.setText(getString(R.string.pmi_professional_business));
                break;
            case 6: //PMI ACP
                txt_cert_abrev.setText(getString(R.string.pmi_acp));
                txt_cert_completo.setText(getString(R.string.pmi_agile_certified));
                break;
            case 7: //PMI RMP
                txt_cert_abrev.setText(getString(R.string.pmi_rmp));
                txt_cert_completo.setText(getString(R.string.pmi_risk_management));
                break;
            case 8: //PMI SP
                txt_cert_abrev.setText(getString(R.string.pmi_sp));
                txt_cert_completo.setText(getString(R.string.pmi_sheduling_professional));
                break;
        }

        // The observer is registered before the graph fragment is created so that its progress
        // result is delivered to onProgressSuccess.
        FragmentGraphicRecert.setObserver(this,id);
        Fragment fragmentGraph = FragmentGraphicRecert.getInstance(id);
        // When getInstance returns null no transaction runs and container_graphics keeps whatever
        // it already shows.
        if (fragmentGraph != null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_graphics, fragmentGraph)
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btns_road:
            case R.id.btn_flecha_road:
                abrirRoadMap();
                break;

            case R.id.btn_flecha_road_arriba:
                cerrarRoadMap();
                break;

            case R.id.btn_iniciar_certi:

                // Set before the request because resultFromWS reads it only when the reply
                // arrives.
                saveCerti = true;

                System.out.println("FragmentReCerti.onClick --> iniciar: "+btn_iniciar_certi.getTag().toString());
                // The tag must hold the numeric id written by the recommendation listener; a null
                // tag or a non-numeric value throws here before the dialog is shown.
                idRecomendada = Integer.parseInt(btn_iniciar_certi.getTag().toString());
                pd.show();
                // Offline, the row is saved at once with status 0; online, the save waits for
                // resultFromWS, which passes status 2 on a 200 reply and 0 otherwise.
                if(Connectivity.isConnected(getContext()))
                {
                    WSManager.enlazarObserver(this);
                    // The recommended certification, not this page's id.
                    String idCertificacion = btn_iniciar_certi.getTag().toString();

                    // The lookup only decides the second argument: "1" when a stored row for the
                    // recommended id exists and has its perfil flag set, "0" otherwise, including
                    // when no row exists.
                    Realm realm = Realm.getDefaultInstance();
                    Certificacion certificacion = realm.where(Certificacion.class).equalTo("idCertificacion",Integer.parseInt(idCertificacion)).findFirst();

                    WSManager.get(getContext()).addCertification(idCertificacion, (certificacion==null || !certificacion.isPerfil()) ? "0" : "1");
                    realm.close();
                }
                else guardarCertification(0,idRecomendada);
                break;

            case R.id.btn_detalle_certi: /*Salir de la vista y mostrar el detalle de certi*/

                // idRecomendada is updated from the start button, while the detail view receives
                // the detail button's tag; mostrarRecomendado sets both tags to the same id.
                this.idRecomendada = Integer.parseInt(btn_iniciar_certi.getTag().toString());

                System.out.println("FragmentReCerti.onClick --> "+btn_detalle_certi.getTag().toString());

                // With no listener registered the click does nothing.
                if(FragmentCertificacionesMain.listener != null) FragmentCertificacionesMain.listener.changeView(AppConstants.VIEW_CERTIFICACIONES_DETALLE, btn_detalle_certi.getTag().toString());

                break;

            case R.id.btn_recertificar: /*iniciar recertificacion*/

                // false routes the reply to guardarReCertification, which updates this page's row
                // instead of creating one.
                saveCerti = false;

                pd.show();

                if(Connectivity.isConnected(getContext()))
                {
                    WSManager.enlazarObserver(this);

                    Realm realm = Realm.getDefaultInstance();
                    Certificacion certificacion = realm.where(Certificacion.class).equalTo("idCertificacion",this.id).findFirst();

                    // Same perfil rule as the start button, but looked up for this page's id.
                    WSManager.get(getContext()).addCertification(String.valueOf(id), (certificacion==null || !certificacion.isPerfil()) ? "0" : "1");
                    realm.close();
                }
                else guardarReCertification(0, this.id);

                break;
        }
    }

    /**
     * Starts both animations and then swaps visibility, so the roadmap is shown and the graphs are
     * hidden; cerrarRoadMap does the reverse with the downward animations.
     */
    private void abrirRoadMap()
    {
        Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.haciaarriba);
        Animation ani2 = AnimationUtils.loadAnimation(getContext(), R.anim.hacia_arriba_2);
        layRoad.startAnimation(ani);
        layGraficas.startAnimation(ani2);
        layRoad.setVisibility(View.VISIBLE);
        layGraficas.setVisibility(View.GONE);
    }

    private void cerrarRoadMap()
    {
        Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.haciaabajo);
        Animation ani2 = AnimationUtils.loadAnimation(getContext(), R.anim.hacia_abajo_2);
        layRoad.startAnimation(ani);
        layGraficas.startAnimation(ani2);
        layRoad.setVisibility(View.GONE);
        layGraficas.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressSuccess(int total, int progress)
    {
        System.out.println("FragmentRecerti.onProgressSuccess --> Max: "+total+" --> progress: "+progress);

        // The maximum is always 100 because the graph is given a percentage, not the raw counts.
        grafica.setMax(100);

        // Integer division truncates: total 8 and progress 3 give 300 / 8 = 37. total must be
        // non-zero or this throws.
        int porcent = 100 * progress / total;
        // Progress above total is clamped, so 10 of 8 shows 100 instead of 125.
        if(porcent > 100) porcent = 100;

        // Zero is handled without the animation because the timer interval 400 / porcent would
        // divide by zero.
        if(porcent == 0)
        {
            porcentage.setText(String.format(Locale.getDefault(), "%d%%", porcent));
            validarRoadmap(porcent);
        }
        else
        {
            ObjectAnimator animation = ObjectAnimator.ofInt (grafica, "Progress", 0, porcent);
            animation.setDuration (400);
            animation.start();

            final int temp = porcent;
            final int[] count = {0};
            // Runs for 400 ms with ticks every 400 / porcent ms, e.g. 37% gives 10 ms ticks, so
            // the label counts up roughly in step with the graph; onFinish then writes the exact
            // value.
            new CountDownTimer(400, 400/porcent) {

                public void onTick(long millisUntilFinished)
                {
                    porcentage.setText(String.format(Locale.getDefault(), "%d%%", count[0]++));
                }

                public void onFinish()
                {
                    // The timer can finish after the fragment has left its activity; in that case
                    // neither the label nor the roadmap is touched.
                    if(getActivity() == null) return;

                    porcentage.setText(String.format(Locale.getDefault(), "%d%%", temp));
                    validarRoadmap(temp);
                }
            }.start();
        }
    }

    /**
     * Roadmap steps: 1 lights when a PMI id is stored, 2 is "on" from 50% and active at 100%, 3 is
     * active when examen is set, and 4 is active when finalizado is set with a date. It does
     * nothing until onAttach has set c, nor once the fragment is detached.
     */
    private void validarRoadmap(int porcentaje)
    {
        if(c == null || !isAdded()) return;

        // Re-reads the managed row so the flags written by updateCertification and the save
        // methods are seen, rather than the snapshot from onViewCreated.
        certificacion = RealmDB.getInstance().getRealm().where(Certificacion.class).equalTo("idCertificacion", id).findFirst();
        // A non-empty stored value lights step 1 and is also required before the update or finish
        // tooltip is offered.
        String id_pmi = AppConfig.getInstance().getKEY_ID_PMI(c);
        // Hidden on every run; only the branch with a finished row and a stored date shows it
        // again.
        btn_recertificar.setVisibility(View.GONE);

        if(!id_pmi.isEmpty())
        {
            dash_roadmap1.setImageResource(R.mipmap.dash_roadmap1_activate);
            ((ImageView)v.findViewById(R.id.dash_roadmap1_1)).setImageResource(R.mipmap.dash_roadmap1_activate);
        }
        // Three bands: 100 and above runs the full checks, 50 to 99 marks step 2 as on, and below
        // 50 leaves every step image unchanged.
        if(porcentaje >= 100)
        {
            dash_roadmap2.setImageResource(R.mipmap.dash_roadmap2_activate);
            ((ImageView)v.findViewById(R.id.dash_roadmap2_1)).setImageResource(R.mipmap.dash_roadmap2_activate);
            if(certificacion.isExamen())
            {
                dash_roadmap3.setImageResource(R.mipmap.dash_roadmap_6_act);
                ((ImageView)v.findViewById(R.id.dash_roadmap3_1)).setImageResource(R.mipmap.dash_roadmap_6_act);
                if(certificacion.isFinalizado())
                {
                    // A finished row with no usable date (null, empty, or the text "null") calls
                    // updateCertification with finalizado false, which clears the finished flag;
                    // since examen is true here, its success callback lights step 3 and shows the
                    // finish tooltip again.
                    if(certificacion.getFecha() == null || certificacion.getFecha().isEmpty() || certificacion.getFecha().equals("null"))
                    {
                        updateCertification(certificacion.getStatusProgress(), certificacion.isExamen(),false);
                    }
                    else
                    {
                        dash_roadmap4.setImageResource(R.mipmap.dash_roadmap5_activate);
                        ((ImageView)v.findViewById(R.id.dash_roadmap4_1)).setImageResource(R.mipmap.dash_roadmap5_activate);

                        // obtenerDiasRestantes floors negative counts to 0, and that number
                        // replaces the percentage in the label.
                        int dias = obtenerDiasRestantes();
                        this.porcentage.setText(String.valueOf(dias));
                        btn_recertificar.setVisibility(View.VISIBLE);
                        // Days left shows a recommendation; zero days hides the roadmap and
                        // replaces the graph with the expired view.
                        if(dias > 0) mostrarRecomendado();
                        else
                        {
                            layRoad.setVisibility(View.GONE);
                            certificacionCaducada();
                        }
                    }
                }
                else
                {
                    // Exam step done but not finished: offer the finish tooltip, only when the
                    // stored value is present.
                    if(!id_pmi.isEmpty()) showTipFinalizado();
                }
            }
            else
            {
                // Exam step not done: offer the update tooltip under the same condition.
                if(!id_pmi.isEmpty()) showTipActualizado();
            }
        }
        else if(porcentaje >= 50 && porcentaje < 100)
        {
            dash_roadmap2.setImageResource(R.mipmap.dash_roadmap2_on);
            ((ImageView)v.findViewById(R.id.dash_roadmap2_1)).setImageResource(R.mipmap.dash_roadmap2_on);
        }
    }

    /**
     * Marks step 3 as on and shows a tooltip whose button posts actualizado=1, finalizado=0.
     * Unlike the finish tooltip it does not check connectivity first; a network error still writes
     * the step locally with status 0.
     */
    private void showTipActualizado()
    {
        System.out.println("FragmentCerti.showTipExamen --> mostrar pop de examen");
        dash_roadmap3.setImageResource(R.mipmap.dash_roadmap_6_on);
        ((ImageView)v.findViewById(R.id.dash_roadmap3_1)).setImageResource(R.mipmap.dash_roadmap_6_on);

        View vi = createView(getString(R.string.exelente), R.string.ya_haz_cumplido_con_los_requisitos_actualiza_tus_datos_en_pmi, R.string.ya_he_actualizado_mis_datos, new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                System.out.println("FragmentCerti.onClick --> aplicado click");
                pd.show();
                // The dialog is shown before the request and dismissed by updateCertification's
                // callbacks or by a rejected reply.
                updateCertiProgress(true,false);
            }
        });

        createToolTip(dash_roadmap3, vi);


    }

    private void showTipFinalizado()
    {
        System.out.println("FragmentCerti.showTipFinalizado --> mostrar pop de finalizado");
        // Marks step 4 as on and anchors a title-less tooltip to it.
        dash_roadmap4.setImageResource(R.mipmap.dash_roadmap5_on);
        ((ImageView)v.findViewById(R.id.dash_roadmap4_1)).setImageResource(R.mipmap.dash_roadmap5_on);

        View vi = createView(null, R.string.y_por_ltimo, R.string.ya_tengo_mi_recertificaci_n, new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Posts actualizado=1, finalizado=1 only when connected; unlike the update
                // tooltip, it does not show the progress dialog.
                if(Connectivity.isConnected(getContext()))
                {
                    System.out.println("FragmentCerti.onClick --> finalizado click");
                    updateCertiProgress(true,true);
                }
                else CertiToast.make(getContext(), getString(R.string.error_conexion), Toast.LENGTH_LONG).show();
            }
        });

        createToolTip(dash_roadmap4, vi);
    }

    /**
     * Writes the raw day count from Utils.getDiasCerti into txt_progreso and returns it floored at
     * 0; e.g. -5 shows "-5" plus the label text but returns 0. A null date returns 0 and leaves
     * the text untouched.
     */
    private int obtenerDiasRestantes()
    {
        int dias = 0;

        if(certificacion.getFecha() != null)
        {
            dias = Utils.getDiasCerti(certificacion.getFecha(), id);

            String textDias = Integer.toString(dias) + " ";

            textDias = textDias + getResources().getString(R.string.dias_restantes_recertificacion);

            ((TextView) v.findViewById(R.id.txt_progreso)).setText(textDias);

            if(dias < 0) dias = 0;
        }

        return dias;
    }

    /**
     * Clears the container first so at most one tooltip is present; dismissOnTouch false keeps it
     * until another one replaces it or updateCertification clears the container.
     */
    private void createToolTip(View view, View vi)
    {
        ToolTip toolTip = new ToolTip.Builder(getContext())
                .anchor(view)
                .gravity(Gravity.TOP)
                .color(Color.WHITE)
                .pointerSize(15)
                .contentView(vi)
                .dismissOnTouch(false)
                .build();

        tipContainer.removeAllViews();
        tipContainer.addTooltip(toolTip);
    }

    private View createView(String title, int content, int button, View.OnClickListener listener)
    {
        // Inflated without a parent, so layout params are set by hand before the 10-pixel side
        // margins can be applied.
        View vi = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tooltip, null);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        vi.setLayoutParams(params);
        ((ViewGroup.MarginLayoutParams) vi.getLayoutParams()).setMargins(10,0,10,0);

        TextView txtTitle = vi.findViewById(R.id.tooltip_title),
                txtContent = vi.findViewById(R.id.tooltip_txt);
        Button btn_tooltip = vi.findViewById(R.id.btn_tooltip);

        // A null title hides the title view entirely; showTipFinalizado relies on this.
        if(title == null) txtTitle.setVisibility(View.GONE);
        else
        {
            txtTitle.setText(title);
            txtTitle.setTypeface(TypeFace.create().getTypeNormal(getContext()));
        }

        txtContent.setTypeface(TypeFace.create().getTypeNormal(getContext()));
        btn_tooltip.setTypeface(TypeFace.create().getTypeNormal(getContext()));
        // Lets long content scroll inside the tooltip instead of growing it.
        txtContent.setMovementMethod(new ScrollingMovementMethod());
        txtContent.setText(content);
        btn_tooltip.setText(button);
        btn_tooltip.setOnClickListener(listener);

        return vi;
    }

    /*Verificar si ya existe recomendación*/
    private void mostrarRecomendado()
    {
        // Counts rows that are in progress and are neither certified nor recertifying; a
        // recommendation is offered only when there are none and no recommendation is already
        // visible.
        Realm realm = RealmDB.getInstance().getRealm();
        int cont = (int) realm.where(Certificacion.class)
                .equalTo("isProceso", true)
                .equalTo("isCerti", false)
                .equalTo("isRecerti", false)
                .count();

        if(cont == 0 && !FragmentCertificacionesMain.isRecomendacionVisible)
        {
            // The listener is stored statically on FragmentRecomendada and writes into this
            // fragment's views when it fires.
            FragmentRecomendada.setListener(new OnRecommendedListener() {
                @Override
                public void onSuccess(int idCertification)
                {
                    System.out.println("FragmentCerti.onSuccess --> "+idCertification);

                    // Both tags get the recommended id; onClick parses them for the start and
                    // detail actions.
                    btn_detalle_certi.setTag(String.valueOf(idCertification));
                    btn_iniciar_certi.setTag(String.valueOf(idCertification));
                    v.findViewById(R.id.btns_road).setVisibility(View.GONE);
                    v.findViewById(R.id.btn_flecha_road).setVisibility(View.GONE);
                    v.findViewById(R.id.layBtnRecomendada).setVisibility(View.VISIBLE);
                }

                @Override
                public void onWithoutCert()
                {
                    System.out.println("FragmentCerti.onWithoutCert --> ya se tienen todas las certipro");
                    v.findViewById(R.id.btns_road).setVisibility(View.GONE);
                    v.findViewById(R.id.btn_flecha_road).setVisibility(View.GONE);
                    v.findViewById(R.id.container_graphics).setVisibility(View.GONE);
                    v.findViewById(R.id.layBtnRecomendada).setVisibility(View.GONE);

                    // The percentage label holds the remaining-days count written by
                    // validarRoadmap, and only the exact text "0" leads to the expired view.
                    if(porcentage.getText().toString().equals("0"))
                    {
                        certificacionCaducada();
                    }
                }
            });
            // The recommendation takes the graph's place in the same container and adds a
            // back-stack entry.
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_graphics, new FragmentRecomendada())
                    .addToBackStack(null)
                    .commit();
        }
        else
        {
            // With a recommendation already pending, the road controls and the graph are hidden
            // and nothing replaces them.
            v.findViewById(R.id.btns_road).setVisibility(View.GONE);
            v.findViewById(R.id.btn_flecha_road).setVisibility(View.GONE);
            v.findViewById(R.id.container_graphics).setVisibility(View.GONE);
        }
    }

    @Override
    public void resultFromWS(JSONObject respuesta)
    {
        try {

            // A missing status throws and takes the catch path, so it is treated like a non-200
            // reply.
            int status = respuesta.getInt("status");
            // The row is saved in every case; only the stored status differs, 2 for a 200 reply
            // and 0 otherwise.
            if(status == 200) /*guardar certipro*/
            {
                if(saveCerti) guardarCertification(2,idRecomendada);
                else guardarReCertification(2,id);
            }
            else
            {
                if(saveCerti) guardarCertification(0,idRecomendada);
                else guardarReCertification(0, id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if(saveCerti) guardarCertification(0,idRecomendada);
            else guardarReCertification(0, id);
        }
    }

    /**
     * Creates a new row whose primary key is the given id, starting in the in-progress state with
     * every step flag false. If a row with that id already exists, createObject fails the
     * transaction and onError only dismisses the dialog.
     */
    private void guardarCertification(final int status, final int id)
    {
        RealmDB.getInstance().getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm)
            {
                Certificacion cert = realm.createObject(Certificacion.class, id);
                // Keeps the date part of the current date-time string, the text before the first
                // space.
                cert.setFecha(Utils.getCurrentDate().split(" ")[0]);
                cert.setRecerti(false);
                cert.setCerti(false);
                cert.setProceso(true);
                cert.setIdUser(AppConfig.getInstance().getUser(getContext()));
                cert.setExamen(false);
                cert.setAplicado(false);
                cert.setFinalizado(false);
                cert.setPerfil(false);
                cert.setStatus(status);
                cert.setStatusProgress(2);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess()
            {
                pd.dismiss();

                // On success the host switches back to the dashboard; with no listener only the
                // dialog is dismissed.
                if(FragmentCertificacionesMain.listener != null) FragmentCertificacionesMain.listener.changeView(AppConstants.VIEW_DASH, null);

                System.out.println("FragmentDashDetalleCerti.onSuccess --> certificación agregada");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error)
            {
                pd.dismiss();

                error.printStackTrace();
                System.out.println("FragmentDashDetalleCerti.onError --> ocurrió un error al agregar la certificación");
            }
        });
    }

    /**
     * Moves an existing row into the recertifying state and resets the exam, applied and finished
     * steps so the roadmap starts over. When no row has the id, the transaction fails and onError
     * only dismisses the dialog.
     */
    private void guardarReCertification(final int status, final int id)
    {
        RealmDB.getInstance().getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm)
            {
                Certificacion cert = realm.where(Certificacion.class).equalTo("idCertificacion", id).findFirst();
                cert.setFecha(Utils.getCurrentDate().split(" ")[0]);
                cert.setRecerti(true);
                cert.setCerti(false);
                cert.setProceso(false);
                cert.setAplicado(false);
                cert.setExamen(false);
                cert.setFinalizado(false);
                // The perfil flag is written back unchanged; it is the only flag this method
                // keeps.
                cert.setPerfil(cert.isPerfil());
                cert.setStatus(status);
                cert.setStatusProgress(2);

                realm.copyToRealmOrUpdate(cert);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess()
            {
                pd.dismiss();

                if(FragmentCertificacionesMain.listener != null) FragmentCertificacionesMain.listener.changeView(AppConstants.VIEW_DASH, null);

                System.out.println("FragmentCerti.onSuccess --> certificación agregada");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error)
            {
                pd.dismiss();

                error.printStackTrace();
                System.out.println("FragmentCerti.onError --> ocurrió un error al agregar la certificación");
            }
        });
    }

    /**
     * Reports step confirmations. actualizado marks the data updated (step 3) and finished marks
     * the recertification obtained (step 4).
     */
    private void updateCertiProgress(final boolean actualizado, final boolean finished)
    {
        /* Request a string response from the provided URL. */
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://service.example/KUFF_Api/updtReCertProgress", new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                System.out.println("FragmentRecerti.onResponse --> "+response);
                try {
                    JSONObject json = new JSONObject(response);
                    int status = json.getInt("status");
                    // A 200 status or the exact message "Nada actualizado." both count as success
                    // and store status 2; any other message is shown in a toast and nothing is
                    // written locally.
                    if (status == 200) {
                        updateCertification(2, actualizado, finished);
                    }
                    else if (json.getString("mensaje").equals("Nada actualizado."))
                    {
                        updateCertification(2, actualizado, finished);
                    }
                    else
                    {
                        pd.dismiss();
                        CertiToast.make(getContext(), json.getString("mensaje"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    // An unparsable body dismisses the dialog and shows the connection error
                    // without touching Realm.
                    CertiToast.make(getContext(), R.string.error_conexion, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                error.printStackTrace();
                CertiToast.make(getContext(), R.string.error_conexion, Toast.LENGTH_SHORT).show();

                // On a network error the step is still written locally, with status 0, so the
                // roadmap moves forward offline.
                updateCertification(0, actualizado, finished);
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError
            {
                Map<String,String> map=new HashMap<>();
                map.put("email", AppConfig.getInstance().getKEY_EMAIL(getContext()));
                // cert_id is always this page's id, not the recommended one.
                map.put("cert_id", String.valueOf(id));
                map.put("lang", AppConfig.getInstance().getLanguage(getContext()));
                map.put("actualizado", actualizado ? "1" : "0");
                map.put("finalizado", finished ? "1" : "0");
                return map;
            }
        };

        // 20-second timeout and no retries, so a slow server goes straight to onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add the request to the RequestQueue.
        VolleyS.getInstance(getContext()).getRequestQueue().add(stringRequest);
        Runtime.getRuntime().gc();
    }

    /**
     * Writes the step flags on this page's row asynchronously; a finished step also moves the row
     * into the recertifying state. On success, updated-but-not-finished lights step 3 and offers
     * the finish tooltip; every other combination lights step 4, clears the tooltip and reports
     * the recertification through certObtenida.
     */
    private void updateCertification(final int status, final boolean actualizado, final boolean finalizado)
    {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm)
            {
                Certificacion cert = realm.where(Certificacion.class).equalTo("idCertificacion",FragmentRecerti.this.id).findFirst();
                if(finalizado)
                {
                    cert.setCerti(false);
                    cert.setProceso(false);
                    cert.setRecerti(true);
                }
                // examen and finalizado are always overwritten, so a call with false clears a flag
                // that was set before, as validarRoadmap does for a finished row without a date.
                cert.setExamen(actualizado);
                cert.setFinalizado(finalizado);
                cert.setStatusProgress(status);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess()
            {
                pd.dismiss();

                if(actualizado && !finalizado)
                {
                    dash_roadmap3.setImageResource(R.mipmap.dash_roadmap_6_act);
                    ((ImageView)v.findViewById(R.id.dash_roadmap3_1)).setImageResource(R.mipmap.dash_roadmap_6_act);
                    showTipFinalizado();
                }
                else
                {
                    dash_roadmap4.setImageResource(R.mipmap.dash_roadmap5_activate);
                    ((ImageView)v.findViewById(R.id.dash_roadmap4_1)).setImageResource(R.mipmap.dash_roadmap5_activate);

                    tipContainer.removeAllViews();
                    certObtenida();
                }

            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error)
            {
                pd.dismiss();
                error.printStackTrace();
            }
        });
        realm.close();
    }

    /**
     * Sends today's date for this page's id and re-runs validarRoadmap(100) on any reply, so the
     * roadmap is rebuilt from the updated row and shows the days left, a recommendation or the
     * expired view.
     */
    private void certObtenida()
    {
        String date = Utils.getCurrentDate().split(" ")[0];
        WSManager.get(getContext()).recertObtenida(id, date, new Observer() {
            @Override
            public void resultFromWS(JSONObject respuesta)
            {
                validarRoadmap(100);
            }
        });
    }

    /**
     * Hides the road controls and the recertify link and puts the expired view for this id into
     * the graph container, adding a back-stack entry.
     */
    private void certificacionCaducada()
    {
        v.findViewById(R.id.btns_road).setVisibility(View.GONE);
        v.findViewById(R.id.btn_flecha_road).setVisibility(View.GONE);
        btn_recertificar.setVisibility(View.GONE);
        Fragment frag = TiempoCaducado.getInstance(id);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container_graphics, frag)
                .addToBackStack(null)
                .commit();
    }
}
