/*
 * Edits one stored history record of one of three kinds, chosen by the "tipo" extra (0 education
 * course, 1 work project, 2 giving-back activity), and looked up in Realm by the "fechaDoc" value
 * passed as the "id" extra. onCreate copies that record out of Realm, binds the views and fills
 * the form for its kind. From then on the widget listeners write the user's choices straight into
 * the detached copy. Up to three topics or roles are picked from a side drawer into ordered slots,
 * and month and year pickers rebuild the start and end dates. Saving checks the hours, copies the
 * text fields into the copy and sends it through WSManager; when the bound observer is called, the
 * copy's fields are written back onto the managed Realm record in one transaction.
 */
package com.evbevia.certipro.dashboard.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevia.certipro.Conexion.WSManager;
import com.evbevia.certipro.Conexion.observer.Observer;
import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Educacion;
import com.evbevia.certipro.models.GivingBack;
import com.evbevia.certipro.models.Item_list;
import com.evbevia.certipro.models.Laboral;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.MyContextWrapper;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.utils.Utils;
import com.evbevia.certipro.view.Adapter_Item_list;
import com.evbevia.certipro.view.CertiToast;
import com.evbevia.certipro.view.Date.MonthPicker;
import com.evbevia.certipro.view.Date.YearPicker;
import com.evbevia.certipro.view.ExpandableListAdapter;

import dmax.dialog.SpotsDialog;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The field type decides the branch taken everywhere. For type 0, 1 or 2, onCreate loads only the
 * matching one of educacion, laboral and givingBack, and every later switch on type reads and
 * writes only that one, so the other two stay null.
 */
public class ActivityEditarHistorial extends AppCompatActivity implements View.OnClickListener {

    /**
     * btnRole1 to btnRole3 open the drawer for slot 1, 2 or 3 and then show the chosen topic or
     * role. btnMes1 and btnAnio1 show the start month and year, and btnMes2 and btnAnio2 the end
     * month and year. Their text is what isComplete joins into the stored dates.
     */
    private Button btnRole1, btnRole2, btnRole3, btnMes1, btnMes2, btnAnio1, btnAnio2, btnGuardar;
    private ImageButton btnClrRole2, btnClrRole3, btnOtro, btnCancel;
    /**
     * etRole1 to etRole3 hold the hours for each filled slot of an education or work record.
     * etTotalHours holds a single hour count for giving-back types other than 1. cajaOtro is the
     * free text that btnOtro puts into the current slot.
     */
    private EditText etField1, etName, etRole1, etRole2, etRole3, etTotalHours, cajaOtro;
    private TextView txtRoles;
    private RadioButton radio_no, radio_si;
    /**
     * dl_ln is the drawer panel that holds both pick lists. The other layouts are shown or hidden
     * per record kind and per giving-back type.
     */
    private LinearLayout layoutType, layoutSubType, layoutRoles, layoutTotalHours, layoutRecomended, dl_ln;
    /**
     * Role list for work and giving-back records; a row index plus one is the stored role code.
     */
    private ListView lista_data;
    /**
     * Topic list for education records, grouped by the three topic arrays.
     */
    private ExpandableListView lvExp;
    private AppCompatSpinner spinnerType, spinnerSubType;
    private RadioGroup toggle;
    private DrawerLayout drawer_historial;
    private YearPicker yp;
    private MonthPicker mp;
    /**
     * Items built from the lista_laboral array; the code stored in a role slot is an index into
     * this list plus one.
     */
    private List<Item_list> dataList;
    /**
     * educacion, givingBack and laboral are unmanaged copies made by copyFromRealm. Their setters
     * can run outside a Realm transaction, and the managed record only changes in saveInRealm.
     */
    private Educacion educacion;
    private GivingBack givingBack;
    private Laboral laboral;
    /**
     * Loading dialog shown in sendToServer and handed to the WSManager edit call.
     */
    private AlertDialog dialog;
    private ProgressDialog pd;
    /**
     * These counters record how many month or year buttons got their first value from a picker, up
     * to contYM. A null tag on a button marks it as not yet set by a picker.
     */
    private int monthsSelected = 0;
    private int yearsSelected = 0;
    private int contYM = 2;
    /**
     * Id of the role button that last opened the drawer; the drawer click handlers and addOtroTema
     * use it to pick the slot to fill. It starts at 0, which matches no resource id, so before any
     * role button is pressed those switches do nothing.
     */
    private int rolSender;
    private int type;
    /**
     * The fechaDoc value of the record. It is used both to load the copy in onCreate and to find
     * the managed record again in saveInRealm.
     */
    private String id;
    //TEMAS_EDUCATION:
    private List<String> listDataHeader;
    /**
     * Maps each group title to its topics, in the order of the arrays below.
     */
    private HashMap<String, List<String>> listDataChild;
    /**
     * Topic arrays in the order technical, leadership, strategic. Laid end to end, they give the
     * zero-based global topic index, and the code stored in an education topic slot is that index
     * plus one.
     */
    private String[] tecnico, leadership, strategic;


