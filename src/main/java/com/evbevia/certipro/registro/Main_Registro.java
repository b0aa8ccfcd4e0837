/*
 * Runs the sign-up as a pager of seven step pages, a shared side drawer holding a selectable list,
 * and one next button. Each page validates its fields, writes them into the User singleton and
 * reports back through ObserverMainRegistro; the activity acts only on reports from the page on
 * screen. List pages hand over their items with setListData and get the picked item through
 * sendSelectedList. On the last step next calls WSManager.registrar_U, and resultFromWS saves the
 * account in AppConfig and opens InicioPerfiles.
 */
package com.evbevia.certipro.registro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evbevia.certipro.Conexion.WSManager;
import com.evbevia.certipro.Conexion.observer.Observer;
import com.evbevia.certipro.R;
import com.evbevia.certipro.models.Item_list;
import com.evbevia.certipro.models.User;
import com.evbevia.certipro.perfiles.InicioPerfiles;
import com.evbevia.certipro.registro.fragments.FragmentBienvenido;
import com.evbevia.certipro.registro.fragments.FragmentCorreo;
import com.evbevia.certipro.registro.fragments.FragmentEstudios;
import com.evbevia.certipro.registro.fragments.FragmentFoto;
import com.evbevia.certipro.registro.fragments.FragmentIndustria;
import com.evbevia.certipro.registro.fragments.FragmentMetas;
import com.evbevia.certipro.registro.fragments.FragmentPais;
import com.evbevia.certipro.registro.fragments.FragmentRegistro;
import com.evbevia.certipro.registro.interfaces.FragmentsList;
import com.evbevia.certipro.registro.interfaces.ObservableFragment;
import com.evbevia.certipro.registro.interfaces.ObserverMainRegistro;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.MyContextWrapper;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.Adapter_Item_list;
import com.evbevia.certipro.view.CertiToast;
import com.evbevia.certipro.view.CustomViewPager;
import com.evbevia.certipro.view.SlideFragmentAdapter;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registro paso a paso: una vista por paso de FragmentsList; el ultimo envia el User al servidor.
 */
public class Main_Registro extends AppCompatActivity implements View.OnClickListener, ObserverMainRegistro, Observer {

    private CustomViewPager container;
    private Button btn_next;
    private DrawerLayout drawer;
    private LinearLayout drawer_list, list_option_other;
    private ListView lista_data;
    private EditText caja_otro;
    private ProgressDialog pd;

    /**
     * Step pages in pager order; esActual compares reports against these same instances.
     */
    private List<Fragment> fragments;
    /**
     * Items now shown in the drawer, so a tapped row index maps back to its text.
     */
    private List<Item_list> dataList;
    /**
     * Page that last supplied the drawer list; every selection is sent to it.
     */
    private ObservableFragment fragmentList;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase, AppConfig.getInstance().getLanguage(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_registro);

        container = findViewById(R.id.container);
        btn_next = findViewById(R.id.btn_next);
        drawer = findViewById(R.id.drawer_registro);
        drawer_list = findViewById(R.id.drawer_list);
        list_option_other = findViewById(R.id.list_option_other);
        lista_data = findViewById(R.id.lista_data);
        caja_otro = findViewById(R.id.caja_otro);

