/*
 * Host screen for the logged-in area: a drawer layout with header, general menu and user menu
 * fragments, plus one content container whose fragment selectView swaps by an integer view code.
 * The menus and the content fragments call back through static listener setters and
 * MainDashInterface; changeView stores idSelected before switching so detail fragments receive
 * their id. lastView records the current code and drives Back, which returns from a detail view to
 * its list, from other views to the dashboard, and finishes on 0 or -1. It also applies the stored
 * language, starts the notification service if it is not running and registers the push token on
 * each start.
 */
package com.evbevia.certipro.dashboard;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.evbevia.certipro.Conexion.WSManager;
import com.evbevia.certipro.R;
import com.evbevia.certipro.dashboard.fragments.FragmentDashBeneficioCodigo;
import com.evbevia.certipro.dashboard.fragments.FragmentDashCaducado;
import com.evbevia.certipro.dashboard.fragments.FragmentDashCertiList;
import com.evbevia.certipro.dashboard.fragments.FragmentDashDashboard;
import com.evbevia.certipro.dashboard.fragments.FragmentDashDetalleCerti;
import com.evbevia.certipro.dashboard.fragments.FragmentDashDetalleReCerti;
import com.evbevia.certipro.dashboard.fragments.FragmentDashHistorialEducacion;
import com.evbevia.certipro.dashboard.fragments.FragmentDashHistorialEducacionDetalle;
import com.evbevia.certipro.dashboard.fragments.FragmentDashHistorialGB;
import com.evbevia.certipro.dashboard.fragments.FragmentDashHistorialGBDetalle;
import com.evbevia.certipro.dashboard.fragments.FragmentDashHistorialLaboral;
import com.evbevia.certipro.dashboard.fragments.FragmentDashHistorialLaboralDetalle;
import com.evbevia.certipro.dashboard.fragments.FragmentDashHorasDocumentadas;
import com.evbevia.certipro.dashboard.fragments.FragmentDashNotificaciones;
import com.evbevia.certipro.dashboard.fragments.FragmentDashPerfil;
import com.evbevia.certipro.dashboard.fragments.FragmentDashPerfilEditar;
import com.evbevia.certipro.dashboard.fragments.FragmentDashSincronizarDetalle;
import com.evbevia.certipro.dashboard.fragments.dash_fragmet_recom;
import com.evbevia.certipro.dashboard.interfaces.MainDashInterface;
import com.evbevia.certipro.dashboard.interfaces.OnNotificationChange;
import com.evbevia.certipro.documentaciones.educacion.MainEducacion;
import com.evbevia.certipro.documentaciones.givingback.documentacion.MainGivingBack;
import com.evbevia.certipro.documentaciones.laboral.MainLaboral;
import com.evbevia.certipro.menu.FragmentMenuGeneral;
import com.evbevia.certipro.menu.FragmentMenuHeader;
import com.evbevia.certipro.menu.FragmentMenuUserNew;
import com.evbevia.certipro.notificacionesinternas.ServicioNotificaciones;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.AppConstants;
import com.evbevia.certipro.utils.MyContextWrapper;
import com.evbevia.certipro.utils.Utils;