    /**
     * The base context is wrapped through MyContextWrapper with the language AppConfig returns.
     * This happens here, before onCreate, so that resources read afterwards use that language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase, AppConfig.getInstance().getLanguage(newBase)));
    }

    @Override
    protected void onStart() {
        // The typeface change runs on every start, after the views inflated in onCreate exist.
        super.onStart();
        TypeFace.create()
                .setActivity(this)
                .change();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_historial);

        // A missing "tipo" extra falls back to 0, the education form.
        type = getIntent().getIntExtra("tipo", 0);
        id = getIntent().getStringExtra("id");
        // For a type outside 0 to 2, no record is loaded and none of the form setup below applies.
        switch (type) {
            case 0:
                // findFirst gives the first record whose fechaDoc equals id, and copyFromRealm
                // returns a detached copy that the form can change freely.
                educacion = RealmDB.getInstance().getRealm().copyFromRealm(RealmDB.getInstance().getRealm().where(Educacion.class).equalTo("fechaDoc", id).findFirst());
                break;
            case 1:
                laboral = RealmDB.getInstance().getRealm().copyFromRealm(RealmDB.getInstance().getRealm().where(Laboral.class).equalTo("fechaDoc", id).findFirst());
                break;
            case 2:
                givingBack = RealmDB.getInstance().getRealm().copyFromRealm(RealmDB.getInstance().getRealm().where(GivingBack.class).equalTo("fechaDoc", id).findFirst());
                break;
        }

        // Built once here with the loading text; sendToServer shows it.
        dialog = new SpotsDialog.Builder()
                .setContext(this)
                .setMessage(getResources().getString(R.string.cargando))
                .build();

        pd = new ProgressDialog(this);
        pd.setIndeterminate(true);
        pd.setCancelable(false);

        // getUIComponents must come first, because setUIForProject writes into the views it looks
        // up.
        getUIComponents();
        setUIForProject();

    }

    /**
     * Looks up every view and registers this activity as the click listener for the twelve buttons
     * and image buttons that onClick handles. It is called once, from onCreate.
     */
    public void getUIComponents() {

        drawer_historial = (DrawerLayout) findViewById(R.id.drawer_historial);

        txtRoles = (TextView) findViewById(R.id.txtRoles);
        etField1 = (EditText) findViewById(R.id.etField1);
        etName = (EditText) findViewById(R.id.etName);
        etRole1 = (EditText) findViewById(R.id.etRole1);
        etRole2 = (EditText) findViewById(R.id.etRole2);
        etRole3 = (EditText) findViewById(R.id.etRole3);
        etTotalHours = (EditText) findViewById(R.id.etTotalHours);
        cajaOtro = (EditText) findViewById(R.id.caja_otro);

        btnRole1 = (Button) findViewById(R.id.btnRole1);
        btnRole2 = (Button) findViewById(R.id.btnRole2);
        btnRole3 = (Button) findViewById(R.id.btnRole3);
        btnMes1 = (Button) findViewById(R.id.btn_mes_edu_1);
        btnMes2 = (Button) findViewById(R.id.btn_mes_edu_2);
        btnAnio1 = (Button) findViewById(R.id.btn_anio_edu_1);
        btnAnio2 = (Button) findViewById(R.id.btn_anio_edu_2);
        btnGuardar = (Button) findViewById(R.id.btnGuardar);
        btnClrRole2 = (ImageButton) findViewById(R.id.btnClrRole2);
        btnClrRole3 = (ImageButton) findViewById(R.id.btnClrRole3);
        btnOtro = (ImageButton) findViewById(R.id.btn_otro);
        btnCancel = (ImageButton) findViewById(R.id.btnCancel);

        spinnerType = (AppCompatSpinner) findViewById(R.id.spinnerType);
        spinnerSubType = (AppCompatSpinner) findViewById(R.id.spinnerSubType);

        toggle = (RadioGroup) findViewById(R.id.toggle);
        radio_no = (RadioButton) findViewById(R.id.radio_no);
        radio_si = (RadioButton) findViewById(R.id.radio_si);

        layoutType = (LinearLayout) findViewById(R.id.layoutType);
        layoutSubType = (LinearLayout) findViewById(R.id.layoutSubType);
        layoutRoles = (LinearLayout) findViewById(R.id.layoutRoles);
        layoutRecomended = (LinearLayout) findViewById(R.id.layoutRecomended);
        layoutTotalHours = (LinearLayout) findViewById(R.id.layoutTotalHours);
        dl_ln = (LinearLayout) findViewById(R.id.dl_ln);

        lvExp = (ExpandableListView) findViewById(R.id.lvExp);
        lista_data = (ListView) findViewById(R.id.lista_data);

        btnCancel.setOnClickListener(this);
        btnGuardar.setOnClickListener(this);
        btnClrRole2.setOnClickListener(this);
        btnClrRole3.setOnClickListener(this);
        btnRole1.setOnClickListener(this);
        btnRole2.setOnClickListener(this);
        btnRole3.setOnClickListener(this);
        btnMes1.setOnClickListener(this);
        btnMes2.setOnClickListener(this);
        btnAnio1.setOnClickListener(this);
        btnAnio2.setOnClickListener(this);
        btnOtro.setOnClickListener(this);
    }

    /**
     * Fills the form for the record kind; a type outside 0 to 2 leaves the layout as inflated.
     */
    public void setUIForProject() {
        switch (type) {
            case 0:
                setForEducation();
                break;
            case 1:
                setForLaboral();
                break;
            case 2:
                setForGivingBack();
                break;
        }
    }

