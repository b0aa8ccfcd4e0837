/*
 * Hosts the education section. An introduction or a documentation fragment fills one container,
 * and a side drawer offers an expandable list of technical, leadership and strategic items plus a
 * free-text box. A picked item or typed text goes to a static OnItemSelectedList, with an index
 * that runs across all three groups. The isPerfil extra decides the start view and whether the
 * general and user menus load. lastView is saved so a re-created activity returns to the same
 * view.
 */
package com.evbevia.certipro.documentaciones.educacion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.documentaciones.OnItemSelectedList;
import com.evbevia.certipro.documentaciones.educacion.documentacion.EducationFragmentMain;
import com.evbevia.certipro.documentaciones.educacion.introduccion.EducationIntro;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.menu.FragmentMenuGeneral;
import com.evbevia.certipro.menu.FragmentMenuHeader;
import com.evbevia.certipro.menu.FragmentMenuUserNew;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.MyContextWrapper;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MainEducacion extends AppCompatActivity implements View.OnClickListener, FragmentMenuHeader.OnItemHeaderSelected, EducationInterface {

    @Override
    protected void attachBaseContext(Context newBase) {
        String lang = AppConfig.getInstance().getLanguage(newBase);
        // attachBaseContext runs before onCreate, so the stored language is handed to
        // MyContextWrapper before any resource is read.
        super.attachBaseContext(MyContextWrapper.wrap(newBase, lang));
    }

    @Override
    protected void onStart() {
        super.onStart();
        TypeFace.create().setActivity(this).change();
    }

    /**
     * Values used by selectView and stored in lastView; fragments also pass them through
     * changeView.
     */
    public static final int VIEW_INTRODUCCION = 0;
    public static final int VIEW_DOCUMENTACION = 1;

    private FragmentMenuUserNew fragmentMenuUser;

    private List<String> listDataHeader;
    private HashMap<String, List<String>> listDataChild;
    private ExpandableListAdapter listAdapter;
    private ExpandableListView expListView;

    private TextView txt_header_edu;

    private ImageView img_header_edu, img_fondo;

    private LinearLayout llMenu;
    private LinearLayout layList;
    private FrameLayout menu_general_hamburguesa, menu_user;
    private DrawerLayout dlMenu;
    private EditText caja_otro;

    /**
     * Kept as fields so the child click handler can turn a group-relative position into a flat
     * index.
     */
    private String[] tecnico, leadership, strategic;

    /**
     * Taken from the "isPerfil" Intent extra, false when absent.
     */
    boolean isPerfil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_educacion);
        img_fondo = findViewById(R.id.img_fondo);

        isPerfil = getIntent().getBooleanExtra("isPerfil", false);

        txt_header_edu = findViewById(R.id.txt_header_edu);
        img_header_edu = findViewById(R.id.img_header_edu);

        dlMenu = findViewById(R.id.drawer_educacion);
        llMenu = findViewById(R.id.dl_ln);
        menu_general_hamburguesa = findViewById(R.id.menu_general_hamburguesa);
        menu_user = findViewById(R.id.menu_user);
        layList = findViewById(R.id.layList);
        caja_otro = findViewById(R.id.caja_otro);

        // get the listview
        expListView = findViewById(R.id.lvExp);
        // Looked up before prepareListData, which attaches the child click listener to this view.
        expListView.setVisibility(View.VISIBLE);
        expListView.setGroupIndicator(null);
        // preparing list data
        prepareListData();
        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
        // setting list adapter
        expListView.setAdapter(listAdapter);

        findViewById(R.id.btn_otro).setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.conteiner_header,
                        FragmentMenuHeader.getInstance(isPerfil, false))
                .commit();

        //Drawer layout
        dlMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, llMenu);
        // With the line above, both drawers are locked closed against swipes. They open only
        // through the openDrawer calls in toggleDrawerListMain and onItemHeaderSelected.
        dlMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, menu_user);

        // In profile mode the menus are never loaded and fragmentMenuUser stays null, which
        // onActivityResult checks. A re-created activity shows again the view it was showing.
        if (isPerfil) {
            selectView(savedInstanceState != null ? savedInstanceState.getInt("lastView") : VIEW_INTRODUCCION);
        } else {
            // Kept in a field so onActivityResult can forward results to it.
            fragmentMenuUser = FragmentMenuUserNew.getInstance(false);
            // Static registration; header taps arrive in onItemHeaderSelected.
            FragmentMenuHeader.setOnItemHeaderSelected(this);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.menu_general_hamburguesa,
                            FragmentMenuGeneral.getInstance(false))
                    .commit();

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.menu_user, fragmentMenuUser)
                    .commit();

            // Outside profile mode, documentation is the default view.
            selectView(savedInstanceState != null ? savedInstanceState.getInt("lastView") : VIEW_DOCUMENTACION);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onPostCreate reads this back to restore the view shown before re-creation.
        outState.putInt("lastView", lastView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragmentMenuUser != null)
            fragmentMenuUser.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static, so one listener serves all instances and stays set until replaced. sendResultList
     * skips the call while it is null.
     */
    private static OnItemSelectedList onItemSelectedList;

    public static void setOnItemSelectedList(OnItemSelectedList onItemSelectedList) {
        MainEducacion.onItemSelectedList = onItemSelectedList;
    }

    /**
     * listDataChild is keyed by header text, so the three header strings must differ, or one
     * group's children would replace another's.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        // Adding header data
        listDataHeader.add(getString(R.string.Technical));//0
        listDataHeader.add(getString(R.string.Leadership));//1
        listDataHeader.add(getString(R.string.Strategic_and_Business_Management));//2

        // Adding child data
        tecnico = getResources().getStringArray(R.array.lista_tecnico);
        leadership = getResources().getStringArray(R.array.lista_leadership);
        strategic = getResources().getStringArray(R.array.lista_strategic);

        List<String> listTecnico = new ArrayList<>();
        Collections.addAll(listTecnico, tecnico);

        List<String> listLeadership = new ArrayList<>();
        Collections.addAll(listLeadership, leadership);

        List<String> listStrategic = new ArrayList<>();
        Collections.addAll(listStrategic, strategic);

        listDataChild.put(listDataHeader.get(0), listTecnico); // Header, Child data
        listDataChild.put(listDataHeader.get(1), listLeadership);
        listDataChild.put(listDataHeader.get(2), listStrategic);

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Flattens positions across groups. With 5 technical and 4 leadership items, the
                // second strategic child (childPosition 1) gives 5 + 4 + 1 = 10.
                int idfield = childPosition;
                if (groupPosition == 1) {//Leadership
                    idfield = tecnico.length + childPosition;
                } else if (groupPosition == 2) {//Strategic
                    idfield = tecnico.length + leadership.length + childPosition;
                }
                System.out.println("MainEducacion.onChildClick --> " + groupPosition + " : " + (idfield + 1));
                // Sends the clicked text with its flat index, then toggles the drawer, which
                // closes it when it is open.
                sendResultList(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition), idfield);
                toggleDrawerListMain();
                return false;
            }
        });
    }

    private int lastView;

    /**
     * Stores the view before swapping fragments, so onSaveInstanceState and onBackPressed see it.
     * Each case registers this activity with the fragment class before replacing containerEdu. Any
     * other value only updates lastView.
     */
    private void selectView(int view) {
        lastView = view;
        switch (view) {
            case VIEW_INTRODUCCION:
                changeBackground(true);
                EducationIntro.setEducation(this);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containerEdu, EducationIntro.getInstance(isPerfil))
                        .commit();
                break;
            case VIEW_DOCUMENTACION:
                changeBackground(true);
                EducationFragmentMain.setEducation(this);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containerEdu, EducationFragmentMain.getInstance(isPerfil))
                        .commit();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_otro:
                // Empty input is ignored. Otherwise the drawer toggles, the text goes out with
                // index -1 and the box is cleared.
                if (!Utils.isEmpty(caja_otro)) {
                    toggleDrawerListMain();
                    sendResultList(Utils.getText(caja_otro), -1);
                    caja_otro.setText("");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes whichever drawer is open. With none open, the introduction in profile
        // mode finishes the activity, the introduction outside it moves to documentation, and on
        // documentation back does nothing.
        if (dlMenu.isDrawerOpen(llMenu) || dlMenu.isDrawerOpen(menu_user)) {
            if (dlMenu.isDrawerOpen(llMenu)) {
                dlMenu.closeDrawer(llMenu);
            } else if (dlMenu.isDrawerOpen(menu_user)) {
                dlMenu.closeDrawer(menu_user);
            }
        } else {
            if (lastView == VIEW_INTRODUCCION && isPerfil) {
                super.onBackPressed();
            } else if (lastView == VIEW_INTRODUCCION && !isPerfil) {
                selectView(VIEW_DOCUMENTACION);
            }
        }
    }

    //Interface Education
    @Override
    public void changeView(int view) {
        selectView(view);
    }

    @Override
    public void changeBackground(boolean fondo) {
        if (fondo) {
            img_fondo.setImageResource(R.mipmap.educacion_fondo);
        } else {
            img_fondo.setImageResource(R.color.blanco);
        }
    }

    @Override
    public void toggleDrawerListMain() {
        // If the general menu took the list's place in the drawer, the list comes back first, so a
        // toggle always shows the list.
        if (layList.getVisibility() == View.GONE) {
            layList.setVisibility(View.VISIBLE);
            menu_general_hamburguesa.setVisibility(View.GONE);
        }
        if (dlMenu.isDrawerOpen(llMenu)) {
            dlMenu.closeDrawer(llMenu);
        } else {
            dlMenu.openDrawer(llMenu);
        }
    }

    @Override
    public void changeHeader(final int img, final int text) {
        // The Handler is tied to the calling thread's looper, so the header changes 200 ms later
        // and several calls apply in posting order.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                txt_header_edu.setText(text);
                img_header_edu.setImageResource(img);
            }
        }, 200);
    }

    private void sendResultList(String result, int idSub) {
        if (onItemSelectedList != null) onItemSelectedList.onItemListSelected(result, idSub);
    }

    @Override
    public void onItemHeaderSelected(int action) {
        // Action 1 opens the user drawer. Action 2 replaces the list with the general menu and
        // opens that drawer, the reverse of toggleDrawerListMain. Other actions are ignored.
        switch (action) {
            case 1:// user logo
                dlMenu.openDrawer(menu_user);
                break;
            case 2:// hamburger menu
                layList.setVisibility(View.GONE);
                menu_general_hamburguesa.setVisibility(View.VISIBLE);
                dlMenu.openDrawer(llMenu);
                break;
        }
    }
}