        btn_next.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_otro).setOnClickListener(this);

        // solo se abre con el boton de cada paso
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        lista_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row index i is passed as the position, which the list pages store as index
                // plus one.
                sendSelectedList(dataList.get(i).getValue(), i);
            }
        });

        pd = new ProgressDialog(this);
        pd.setIndeterminate(true);
        // Not cancelable, so the user cannot dismiss the dialog while the registration request
        // runs.
        pd.setCancelable(false);

        // Cleared before the pages are built, so they start from an empty User even after an
        // earlier unfinished registration.
        User.resetUser();
        // Static link the step pages use to reach this activity; set before the pages exist, since
        // pages skip their reports while no observer is linked.
        FragmentRegistro.enlazarObserver(this);
        FragmentPais.enlazarObserver(this);

        // en el orden de FragmentsList
        fragments = Arrays.<Fragment>asList(new FragmentBienvenido(), new FragmentFoto(), new FragmentCorreo(),
                new FragmentPais(), new FragmentIndustria(), new FragmentMetas(), new FragmentEstudios());
        container.setAdapter(new SlideFragmentAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                if (!btn_next.isEnabled())
                    break;
                // On the studies step, the last one, next sends the registration instead of moving
                // on.
                if (container.getCurrentItem() == FragmentsList.VIEW_ESTUDIOS)
                    registrar();
                else
                    selectView(container.getCurrentItem() + 1);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            // Position -1 marks typed text rather than a list row; an empty box sends nothing.
            case R.id.btn_otro:
                // otra industria escrita por el usuario
                if (!Utils.isEmpty(caja_otro))
                    sendSelectedList(Utils.getText(caja_otro), -1);
                break;
        }
    }

    /**
     * Back closes an open drawer first, otherwise steps back one page, and only on the first page
     * leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(drawer_list))
            closeDrawer();
        else if (container.getCurrentItem() == FragmentsList.VIEW_BIENVENIDO)
            super.onBackPressed();
        else
            selectView(container.getCurrentItem() - 1);
    }

    /**
     * El paso que se muestra vuelve a activar next si sus datos estan completos.
     */
    private void selectView(int view) {
        // Disabled before moving, so the new page's own validation decides; the pages re-validate
        // when they become visible.
        btn_next.setEnabled(false);
        container.setCurrentItem(view);
    }

    private boolean esActual(ObservableFragment o) {
        return o == fragments.get(container.getCurrentItem());
    }

    private void registrar() {
        pd.setMessage(getString(R.string.registrando_progres));
        pd.show();
        // The observer is linked before the request so the answer reaches resultFromWS.
        WSManager.enlazarObserver(this);
        WSManager.get(getApplicationContext()).registrar_U(User.getUser());
    }

    /**
     * Status 200 saves credentials, names and the server's user data in AppConfig and moves on to
     * profiles; any other status shows the server's mensaje and keeps the user on the last step.
     */
    @Override
    public void resultFromWS(JSONObject respuesta) {
        pd.dismiss();
        try {
            if (respuesta.getInt("status") == 200) {
                AppConfig.getInstance().setKEY_EMAIL(User.getUser().getEmail(), this);
                AppConfig.getInstance().setKEY_PASS(User.getUser().getPass(), this);
                AppConfig.getInstance().setKEY_USER_NAME(User.getUser().getNombre(), this);
                AppConfig.getInstance().setKEY_USER_LAST_NAME(User.getUser().getApellidos(), this);
                // Profile grade from the study choice: estudios 1 or 2 gives 1 and any other value
                // gives 2, so for example estudios 3 gives 2.
                AppConfig.getInstance().setKEY_GRADO_PERFIL(User.getUser().getEstudios() == 1 || User.getUser().getEstudios() == 2 ? 1 : 2, this);
                JSONObject user = respuesta.optJSONObject("user");
                // The user object is optional; without it the id, the registration date and the
                // trial flag are not stored.
                if (user != null) {
                    AppConfig.getInstance().setUser(user.getInt("id") + "", this);
                    AppConfig.getInstance().setKEY_FECHA_INGRESO(user.getString("fecha_reg_lic"), this);
                    AppConfig.getInstance().setKEY_TRYAL(user.getInt("prueba") == 1, this);
                }
                // Session flags are saved before leaving, so the app knows the account exists
                // while the profile is still missing.
                AppConfig.getInstance().setKEY_REGISTRO_COMPLETO(true, this);
                AppConfig.getInstance().setKEY_PERFIL_COMPLETO(false, this);
                AppConfig.getInstance().setSesionStart(true, this);

                // registrado sin perfil: al asistente de perfiles
                startActivity(new Intent(this, InicioPerfiles.class));
                // Finishing removes the registration from the back stack, so back from profiles
                // does not return to it.
                finish();
            } else {
                CertiToast.make(this, respuesta.getString("mensaje"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // A missing status or mensaje, or a malformed user object, ends here with a generic
            // error and the user stays on the last step.
            e.printStackTrace();
            CertiToast.make(this, R.string.error_capturar_datos, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNextFragment(boolean setCorrect, ObservableFragment o) {
        onNextFragment(setCorrect, o, false);
    }

    @Override
    public void onNextFragment(boolean setCorrect, ObservableFragment o, String keyRegistro) {
        onNextFragment(setCorrect, o);
    }

    @Override
    public void onNextFragment(boolean setCorrect, ObservableFragment o, boolean isLastView) {
        // solo cuenta el paso que se ve
        if (!esActual(o))
            return;
        // The next button follows the page's validity, and isLastView swaps its label to register.
        btn_next.setEnabled(setCorrect);
        btn_next.setText(isLastView ? R.string.reg_registrar : R.string.reg_siguiente);
    }

    @Override
    public void imageNext() {
        // la foto elegida permite seguir
        btn_next.setEnabled(true);
    }

    @Override
    public void setListData(List<Item_list> dataList, ObservableFragment o) {
        // A page that is loaded but off screen can also call this; its list is ignored so it
        // cannot replace the visible page's list.
        if (!esActual(o))
            return;
        this.dataList = dataList;
        fragmentList = o;
        lista_data.setAdapter(new Adapter_Item_list(this, dataList));
    }

    @Override
    public void sendSelectedList(String itemSelected, int position) {
        // Nothing happens while no list page has supplied data yet.
        if (fragmentList != null)
            fragmentList.getListSelected(itemSelected, position);
    }

    @Override
    public void showOptionOtherList(boolean isActive) {
        // Shows the typed-option box under the list; FragmentIndustria turns it on and
        // FragmentEstudios turns it off.
        list_option_other.setVisibility(isActive ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openDrawer() {
        drawer.openDrawer(drawer_list);
    }

    @Override
    public void closeDrawer() {
        drawer.closeDrawer(drawer_list);
    }
}