    /**
     * Education form: total hours are hidden, and the impartio and curso texts, recommended flag,
     * dates, type, sub-type and the three topic slots with their hours are restored from the copy.
     * Listeners then keep the copy in step with the widgets.
     */
    private void setForEducation() {

        layoutTotalHours.setVisibility(View.GONE);
        etField1.setText(educacion.getImpartio());
        etField1.setHint(R.string.editar_hist_field1_placeholder_edu);
        etName.setText(educacion.getCurso());
        // The listener is set before the stored flag is applied below, so setting the initial
        // radio button also runs it. That gives the checked button white text and the other button
        // the second colour.
        toggle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_si:
                        radio_si.setTextColor(Color.WHITE);
                        radio_no.setTextColor(Color.rgb(28, 117, 186));
                        educacion.setRecomendado(true);
                        break;
                    case R.id.radio_no:
                        radio_si.setTextColor(Color.rgb(28, 117, 186));
                        radio_no.setTextColor(Color.WHITE);
                        educacion.setRecomendado(false);
                        break;
                }
            }
        });

        // setChecked fires the listener above, which writes the same flag back into the copy and
        // sets the text colours.
        if (educacion.isRecomendado()) {
            radio_si.setChecked(true);
        } else {
            radio_no.setChecked(true);
        }

        // Stored dates are "yyyy-MM-dd" strings; the two short formats split each one into the
        // two-digit month and four-digit year shown on the buttons.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat sdfMes = new SimpleDateFormat("MM", Locale.getDefault());
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy", Locale.getDefault());
        Date fecha1 = null, fecha2 = null;

        // Both dates are parsed before any button is set. If either string fails to parse, none of
        // the four buttons changes, the stack trace is printed and setup continues.
        try {
            fecha1 = sdf.parse(educacion.getFechaInicio());
            fecha2 = sdf.parse(educacion.getFechaFin());
            btnMes1.setText(sdfMes.format(fecha1));
            btnAnio1.setText(sdfYear.format(fecha1));
            btnMes2.setText(sdfMes.format(fecha2));
            btnAnio2.setText(sdfYear.format(fecha2));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //ADAPTER TYPE
        ArrayAdapter<CharSequence> aType = ArrayAdapter.createFromResource(this,
                R.array.lista_types_edu, android.R.layout.simple_spinner_item);
        aType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerType.setAdapter(aType);
        // Spinner positions are 0-based and circleSelect is 1-based, so position p stands for type
        // p + 1.
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first call only restores the stored type: a new sub-type list would reset the
                // restored sub-type to the first one.
                if (educacion.getCircleSelect() == position + 1) return;
                // A real change of type stores it and swaps in that type's sub-type list, which
                // starts again at its first entry.
                educacion.setCircleSelect((position + 1));
                setSubtypesEducation();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Selects the stored type. When the listener runs for it, it sees the same type and
        // returns, so the sub-type list for that type is built directly on the next line.
        spinnerType.setSelection(educacion.getCircleSelect() - 1);
        setSubtypesEducation();
        spinnerSubType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The offsets give each education type a block of four sub-types, so listSelect =
                // (circleSelect - 1) * 4 + position + 1. For example, type 3 at position 1 gives 1
                // + 1 + 8 = 10. A circleSelect outside 1 to 4 stores 0.
                int listSelect = 0;
                switch (educacion.getCircleSelect()) {
                    case 1:
                        listSelect = position + 1;
                        break;
                    case 2:
                        listSelect = position + 1 + 4;
                        break;
                    case 3:
                        listSelect = position + 1 + 4 + 4;
                        break;
                    case 4:
                        listSelect = position + 1 + 4 + 4 + 4;
                        break;
                }

                educacion.setListSelect(listSelect);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Inverse of the sub-type listener: position = listSelect - 1 - 4 * (circleSelect - 1).
        // listSelect 10 with type 3 gives 10 - 1 - 8 = 1.
        int subTypePosition = 0;
        switch (educacion.getCircleSelect()) {
            case 1:
                subTypePosition = educacion.getListSelect()-1;
                break;
            case 2:
                subTypePosition = educacion.getListSelect()-1 - 4;
                break;
            case 3:
                subTypePosition = educacion.getListSelect()-1 - 4 - 4;
                break;
            case 4:
                subTypePosition = educacion.getListSelect()-1 - 4 - 4 - 4;
                break;
        }
        // When the sub-type listener runs for this position, it recomputes and stores the same
        // listSelect.
        spinnerSubType.setSelection(subTypePosition);


        //ADAPTER LIST
        txtRoles.setText(R.string.editar_hist_topics);
        // All three slot buttons start with the add-topic label; the stored slots below overwrite
        // it where they hold a topic.
        btnRole1.setText(R.string.editar_hist_add_topic);
        btnRole2.setText(R.string.editar_hist_add_topic);
        btnRole3.setText(R.string.editar_hist_add_topic);

        // Removes the default group arrow from the topic groups.
        lvExp.setGroupIndicator(null);
        // setTopicList must run before the adapter is built and before getEducationTopicText is
        // called below. It creates the header list, the child map and the three topic arrays.
        setTopicList();
        ExpandableListAdapter listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
        lvExp.setAdapter(listAdapter);


        //REGRESAR VALORES
        if (educacion.getTema1() != 0) {
            if (educacion.getTema1() != -1)
                btnRole1.setText(getEducationTopicText(educacion.getTema1()-1));
            else
                btnRole1.setText(educacion.getTema1Txt());
            // The stored hours are shown only for a filled slot.
            etRole1.setText(String.valueOf(educacion.getHora1()));
        } else btnRole2.setEnabled(false);

        // Same rules for slot 2; an empty slot 2 disables btnRole3.
        if (educacion.getTema2() != 0) {
            if (educacion.getTema2() != -1)
                btnRole2.setText(getEducationTopicText(educacion.getTema2()-1));
            else
                btnRole2.setText(educacion.getTema2Txt());
            etRole2.setText(String.valueOf(educacion.getHora2()));
        } else btnRole3.setEnabled(false);

        // Same rules for slot 3, which has no later slot to disable.
        if (educacion.getTema3() != 0){
            if (educacion.getTema3() != -1)
                btnRole3.setText(getEducationTopicText(educacion.getTema3()-1));
            else
                btnRole3.setText(educacion.getTema3Txt());
            etRole3.setText(String.valueOf(educacion.getHora3()));
        }
    }

    /**
     * Maps a zero-based global topic index to its text by walking the three arrays in order. With,
     * say, five technical and four leadership topics, index 7 is past the technical block and
     * below 9, so it returns leadership[2]. The arrays are null until setTopicList runs, and an
     * index at or past the total of all three lengths is out of range for strategic.
     */
    private String getEducationTopicText(int id) {
        return id < tecnico.length ?
                tecnico[id] :
                id < (tecnico.length + leadership.length) ?
                        leadership[id - (tecnico.length)] :
                        strategic[id - (tecnico.length + leadership.length)];
    }

    /**
     * Makes the sub-type row visible and gives the spinner the list for circleSelect 1 to 4. Any
     * other circleSelect leaves aList null and the next call throws a NullPointerException, so
     * circleSelect must be in that range.
     */
    private void setSubtypesEducation() {
        layoutSubType.setVisibility(View.VISIBLE);
        ArrayAdapter<CharSequence> aList = null;

        switch (educacion.getCircleSelect()) {
            case 1:
                aList = ArrayAdapter.createFromResource(this,
                        R.array.lista_subtypes_edu_1, android.R.layout.simple_spinner_item);
                break;
            case 2:
                aList = ArrayAdapter.createFromResource(this,
                        R.array.lista_subtypes_edu_2, android.R.layout.simple_spinner_item);
                break;
            case 3:
                aList = ArrayAdapter.createFromResource(this,
                        R.array.lista_subtypes_edu_3, android.R.layout.simple_spinner_item);
                break;
            case 4:
                aList = ArrayAdapter.createFromResource(this,
                        R.array.lista_subtypes_edu_4, android.R.layout.simple_spinner_item);
                break;
        }
        aList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSubType.setAdapter(aList);
    }

    /**
     * Builds the three topic groups for lvExp and the child click handler. The handler turns a
     * group and child position into a topic code for the slot named by rolSender.
     */
    private void setTopicList() {

        // A fresh header list and child map are made on each call; the adapter built in
        // setForEducation takes these two objects.
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        listDataHeader.add(getString(R.string.Technical));
        listDataHeader.add(getString(R.string.Leadership));
        listDataHeader.add(getString(R.string.Strategic_and_Business_Management));

        tecnico = getResources().getStringArray(R.array.lista_tecnico);
        leadership = getResources().getStringArray(R.array.lista_leadership);
        strategic = getResources().getStringArray(R.array.lista_strategic);

        List<String> listChild1 = new ArrayList<>();
        Collections.addAll(listChild1, tecnico);

        List<String> listChild2 = new ArrayList<>();
        Collections.addAll(listChild2, leadership);

        List<String> listChild3 = new ArrayList<>();
        Collections.addAll(listChild3, strategic);

        // Children are keyed by the header text, so the three group titles must differ or a later
        // group replaces an earlier one.
        listDataChild.put(listDataHeader.get(0), listChild1);
        listDataChild.put(listDataHeader.get(1), listChild2);
        listDataChild.put(listDataHeader.get(2), listChild3);


        lvExp.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Turns the position within a group into the global index by adding the lengths of
                // the earlier groups. With five technical topics, child 2 of group 1 becomes 7 and
                // is stored as code 8.
                int shift = 0;

                if (groupPosition == 1) shift = tecnico.length;
                else if (groupPosition == 2) shift = tecnico.length + leadership.length;

                childPosition += shift;


                // A topic already held by any slot is refused with a toast and nothing changes, so
                // one topic cannot fill two slots.
                if (educacion.getTema1() == childPosition + 1 || educacion.getTema2() == childPosition + 1 || educacion.getTema3() == childPosition + 1) {
                    CertiToast.make(ActivityEditarHistorial.this, R.string.selecciona_un_tema_diferente, Toast.LENGTH_SHORT).show();
                    return false;
                }

                System.out.println("MainEducacion.onChildClick --> " + groupPosition + " : " + (childPosition + 1));

                // Closes the drawer before the chosen topic is written into the slot.
                drawer_historial.closeDrawer(dl_ln);

                // Fills the slot of the button that opened the drawer and stores index plus one,
                // so 0 keeps meaning empty. Filling slot 1 or 2 enables the next slot's button.
                switch (rolSender) {
                    case R.id.btnRole1:
                        btnRole1.setText(getEducationTopicText(childPosition));
                        btnRole2.setEnabled(true);
                        educacion.setTema1(childPosition + 1);
                        break;

                    case R.id.btnRole2:
                        btnRole2.setText(getEducationTopicText(childPosition));
                        btnRole3.setEnabled(true);
                        educacion.setTema2(childPosition + 1);
                        break;

                    case R.id.btnRole3:
                        btnRole3.setText(getEducationTopicText(childPosition));
                        educacion.setTema3(childPosition + 1);
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Giving-back form: there is no recommended toggle and no per-role hours. Type 1 uses up to
     * three roles from the drawer; other types use a sub-type and one total hour count.
     */
    private void setForGivingBack() {

        layoutRecomended.setVisibility(View.GONE);
        layoutRoles.setVisibility(View.GONE);
        etRole1.setVisibility(View.GONE);
        etRole2.setVisibility(View.GONE);
        etRole3.setVisibility(View.GONE);

        // The organizacion and proyecto values use the same two text fields as the work form.
        etField1.setText(givingBack.getOrganizacion());
        etName.setText(givingBack.getProyecto());
        etTotalHours.setText(String.valueOf(givingBack.getHoras()));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat sdfMes = new SimpleDateFormat("MM", Locale.getDefault());
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy", Locale.getDefault());
        Date fecha1 = null, fecha2 = null;

        try {
            fecha1 = sdf.parse(givingBack.getFechaInicio());
            fecha2 = sdf.parse(givingBack.getFechaFin());
            btnMes1.setText(sdfMes.format(fecha1));
            btnAnio1.setText(sdfYear.format(fecha1));
            btnMes2.setText(sdfMes.format(fecha2));
            btnAnio2.setText(sdfYear.format(fecha2));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //ADAPTER TYPES
        ArrayAdapter<CharSequence> aType = ArrayAdapter.createFromResource(this,
                R.array.lista_types_gb, android.R.layout.simple_spinner_item);
        aType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerType.setAdapter(aType);
        // Type 1 (position 0) drops any sub-type by setting listSelect to 0, shows the roles and
        // hides total hours. Any other type shows total hours, hides the roles and rebuilds the
        // sub-type list only when the type really changed.
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // As for education, restoring the stored type keeps the restored sub-type.
                boolean changed = givingBack.getCircleSelect() != position + 1;
                givingBack.setCircleSelect((position + 1));

                if (position == 0) {
                    givingBack.setListSelect(0);
                    layoutSubType.setVisibility(View.GONE);
                    layoutRoles.setVisibility(View.VISIBLE);
                    layoutTotalHours.setVisibility(View.GONE);
                } else {
                    layoutTotalHours.setVisibility(View.VISIBLE);
                    layoutRoles.setVisibility(View.GONE);
                    if (changed) setSubtypesGivingBack();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Only when the stored type is not 1 are the sub-type list and its selection set up. Type 1
        // shows the roles instead. The sub-type listener is set for every type, since a record of
        // type 1 may be switched to another type.
        spinnerType.setSelection(givingBack.getCircleSelect() - 1);

        // For a stored type other than 1, the list is built here, because the type listener leaves
        // it alone when the type is unchanged.
        if (givingBack.getCircleSelect() != 1)
            setSubtypesGivingBack();
        spinnerSubType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Sub-type offsets per type: type 2 adds 0, type 3 adds 3, type 4 adds 5 and type
                // 5 adds 8, so listSelect counts on across types. Type 4 at position 1 gives 1 + 1
                // + 5 = 7. Type 1, or any other value, stores 0.
                int listSelect = 0;
                switch (givingBack.getCircleSelect()) {
                    case 2:
                        listSelect = position + 1;
                        break;
                    case 3:
                        listSelect = position + 1 + 3;
                        break;
                    case 4:
                        listSelect = position + 1 + 5;
                        break;
                    case 5:
                        listSelect = position + 1 + 8;
                        break;
                }
                givingBack.setListSelect(listSelect);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (givingBack.getCircleSelect() != 1) {
            // Inverse of those offsets: listSelect 7 with type 4 gives 7 - 1 - 5 = 1. Type 5
            // subtracts 1 + 3 + 5 = 9, matching its offset of 8 plus one.
            int subTypePosition = givingBack.getListSelect();
            switch (givingBack.getCircleSelect()) {
                case 4:
                    subTypePosition = subTypePosition - 1 - 5;
                    break;
                case 5:
                    subTypePosition = subTypePosition - 1 - 3 - 5;
                    break;
                case 2:
                    subTypePosition--;
                    break;
                case 3:
                    subTypePosition = subTypePosition - 1 - 3;
                    break;
            }
            spinnerSubType.setSelection(subTypePosition);
        } else {
            // Type 1 has no sub-type and no total hours; only the role slots are shown.
            layoutSubType.setVisibility(View.GONE);
            layoutTotalHours.setVisibility(View.GONE);
            layoutRoles.setVisibility(View.VISIBLE);
        }

        // The drawer is locked closed, so it cannot be swiped open, but onClick still opens it
        // from the role buttons. The education form does not lock it.
        drawer_historial.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, dl_ln);

        // Giving-back roles come from the same lista_laboral array as work roles, so a role code
        // means the same in both kinds.
        dataList = new ArrayList<>();

        String[] roles = getResources().getStringArray(R.array.lista_laboral);
        for (String s : roles) {
            Item_list item = new Item_list();
            item.setValue(s);
            dataList.add(item);
        }

        lista_data.setAdapter(new Adapter_Item_list(this, dataList));

        lista_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Role codes are position plus one, so each is compared as code - 1. An empty slot
                // (0) or free text (-1) never matches a list row. A role already held by any slot
                // is refused with a toast.
                if (position == givingBack.getTema1() - 1 || position == givingBack.getTema2() - 1 || position == givingBack.getTema3() - 1) {
                    CertiToast.make(ActivityEditarHistorial.this, R.string.selecciona_un_rol_diferente, Toast.LENGTH_SHORT).show();
                    return;
                }

                drawer_historial.closeDrawer(dl_ln);

                // Fills the slot that opened the drawer and stores position + 1; filling slot 1 or
                // 2 enables the next slot's button.
                switch (rolSender) {
                    case R.id.btnRole1:
                        btnRole2.setEnabled(true);
                        btnRole1.setText(dataList.get(position).getValue());
                        givingBack.setTema1(position + 1);
                        break;

                    case R.id.btnRole2:
                        btnRole3.setEnabled(true);
                        btnRole2.setText(dataList.get(position).getValue());
                        givingBack.setTema2(position + 1);
                        break;

                    case R.id.btnRole3:
                        btnRole3.setText(dataList.get(position).getValue());
                        givingBack.setTema3(position + 1);
                        break;
                }
            }
        });

        // Restores role labels: a positive code reads dataList at code - 1, and -1 shows the
        // stored free text. An empty slot 1 or 2 disables the next button.
        if (givingBack.getTema1() != 0) {
            if (givingBack.getTema1() != -1)
                btnRole1.setText(dataList.get(givingBack.getTema1() - 1).getValue());
            else
                btnRole1.setText(givingBack.getTema1Txt());
        } else
            btnRole2.setEnabled(false);

        if (givingBack.getTema2() != 0) {
            if (givingBack.getTema2() != -1)
                btnRole2.setText(dataList.get(givingBack.getTema2() - 1).getValue());
            else
                btnRole2.setText(givingBack.getTema2Txt());
        } else
            btnRole3.setEnabled(false);

        if (givingBack.getTema3() != 0 && givingBack.getTema3() != -1) {
            if (givingBack.getTema3() != -1)
                btnRole3.setText(dataList.get(givingBack.getTema3() - 1).getValue());
            else
                btnRole3.setText(givingBack.getTema3Txt());
        }
    }

    /**
     * Sub-type lists exist for giving-back types 2 to 5 only. Type 1 would leave aList null and
     * throw on the next call, so both callers skip type 1.
     */
    private void setSubtypesGivingBack() {
        layoutSubType.setVisibility(View.VISIBLE);
        ArrayAdapter<CharSequence> aList = null;

        switch (givingBack.getCircleSelect()) {
            case 2:
                aList = ArrayAdapter.createFromResource(this,
                        R.array.lista_subtypes_gb_2, android.R.layout.simple_spinner_item);
                break;
            case 3:
                aList = ArrayAdapter.createFromResource(this,
                        R.array.lista_subtypes_gb_3, android.R.layout.simple_spinner_item);
                break;
            case 4:
                aList = ArrayAdapter.createFromResource(this,
                        R.array.lista_subtypes_gb_4, android.R.layout.simple_spinner_item);
                break;
            case 5:
                aList = ArrayAdapter.createFromResource(this,
                        R.array.lista_subtypes_gb_5, android.R.layout.simple_spinner_item);
                break;
        }
        aList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSubType.setAdapter(aList);
    }

    /**
     * Work form: there is no type, sub-type, recommended flag or total hours, only up to three
     * roles from the drawer, each with its own hours.
     */
    private void setForLaboral() {
        layoutType.setVisibility(View.GONE);
        layoutSubType.setVisibility(View.GONE);
        layoutRecomended.setVisibility(View.GONE);
        layoutTotalHours.setVisibility(View.GONE);

        etField1.setText(laboral.getOrganizacion());
        etName.setText(laboral.getProyecto());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat sdfMes = new SimpleDateFormat("MM", Locale.getDefault());
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy", Locale.getDefault());
        Date fecha1 = null, fecha2 = null;

        try {
            fecha1 = sdf.parse(laboral.getFechaInicio());
            fecha2 = sdf.parse(laboral.getFechaFin());
            btnMes1.setText(sdfMes.format(fecha1));
            btnAnio1.setText(sdfYear.format(fecha1));
            btnMes2.setText(sdfMes.format(fecha2));
            btnAnio2.setText(sdfYear.format(fecha2));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Locked closed as in the giving-back form; only the role buttons open it.
        drawer_historial.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, dl_ln);

        dataList = new ArrayList<>();

        String[] roles = getResources().getStringArray(R.array.lista_laboral);
        for (String s : roles) {
            Item_list item = new Item_list();
            item.setValue(s);
            dataList.add(item);
        }

        lista_data.setAdapter(new Adapter_Item_list(this, dataList));

        lista_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Same duplicate test as the giving-back list: a row already held by any slot is
                // refused.
                if (position == laboral.getTema1() - 1 || position == laboral.getTema2() - 1 || position == laboral.getTema3() - 1) {
                    CertiToast.make(ActivityEditarHistorial.this, R.string.selecciona_un_rol_diferente, Toast.LENGTH_SHORT).show();
                    return;
                }

                drawer_historial.closeDrawer(dl_ln);

                // Fills the slot that opened the drawer, stores position + 1 and enables the next
                // slot's button.
                switch (rolSender) {
                    case R.id.btnRole1:
                        btnRole2.setEnabled(true);
                        btnRole1.setText(dataList.get(position).getValue());
                        laboral.setTema1(position + 1);
                        break;

                    case R.id.btnRole2:
                        btnRole3.setEnabled(true);
                        btnRole2.setText(dataList.get(position).getValue());
                        laboral.setTema2(position + 1);
                        break;

                    case R.id.btnRole3:
                        btnRole3.setText(dataList.get(position).getValue());
                        laboral.setTema3(position + 1);
                        break;
                }
            }
        });

        // Restores roles and their hours. A positive code indexes dataList at code - 1, -1 shows
        // the free text, and an empty slot disables the next button.
        if (laboral.getTema1() != 0) {
            if (laboral.getTema1() != -1)
                btnRole1.setText(dataList.get(laboral.getTema1() - 1).getValue());
            else
                btnRole1.setText(laboral.getTema1Txt());
            etRole1.setText(String.valueOf(laboral.getHora1()));
        } else
            btnRole2.setEnabled(false);

        if (laboral.getTema2() != 0) {
            if (laboral.getTema2() != -1)
                btnRole2.setText(dataList.get(laboral.getTema2() - 1).getValue());
            else
                btnRole2.setText(laboral.getTema2Txt());
            etRole2.setText(String.valueOf(laboral.getHora2()));
        } else
            btnRole3.setEnabled(false);

        if (laboral.getTema3() != 0) {
            if (laboral.getTema3() != -1)
                btnRole3.setText(dataList.get(laboral.getTema3() - 1).getValue());
            else
                btnRole3.setText(laboral.getTema3Txt());
            etRole3.setText(String.valueOf(laboral.getHora3()));
        }
    }

    /**
     * Routes every registered button. Role buttons toggle the drawer, date buttons open the
     * pickers, btnOtro fills a slot with free text, the clear buttons empty slots, save runs
     * validateHours and cancel acts like back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                onBackPressed();
                break;
            case R.id.btnRole1:
            case R.id.btnRole2:
            case R.id.btnRole3:
                // Stored before the drawer opens, so the list handlers and addOtroTema know which
                // slot to fill.
                rolSender = v.getId();
                // Education picks from the grouped topic list and the other kinds from the role
                // list; the matching one is made visible.
                if (type != 0) {

                    if (lista_data.getVisibility() == View.GONE)
                        lista_data.setVisibility(View.VISIBLE);
                } else {
                    if (lvExp.getVisibility() == View.GONE)
                        lvExp.setVisibility(View.VISIBLE);
                }


                // A second press on a role button while the drawer is open closes it instead.
                if (drawer_historial.isDrawerOpen(dl_ln))
                    drawer_historial.closeDrawer(dl_ln);
                else
                    drawer_historial.openDrawer(dl_ln);
                break;
            case R.id.btn_mes_edu_1:
                showMonth((Button) v);
                break;
            case R.id.btn_mes_edu_2:
                showMonth((Button) v);
                break;
            case R.id.btn_anio_edu_1:
                showYear((Button) v);
                break;
            case R.id.btn_anio_edu_2:
                showYear((Button) v);
                break;
            // Fills whichever slot rolSender last named.
            case R.id.btn_otro:
                addOtroTema();
                break;
            case R.id.btnClrRole2:
                clrRole2();
                break;
            case R.id.btnClrRole3:
                clrRole3();
                break;
            case R.id.btnGuardar:
                validateHours();
                break;
        }
    }

    /**
     * Puts the text in cajaOtro into the slot named by rolSender. The slot is marked with code -1
     * and the text is kept in the matching Txt field of the current record. The drawer is closed
     * first.
     */
    private void addOtroTema() {
        drawer_historial.closeDrawer(dl_ln);
        switch (rolSender) {
            case R.id.btnRole1:
                btnRole1.setText(cajaOtro.getText().toString());
                switch (type) {
                    case 0:
                        educacion.setTema1(-1);
                        educacion.setTema1Txt(cajaOtro.getText().toString());
                        break;
                    case 1:
                        laboral.setTema1(-1);
                        laboral.setTema1Txt(cajaOtro.getText().toString());
                        break;
                    case 2:
                        givingBack.setTema1(-1);
                        givingBack.setTema1Txt(cajaOtro.getText().toString());
                        break;
                }
                break;
            case R.id.btnRole2:

                btnRole2.setText(cajaOtro.getText().toString());
                switch (type) {
                    case 0:
                        educacion.setTema2(-1);
                        educacion.setTema2Txt(cajaOtro.getText().toString());
                        break;
                    case 1:
                        laboral.setTema2(-1);
                        laboral.setTema2Txt(cajaOtro.getText().toString());
                        break;
                    case 2:
                        givingBack.setTema2(-1);
                        givingBack.setTema2Txt(cajaOtro.getText().toString());
                        break;
                }
                break;
            case R.id.btnRole3:
                btnRole3.setText(cajaOtro.getText().toString());
                switch (type) {
                    case 0:
                        educacion.setTema3(-1);
                        educacion.setTema3Txt(cajaOtro.getText().toString());
                        break;
                    case 1:
                        laboral.setTema3(-1);
                        laboral.setTema3Txt(cajaOtro.getText().toString());
                        break;
                    case 2:
                        givingBack.setTema3(-1);
                        givingBack.setTema3Txt(cajaOtro.getText().toString());
                        break;
                }
                break;
        }
    }

    /**
     * Empties slot 2 and keeps the filled slots contiguous. If slot 3 holds something, its label,
     * hours and code move into slot 2 and slot 3 becomes empty; otherwise slot 2 is emptied and
     * btnRole3 disabled. Topics A, B, C thus become A, C.
     */
    private void clrRole2() {
        switch (type){
            case 0:
                btnRole2.setText(getResources().getString(R.string.editar_hist_add_topic));
                etRole2.setText("");
                // When slot 2 is already empty, only btnRole3 is disabled.
                if (educacion.getTema2() != 0) {
                    if (educacion.getTema3() != 0) {
                        btnRole2.setText(btnRole3.getText());
                        etRole2.setText(etRole3.getText().toString());
                        btnRole3.setText(getResources().getString(R.string.editar_hist_add_topic));
                        etRole3.setText("");
                        educacion.setTema2(educacion.getTema3());
                        educacion.setTema2Txt(educacion.getTema3Txt());
                        educacion.setHora2(educacion.getHora3());
                        educacion.setTema3(0);
                        educacion.setTema3Txt(null);
                        educacion.setHora3(0);
                    } else {
                        educacion.setTema2(0);
                        educacion.setTema2Txt(null);
                        educacion.setHora2(0);
                        btnRole3.setEnabled(false);
                    }
                } else
                    btnRole3.setEnabled(false);
                break;
            case 1:
                btnRole2.setText(getResources().getString(R.string.editar_hist_add_role));
                etRole2.setText("");
                if (laboral.getTema2() != 0) {
                    if (laboral.getTema3() != 0) {
                        btnRole2.setText(btnRole3.getText());
                        etRole2.setText(etRole3.getText().toString());
                        btnRole3.setText(getResources().getString(R.string.editar_hist_add_topic));
                        etRole3.setText("");
                        laboral.setTema2(laboral.getTema3());
                        laboral.setTema2Txt(laboral.getTema3Txt());
                        laboral.setHora2(laboral.getHora3());
                        laboral.setTema3(0);
                        laboral.setTema3Txt(null);
                        laboral.setHora3(0);
                    } else {
                        laboral.setTema2(0);
                        laboral.setTema2Txt(null);
                        laboral.setHora2(0);
                        btnRole3.setEnabled(false);
                    }
                } else
                    btnRole3.setEnabled(false);
                break;
            case 2:
                // Giving-back roles carry no hours, so only the codes, texts and labels move.
                btnRole2.setText(getResources().getString(R.string.editar_hist_add_role));
                etRole2.setText("");
                if (givingBack.getTema2() != 0) {
                    if (givingBack.getTema3() != 0) {
                        btnRole2.setText(btnRole3.getText());
                        etRole2.setText(etRole3.getText().toString());
                        btnRole3.setText(getResources().getString(R.string.editar_hist_add_topic));
                        etRole3.setText("");
                        givingBack.setTema2(givingBack.getTema3());
                        givingBack.setTema2Txt(givingBack.getTema3Txt());
                        givingBack.setTema3(0);
                        givingBack.setTema3Txt(null);
                    } else {
                        givingBack.setTema2(0);
                        givingBack.setTema2Txt(null);
                        btnRole3.setEnabled(false);
                    }
                } else
                    btnRole3.setEnabled(false);
                break;
        }
    }

    /**
     * Empties slot 3: the label goes back to its add text, the hours field is cleared and the code
     * is set to 0, with hours also set to 0 for education and work.
     */
    private void clrRole3() {
        switch (type){
            case 0:
                btnRole3.setText(getResources().getString(R.string.editar_hist_add_topic));
                etRole3.setText("");
                educacion.setTema3(0);
                educacion.setHora3(0);
                break;
            case 1:
                btnRole3.setText(getResources().getString(R.string.editar_hist_add_role));
                etRole3.setText("");
                laboral.setTema3(0);
                laboral.setHora3(0);
                break;
            case 2:
                btnRole3.setText(getResources().getString(R.string.editar_hist_add_role));
                etRole3.setText("");
                givingBack.setTema3(0);
                break;
        }
    }

    /**
     * Every filled education or work slot needs a non-blank hours field before saving. Giving back
     * of type 1 needs at least the first role. Other giving-back types are saved without a role
     * check, but need a non-blank total hours field.
     */
    private void validateHours() {

        if (isFechaFutura()) {
            Toast.makeText(this, "bea!", Toast.LENGTH_SHORT).show();
        }

        // Hour fields are only checked for non-blank text here; updateProjectValues parses them
        // afterwards.
        switch (type) {
            case 0:
                if ((educacion.getTema1() != 0 && etRole1.getText().toString().trim().equals("")) ||
                        (educacion.getTema2() != 0 && etRole2.getText().toString().trim().equals("")) ||
                        (educacion.getTema3() != 0 && etRole3.getText().toString().trim().equals("")))
                    CertiToast.make(this, getResources().getString(R.string.editar_hist_campo_incompleto), Toast.LENGTH_SHORT).show();
                else
                    updateProjectValues();
                break;
            case 1:
                if (((laboral.getTema1() != 0 && etRole1.getText().toString().trim().equals("")) ||
                        (laboral.getTema2() != 0 && etRole2.getText().toString().trim().equals("")) ||
                        (laboral.getTema3() != 0 && etRole3.getText().toString().trim().equals("")))) {
                    CertiToast.make(this, getResources().getString(R.string.editar_hist_campo_incompleto), Toast.LENGTH_SHORT).show();
                } else
                    updateProjectValues();
                break;
            case 2:
                // Giving-back type 1 needs slot 1 filled, from the list or by free text; other
                // types need the total hours instead.
                if ((givingBack.getCircleSelect() == 1 && (givingBack.getTema1() == 0)) ||
                        (givingBack.getCircleSelect() != 1 && etTotalHours.getText().toString().trim().equals(""))) {
                    CertiToast.make(this, getResources().getString(R.string.editar_hist_campo_incompleto), Toast.LENGTH_SHORT).show();
                } else
                    updateProjectValues();
                break;
        }
    }

    /**
     * Copies the text fields into the copy and parses hours with Integer.valueOf, which throws
     * NumberFormatException for text that is not a whole number. Dates were already written by
     * isComplete when the pickers changed, so they are not touched here. The copy is then sent.
     */
    private void updateProjectValues() {
        switch (type) {
            case 0:
                educacion.setImpartio(etField1.getText().toString());
                educacion.setCurso(etName.getText().toString());

                // Hours are parsed only for filled slots; an empty slot keeps its stored hours,
                // which clearing a slot sets to 0.
                if (educacion.getTema1() != 0)
                    educacion.setHora1(Integer.valueOf(etRole1.getText().toString()));

                if (educacion.getTema2() != 0)
                    educacion.setHora2(Integer.valueOf(etRole2.getText().toString()));

                if (educacion.getTema3() != 0)
                    educacion.setHora3(Integer.valueOf(etRole3.getText().toString()));

                if (radio_si.isChecked())
                    educacion.setRecomendado(true);
                else
                    educacion.setRecomendado(false);

                break;
            case 1:
                laboral.setOrganizacion(etField1.getText().toString());
                laboral.setProyecto(etName.getText().toString());

                if (laboral.getTema1() != 0)
                    laboral.setHora1(Integer.valueOf(etRole1.getText().toString()));

                if (laboral.getTema2() != 0)
                    laboral.setHora2(Integer.valueOf(etRole2.getText().toString()));

                if (laboral.getTema3() != 0)
                    laboral.setHora3(Integer.valueOf(etRole3.getText().toString()));

                break;
            case 2:
                givingBack.setOrganizacion(etField1.getText().toString());
                givingBack.setProyecto(etName.getText().toString());

                // A giving-back type other than 1 keeps its total hours and drops all three role
                // codes, so a record moved off type 1 carries no roles. Type 1 keeps horas as
                // loaded.
                if (!(givingBack.getCircleSelect() == 1)) {
                    givingBack.setHoras(Integer.valueOf(etTotalHours.getText().toString()));
                    givingBack.setTema1(0);
                    givingBack.setTema2(0);
                    givingBack.setTema3(0);
                }
                break;
        }

        sendToServer();
    }

    /**
     * Shows the loading dialog, binds an observer whose callback calls saveInRealm, then starts
     * the edit request for the current kind with the copy and the dialog. The response JSON is not
     * read; any call of the callback saves.
     */
    private void sendToServer() {
        dialog.show();
        // The observer is bound before the request is started.
        WSManager.enlazarObserver(new Observer() {
            @Override
            public void resultFromWS(JSONObject respuesta) {
                saveInRealm();
            }
        });
        switch (type) {
            case 0:
                WSManager.get(this).editEducacionPDUs(educacion, dialog);
                break;
            case 1:
                WSManager.get(this).editLaboral(laboral, dialog);
                break;
            case 2:
                WSManager.get(this).editGivingBack(givingBack, dialog);
                break;
        }
    }

    /**
     * Unbinds the observer, then finds the managed record again by fechaDoc and copies the edited
     * fields onto it between beginTransaction and commitTransaction. The copy step has to happen
     * inside that transaction, because a managed Realm object can only be changed inside one. Work
     * records get no type or sub-type fields, education adds the recommended flag and giving back
     * adds the total hours. fechaDoc itself is never rewritten.
     */
    private void saveInRealm() {
        WSManager.desenlazarObserver();
        Realm realm = RealmDB.getInstance().getRealm();

        switch (type){
            case 0:
                Educacion edu = realm.where(Educacion.class).equalTo("fechaDoc", id).findFirst();
                realm.beginTransaction();
                edu.setImpartio(educacion.getImpartio());
                edu.setCurso(educacion.getCurso());
                edu.setCircleSelect(educacion.getCircleSelect());
                edu.setListSelect(educacion.getListSelect());
                edu.setTema1(educacion.getTema1());
                edu.setTema2(educacion.getTema2());
                edu.setTema3(educacion.getTema3());
                edu.setTema1Txt(educacion.getTema1Txt());
                edu.setTema2Txt(educacion.getTema2Txt());
                edu.setTema3Txt(educacion.getTema3Txt());
                edu.setHora1(educacion.getHora1());
                edu.setHora2(educacion.getHora2());
                edu.setHora3(educacion.getHora3());
                edu.setFechaInicio(educacion.getFechaInicio());
                edu.setFechaFin(educacion.getFechaFin());
                edu.setRecomendado(educacion.isRecomendado());
                realm.copyToRealmOrUpdate(edu);
                realm.commitTransaction();
                break;
            case 1:
                Laboral lab = realm.where(Laboral.class).equalTo("fechaDoc", id).findFirst();
                realm.beginTransaction();
                lab.setOrganizacion(laboral.getOrganizacion());
                lab.setProyecto(laboral.getProyecto());
                lab.setTema1(laboral.getTema1());
                lab.setTema2(laboral.getTema2());
                lab.setTema3(laboral.getTema3());
                lab.setTema1Txt(laboral.getTema1Txt());
                lab.setTema2Txt(laboral.getTema2Txt());
                lab.setTema3Txt(laboral.getTema3Txt());
                lab.setHora1(laboral.getHora1());
                lab.setHora2(laboral.getHora2());
                lab.setHora3(laboral.getHora3());
                lab.setFechaInicio(laboral.getFechaInicio());
                lab.setFechaFin(laboral.getFechaFin());
                realm.copyToRealmOrUpdate(lab);
                realm.commitTransaction();
                break;
            case 2:
                GivingBack givingB = realm.where(GivingBack.class).equalTo("fechaDoc", id).findFirst();
                realm.beginTransaction();
                givingB.setOrganizacion(givingBack.getOrganizacion());
                givingB.setProyecto(givingBack.getProyecto());
                givingB.setCircleSelect(givingBack.getCircleSelect());
                givingB.setListSelect(givingBack.getListSelect());
                givingB.setTema1(givingBack.getTema1());
                givingB.setTema2(givingBack.getTema2());
                givingB.setTema3(givingBack.getTema3());
                givingB.setTema1Txt(givingBack.getTema1Txt());
                givingB.setTema2Txt(givingBack.getTema2Txt());
                givingB.setTema3Txt(givingBack.getTema3Txt());
                givingB.setFechaInicio(givingBack.getFechaInicio());
                givingB.setFechaFin(givingBack.getFechaFin());
                givingB.setHoras(givingBack.getHoras());
                realm.copyToRealmOrUpdate(givingB);
                realm.commitTransaction();
                break;
        }
    }

    /**
     * Opens a new month picker for the given button. Accepting writes the month into the button
     * text and tag, counts the first pick for this button, then calls isComplete so the stored
     * dates follow; cancelling only dismisses.
     */
    private void showMonth(final Button edit) {

        mp = new MonthPicker(this);

        mp.build(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // A null tag means this button has not had a picker value yet, so each button is
                // counted once, and the count stops at contYM.
                if (monthsSelected < contYM)
                    if (edit.getTag() == null)
                        monthsSelected++;

                edit.setText(mp.getIntMonth());
                edit.setTag(mp.getIntMonth());
                mp.dimiss();
                isComplete();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mp.dimiss();
            }
        });

        mp.show();

    }

    /**
     * Same flow as showMonth, for the year buttons, counted in yearsSelected.
     */
    private void showYear(final Button edit) {

        yp = new YearPicker(this);

        yp.build(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (yearsSelected < contYM)
                    if (edit.getTag() == null)
                        yearsSelected++;

                edit.setText(yp.getSelectedYear());
                edit.setTag(yp.getSelectedYear());
                yp.dimiss();
                isComplete();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                yp.dimiss();
            }
        });

        yp.show();

    }

    /**
     * Rebuilds the start and end dates from the four buttons and writes them into the copy. That
     * happens only when the order check passes, the checked buttons hold text and neither date is
     * flagged as future; otherwise the copy keeps its previous dates.
     */
    private void isComplete() {
        boolean flag = true;

        //Comprobamos que los campos de fecha tengan un valor.
        if (btnMes1.getText().toString().isEmpty() || btnAnio1.getText().toString().isEmpty() ||
                btnMes1.getText().toString().isEmpty() || btnMes2.getText().toString().isEmpty())
            flag = false;


        // isCorrectDate runs first, so it may show its toast and change btnAnio2 even when a date
        // field is empty.
        if (isCorrectDate()) {
            if (flag) {
                // A future date shows a long toast and leaves the stored dates unchanged.
                if (isFechaFutura()) {
                    CertiToast.make(this, R.string.error_fechas_futuras_, Toast.LENGTH_LONG).show();

                } else {
                    switch (type) {
                        case 0:
                            // The strings follow the "yyyy-MM-dd" pattern that the setFor methods
                            // parse back, with the day fixed to 01.
                            educacion.setFechaInicio(btnAnio1.getText().toString() + "-" + btnMes1.getText().toString() + "-01");
                            educacion.setFechaFin(btnAnio2.getText().toString() + "-" + btnMes2.getText().toString() + "-01");
                            break;
                        case 1:
                            laboral.setFechaInicio(btnAnio1.getText().toString() + "-" + btnMes1.getText().toString() + "-01");
                            laboral.setFechaFin(btnAnio2.getText().toString() + "-" + btnMes2.getText().toString() + "-01");
                            break;
                        case 2:
                            givingBack.setFechaInicio(btnAnio1.getText().toString() + "-" + btnMes1.getText().toString() + "-01");
                            givingBack.setFechaFin(btnAnio2.getText().toString() + "-" + btnMes2.getText().toString() + "-01");
                    }
                }
            }
        }
    }

    /**
     * Parses both button dates on day 01; a start before or equal to the end counts as valid. When
     * the end comes first, it shows a toast, copies the start year onto the end year button and
     * returns false, so isComplete saves nothing until the next pick. Any exception, such as a
     * parse failure on empty text, gives false.
     */
    private boolean isCorrectDate() {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date fecha1 = dateFormat.parse(btnAnio1.getText().toString() + "-" + btnMes1.getText().toString() + "-01");
            Date fecha2 = dateFormat.parse(btnAnio2.getText().toString() + "-" + btnMes2.getText().toString() + "-01");
            // The start year is kept so it can be copied onto the end year button if the end turns
            // out earlier.
            String anio1 = btnAnio1.getText().toString();

            if (fecha1.before(fecha2))
                return true;
            else {
                if (fecha2.before(fecha1)) {
                    CertiToast.make(this, R.string.fecha_fin_inicio, Toast.LENGTH_SHORT).show();
                    btnAnio2.setText(anio1);
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Builds both dates the same way as isComplete and returns true when
     * Utils.getDiasTranscurridos gives a negative count for either of them.
     */
    private boolean isFechaFutura() {
        int fecha1 = Utils.getDiasTranscurridos(btnAnio1.getText().toString() + "-" + btnMes1.getText().toString() + "-01");
        int fecha2 = Utils.getDiasTranscurridos(btnAnio2.getText().toString() + "-" + btnMes2.getText().toString() + "-01");
        return fecha1 < 0 || fecha2 < 0;
    }
}