public class MainDashboard extends AppCompatActivity implements FragmentMenuHeader.OnItemHeaderSelected, FragmentMenuGeneral.OnItemGeneralSelected,
        FragmentMenuUserNew.OnItemUserSelected, MainDashInterface, View.OnClickListener {

    private LinearLayout lay_agregar_historiales;
    private FrameLayout menu_general;
    private FrameLayout menu_user;
    private DrawerLayout drawer_dash;
    private FragmentMenuUserNew fragmentMenuUser;
    private Fragment fragmentCaducado;
    /**
     * Starts at 0; 0 and -1 are the codes on which Back finishes the activity.
     */
    private int lastView = 0;
    private Fragment lastFragment;
    private String idSelected;
    /**
     * Static, so a listener set through setOnNotificationChange is kept beyond this instance; it
     * is notified after every selectView.
     */
    private static OnNotificationChange onNotificationChange;
    /**
     * Set to true only when view -1 is shown and never set back to false in this class; it decides
     * which fragment receives result 1711.
     */
    private boolean isCaducado = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the stored language before any view is inflated, so
        // resources resolve in that locale.
        super.attachBaseContext(MyContextWrapper.wrap(newBase, AppConfig.getInstance().getLanguage(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_dashboard);
        drawer_dash = findViewById(R.id.drawer_dash);
        menu_general = findViewById(R.id.menu_general);
        menu_user = findViewById(R.id.menu_user);
        lay_agregar_historiales = findViewById(R.id.lay_agregar_historiales);
        findViewById(R.id.btn_educacion).setOnClickListener(this);
        findViewById(R.id.btn_laboral).setOnClickListener(this);
        findViewById(R.id.btn_gb).setOnClickListener(this);
        init();
        // The "sincro" extra opens SynchronizeActivity instead of selecting a view, leaving the
        // content container empty; without an "action" extra the code falls back to lastView, 0 on
        // a fresh instance.
        if (getIntent().getBooleanExtra("sincro", false)) {
            startActivity(new Intent(this, SynchronizeActivity.class));
        } else
            selectView(getIntent().getIntExtra("action", this.lastView));
        Utils.updateAndroidSecurityProvider(this);
    }

    private void init() {
        getSupportFragmentManager().beginTransaction().replace(R.id.conteiner_header, FragmentMenuHeader.getInstance(false,true)).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_general, FragmentMenuGeneral.getInstance(true)).commit();
        fragmentMenuUser = FragmentMenuUserNew.getInstance(true);
        // The user-menu listener is registered through a static setter, so it points at this
        // instance before the fragment is attached.
        FragmentMenuUserNew.setOnItemUserSelected(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_user, fragmentMenuUser).commit();
        verificarServicioNotificaciones();
    }

    private void verificarServicioNotificaciones() {
        Intent serviceIntent = new Intent(this, ServicioNotificaciones.class);
        if (!isMyServiceRunning(ServicioNotificaciones.class))
            startService(serviceIntent);
    }

    /**
     * Compares class names of running services; the first match returns true, and a null
     * ActivityManager counts as not running.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (manager != null)
            for (ActivityManager.RunningServiceInfo runningServiceInfo : manager.getRunningServices(Integer.MAX_VALUE))
                if (serviceClass.getName().equals(runningServiceInfo.service.getClassName()))
                    return true;

        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        String token = FirebaseInstanceId.getInstance().getToken();
        // Runs on every start; an empty or null token is not sent.
        if (!Utils.isEmpty(token))
            WSManager.get(getBaseContext()).addToken(token);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These listeners are static, so re-registering on each resume points them back at this
        // instance.
        FragmentMenuHeader.setOnItemHeaderSelected(this);
        FragmentMenuGeneral.setOnItemGeneralSelected(this);
        FragmentMenuUserNew.setOnItemUserSelected(this);

        // Returning while the dashboard is shown replaces it with a newly built dashboard
        // fragment.
        if (lastFragment != null && lastFragment instanceof FragmentDashDashboard) {
            selectView(AppConstants.VIEW_DASH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request 1711 go to the user menu normally, or to the expired-screen fragment
        // once isCaducado is true.
        if (requestCode == 1711) {
            if (fragmentMenuUser != null && !isCaducado)
                fragmentMenuUser.onActivityResult(requestCode, resultCode, data);
            else if (fragmentCaducado != null && isCaducado)
                fragmentCaducado.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void setOnNotificationChange(OnNotificationChange onNotifChange) {
        onNotificationChange = onNotifChange;
    }

    @Override
    public void onItemHeaderSelected(int action) {
        switch (action) {
            case OPEN_PERFIL_DRAWER:
                this.drawer_dash.openDrawer(this.menu_user);
                break;
            case OPEN_GENERAL_DRAWER:
                this.drawer_dash.openDrawer(this.menu_general);
                break;
            case OPEN_NOTIFICATIONS:
                selectView(AppConstants.VIEW_NOTIFICACIONES);
                break;
            case OPEN_DASHBORARD:
                // Ignored when the dashboard is already shown, so it is not rebuilt.
                if (this.lastView != AppConstants.VIEW_DASH)
                    selectView(AppConstants.VIEW_DASH);
                break;
            case OPEN_ADD:
                Utils.circleRevealView(lay_agregar_historiales);
                break;
        }
    }

    public void onItemGeneralSelected(final int action) {
        // The view switches only after the drawer has fully closed; the listener removes itself
        // first so it fires once, otherwise every later close would switch again.
        this.drawer_dash.addDrawerListener(new DrawerLayout.DrawerListener() {
            public void onDrawerStateChanged(int newState) {
            }

            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            public void onDrawerOpened(View drawerView) {
            }

            public void onDrawerClosed(View drawerView) {
                MainDashboard.this.drawer_dash.removeDrawerListener(this);
                MainDashboard.this.selectView(action);
            }
        });
        this.drawer_dash.closeDrawer(this.menu_general);
    }

    /**
     * lastView is updated even for an unknown code; that code yields a null fragment, leaving the
     * container unchanged while lastFragment becomes null.
     */
    private void selectView(int action) {
        this.lastView = action;
        Fragment fragment = null;
        switch (action) {
            // -1 is the expired state: both drawers lock closed and the fragment is kept so
            // onActivityResult can forward to it.
            case -1:
                this.isCaducado = true;
                this.drawer_dash.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                fragment = new FragmentDashCaducado();
                this.fragmentCaducado = fragment;
                break;
            case AppConstants.VIEW_DASH:
                fragment = new FragmentDashDashboard();
                FragmentDashDashboard.setInterfazce(this);
                break;
            case AppConstants.VIEW_PERFIL:
                fragment = new FragmentDashPerfil();
                FragmentDashPerfil.setInterfazce(this);
                break;
            case AppConstants.VIEW_HORAS_DOCUMENTADAS:
                fragment = new FragmentDashHorasDocumentadas();
                break;
            case AppConstants.VIEW_HISTORIAL_LABORAL:
                fragment = new FragmentDashHistorialLaboral();
                FragmentDashHistorialLaboral.setInterfazce(this);
                break;
            case AppConstants.VIEW_HISTORIAL_EDUCACION:
                fragment = new FragmentDashHistorialEducacion();
                FragmentDashHistorialEducacion.setInterfazce(this);

                break;
            case AppConstants.VIEW_HISTORIAL_PDUS:
                fragment = new FragmentDashHistorialGB();
                FragmentDashHistorialGB.setInterfazce(this);

                break;
            case AppConstants.VIEW_CERTIFICACIONES:
                fragment = new FragmentDashCertiList();
                FragmentDashCertiList.setInterfazce(this);
                break;
            case AppConstants.VIEW_CERTIFICACIONES_DETALLE:
                // Detail views read idSelected, which only changeView sets; reaching them another
                // way reuses the last id.
                fragment = FragmentDashDetalleCerti.getInstance(idSelected);
                FragmentDashDetalleCerti.setInterfazce(this);
                break;
            case AppConstants.VIEW_NOTIFICACIONES:
                fragment = new FragmentDashNotificaciones();
                break;

            case AppConstants.VIEW_HISTORIAL_LABORAL_DETALLE:
                fragment = FragmentDashHistorialLaboralDetalle.getInstance(idSelected);
                break;

            case AppConstants.VIEW_SINCRONIZAR:
                fragment = new FragmentDashSincronizarDetalle();
                break;

            case AppConstants.VIEW_CODIGO_BENEFICIO:
                fragment = new FragmentDashBeneficioCodigo();
                break;

            case AppConstants.VIEW_EDITAR_PERFIL:
                fragment = new FragmentDashPerfilEditar();
                break;

            case AppConstants.VIEW_HISTORIAL_EDU_DETALLE:
                fragment = FragmentDashHistorialEducacionDetalle.getInstance(idSelected);
                break;
            case AppConstants.VIEW_HISTORIAL_GB_DETALLE:
                fragment = FragmentDashHistorialGBDetalle.getInstance(idSelected);
                break;


            case AppConstants.VIEW_RECERTIFICACIONES_DETALLE:
                fragment = FragmentDashDetalleReCerti.getInstance(idSelected);
                FragmentDashDetalleReCerti.setInterfazce(this);
                break;
            case AppConstants.VIEW_RECOMENDACIONES:
                fragment = new dash_fragmet_recom();
                dash_fragmet_recom.setInterfazce(this);
                break;
        }
        this.lastFragment = fragment;
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_dash, fragment).commit();
        // The notification listener is told after each view change, whether or not a fragment was
        // placed.
        if (onNotificationChange != null)
            onNotificationChange.onChangeNotificationDetected();
    }


    /**
     * Open drawers close first; otherwise 0 or -1 finishes, a detail view returns to its list
     * (editing the profile returns to the profile), and any other view goes to the dashboard.
     */
    public void onBackPressed() {
        if (this.drawer_dash.isDrawerOpen(this.menu_general)) {
            this.drawer_dash.closeDrawer(this.menu_general);
        } else if (this.drawer_dash.isDrawerOpen(this.menu_user)) {
            this.drawer_dash.closeDrawer(this.menu_user);
        } else if (this.lastView == 0 || lastView == -1) {
            finish();
        } else {
            if (lastView == AppConstants.VIEW_HISTORIAL_LABORAL_DETALLE)
                selectView(AppConstants.VIEW_HISTORIAL_LABORAL);
            else if (lastView == AppConstants.VIEW_HISTORIAL_EDU_DETALLE)
                selectView(AppConstants.VIEW_HISTORIAL_EDUCACION);
            else if (lastView == AppConstants.VIEW_EDITAR_PERFIL)
                selectView(AppConstants.VIEW_PERFIL);
            else if (lastView == AppConstants.VIEW_HISTORIAL_GB_DETALLE)
                selectView(AppConstants.VIEW_HISTORIAL_PDUS);
            else if (lastView == AppConstants.VIEW_CERTIFICACIONES_DETALLE || lastView == AppConstants.VIEW_RECERTIFICACIONES_DETALLE)
                selectView(AppConstants.VIEW_CERTIFICACIONES);
            else
                selectView(AppConstants.VIEW_DASH);

        }
    }

    public void onItemUserSelected(final int action) {
        // With the user drawer open, the switch waits until the drawer has closed, using a
        // self-removing listener; otherwise it happens immediately.
        if (this.drawer_dash.isDrawerOpen(this.menu_user)) {
            this.drawer_dash.addDrawerListener(new DrawerLayout.DrawerListener() {
                public void onDrawerStateChanged(int newState) {
                }

                public void onDrawerSlide(View drawerView, float slideOffset) {
                }

                public void onDrawerOpened(View drawerView) {
                }

                public void onDrawerClosed(View drawerView) {
                    MainDashboard.this.drawer_dash.removeDrawerListener(this);
                    MainDashboard.this.selectView(action);
                }
            });
            this.drawer_dash.closeDrawer(this.menu_user);
            return;
        }
        selectView(action);
    }

    @Override
    public void changeView(int view, String id) {
        idSelected = id;
        selectView(view);
    }

    @Override
    public void updateFoto() {
        // fragmentMenuUser is assigned in init, so it is set once onCreate has run.
        fragmentMenuUser.setFoto();
    }

    @Override
    public void onClick(View v) {
        // Each button runs the same reveal call on the add panel as OPEN_ADD, then opens the
        // matching form screen.
        switch (v.getId()) {
            case R.id.btn_educacion:
                Utils.circleRevealView(lay_agregar_historiales);
                startActivity(new Intent(this, MainEducacion.class));
                break;
            case R.id.btn_laboral:
                Utils.circleRevealView(lay_agregar_historiales);
                startActivity(new Intent(this, MainLaboral.class));
                break;
            case R.id.btn_gb:
                Utils.circleRevealView(lay_agregar_historiales);
                startActivity(new Intent(this, MainGivingBack.class));
                break;
        }
    }
}
