/*
 * Hosts the labor documentation flow, where one container swaps between an introduction fragment
 * and a documentation fragment, and one drawer shows either a list of labor options or the general
 * menu. The shown view is kept in lastView, saved across re-creation, and changed by the fragments
 * through changeView and toggleDrawerListMain. A tapped list entry or typed free text goes to the
 * static OnItemSelectedList listener, and the drawer is then toggled. onPostCreate adds the header
 * and drawer fragments before it picks the first view.
 */
package com.evbevia.certipro.documentaciones.laboral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.documentaciones.OnItemSelectedList;
import com.evbevia.certipro.documentaciones.laboral.documentacion.LaboralFragmentMain;
import com.evbevia.certipro.documentaciones.laboral.introduccion.LaboralIntro;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.menu.FragmentMenuGeneral;
import com.evbevia.certipro.menu.FragmentMenuHeader;
import com.evbevia.certipro.menu.FragmentMenuUserNew;
import com.evbevia.certipro.models.Item_list;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.MyContextWrapper;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.Adapter_Item_list;

import java.util.ArrayList;
import java.util.List;

public class MainLaboral extends AppCompatActivity
        implements LaboralInterface, View.OnClickListener, FragmentMenuHeader.OnItemHeaderSelected {
    private static final int VIEW_INTRODUCCION = 0;
    private static final int VIEW_DOCUMENTACION = 1;
    /**
     * Static, so the listener set most recently receives every selection; with none set,
     * selections are dropped.
     */
    private static OnItemSelectedList onItemSelectedList;

    private boolean isPerfil;
    /**
     * View now in containerLab; it is saved in onSaveInstanceState and decides what back does.
     */
    private int lastView;
    private DrawerLayout drawer_laboral;
    private FrameLayout menu_general_hamburguesa;
    private FrameLayout menu_user;
    private LinearLayout menu_general;
    /**
     * True when the intent carries a non-empty fechaDoc extra; it sends the activity straight to
     * the documentation view and is passed on to LaboralFragmentMain.
     */
    private boolean finalizar;
    private LinearLayout listLabo;
    private ListView lista_data;
    private List<Item_list> dataList;
    private EditText caja_otro;
    private FragmentMenuUserNew fragmentMenuUser;

    public static void setOnItemSelectedList(OnItemSelectedList onItemSelectedListInterface) {
        MainLaboral.onItemSelectedList = onItemSelectedListInterface;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase, AppConfig.getInstance().getLanguage(newBase)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        TypeFace.create().setActivity(this).change();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_laboral);
        isPerfil = getIntent().getBooleanExtra("isPerfil", false);
        finalizar = getIntent().getStringExtra("fechaDoc") != null && !getIntent().getStringExtra("fechaDoc").isEmpty();

        drawer_laboral = (DrawerLayout) findViewById(R.id.drawer_laboral);
        menu_general = (LinearLayout) findViewById(R.id.menu_general);
        menu_general_hamburguesa = (FrameLayout) findViewById(R.id.menu_general_hamburguesa);
        menu_user = (FrameLayout) findViewById(R.id.menu_user);
        listLabo = (LinearLayout) findViewById(R.id.listLabo);
        lista_data = (ListView) findViewById(R.id.lista_data);
        caja_otro = (EditText) findViewById(R.id.caja_otro);

        findViewById(R.id.btn_otro).setOnClickListener(this);

        initComponents();
    }

    private void initComponents() {
        // Locked closed so swipes cannot open either drawer; toggleDrawerListMain and
        // onItemHeaderSelected still open them in code.
        drawer_laboral.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, menu_general);
        drawer_laboral.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, menu_user);
        dataList = new ArrayList<>();
        // Each string of the lista_laboral array becomes one Item_list, so list positions match
        // array indexes.
        String[] itemsData = getResources().getStringArray(R.array.lista_laboral);
        for (String s : itemsData) {
            Item_list item_list = new Item_list();
            item_list.setValue(s);
            dataList.add(item_list);
        }
        lista_data.setAdapter(new Adapter_Item_list(this, dataList));
        lista_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped entry's value and index go to the listener, then the toggle closes
                // the drawer if it is open.
                sendResultList(dataList.get(position).getValue(), position);
                toggleDrawerListMain();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.conteiner_header, FragmentMenuHeader.getInstance(isPerfil, false)).commit();
        if (!isPerfil) {
            fragmentMenuUser = FragmentMenuUserNew.getInstance(false);
            FragmentMenuHeader.setOnItemHeaderSelected(this);
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_general_hamburguesa, FragmentMenuGeneral.getInstance(false)).commit();
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_user, fragmentMenuUser).commit();
        }
        // The first view is chosen after the header and drawer fragments are committed. A
        // re-created activity shows again the view it was showing.
        if (finalizar) selectView(MainLaboral.VIEW_DOCUMENTACION);
        else if (savedInstanceState != null) selectView(savedInstanceState.getInt("lastView"));
        else selectView(MainLaboral.VIEW_INTRODUCCION);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onPostCreate, except when finalizar forces the documentation view.
        outState.putInt("lastView", lastView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragmentMenuUser != null)
            fragmentMenuUser.onActivityResult(requestCode, resultCode, data);
    }

    private void selectView(int view) {
        // lastView is updated even for a value the switch does not handle, and such a value leaves
        // the container unchanged.
        this.lastView = view;
        switch (view) {
            case MainLaboral.VIEW_DOCUMENTACION:
                // Registered before the fragment is created and committed, so the new instance can
                // call changeView and toggleDrawerListMain.
                LaboralFragmentMain.setLaboralInterface(this);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containerLab, LaboralFragmentMain.getInstance(isPerfil, finalizar))
                        .commit();
                break;
            case MainLaboral.VIEW_INTRODUCCION:
                LaboralIntro.setLaboralInterface(this);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containerLab, LaboralIntro.getInstance(isPerfil)).commit();
                break;
        }
    }

    public void onBackPressed() {
        // An open drawer is closed first, with menu_general checked before menu_user.
        if (drawer_laboral.isDrawerOpen(menu_general) || drawer_laboral.isDrawerOpen(menu_user)) {
            if (drawer_laboral.isDrawerOpen(menu_general)) {
                drawer_laboral.closeDrawer(menu_general);
            } else if (drawer_laboral.isDrawerOpen(menu_user)) {
                drawer_laboral.closeDrawer(menu_user);
            }
        } else {
            // Outside profile mode, back from the documentation view returns to the introduction;
            // otherwise the activity handles back normally.
            if (lastView == VIEW_DOCUMENTACION && !isPerfil) {
                selectView(MainLaboral.VIEW_INTRODUCCION);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void changeView(int view) {
        selectView(view);
    }

    @Override
    public void toggleDrawerListMain() {
        // Restores list mode if onItemHeaderSelected had switched the drawer to menu mode, showing
        // listLabo and hiding the hamburger menu.
        if (listLabo.getVisibility() == View.GONE) {
            listLabo.setVisibility(View.VISIBLE);
            menu_general_hamburguesa.setVisibility(View.GONE);
        }

        // Then flips the drawer, closing it when open and opening it when closed.
        if (drawer_laboral.isDrawerOpen(menu_general)) {
            drawer_laboral.closeDrawer(menu_general);
        } else {
            drawer_laboral.openDrawer(menu_general);
        }
    }

    private void sendResultList(String dataSelected, int itemPosition) {
        if (onItemSelectedList != null) {
            onItemSelectedList.onItemListSelected(dataSelected, itemPosition);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_otro:
                // Empty input is ignored. Otherwise the typed text is sent with position -1, which
                // no list entry has, then the box is cleared and the drawer toggled.
                if (!Utils.isEmpty(caja_otro)) {
                    sendResultList(Utils.getText(caja_otro), -1);
                    caja_otro.setText("");
                    toggleDrawerListMain();
                }
                break;
        }

    }

    @Override
    public void onItemHeaderSelected(int action) {
        switch (action) {
            // Action 1 opens the user drawer; values other than 1 and 2 are ignored.
            case 1:
                drawer_laboral.openDrawer(menu_user);
                break;
            case 2:
                // Menu mode hides the list and shows the hamburger menu before opening the same
                // drawer that toggleDrawerListMain uses for the list.
                listLabo.setVisibility(View.GONE);
                menu_general_hamburguesa.setVisibility(View.VISIBLE);
                drawer_laboral.openDrawer(menu_general);
                break;
        }
    }
}
