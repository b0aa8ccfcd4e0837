/*
 * Feeds a two-level list. Each group header is a numeric certification id held as a string, and
 * each child is a row with two buttons. getGroupView passes the id to setDataCerti, which sets an
 * acronym, a full-name string and, when a percentage list was given, the formatted percentage for
 * that id. Button taps go to the listener set with setClick, along with the child's text and true
 * for btnCerti or false for btnReCerti. A null percentage list hides the percentage view and keeps
 * both buttons. A non-null list hides btnReCerti and fills in percentages.
 */
package com.evbevia.certipro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.utils.UtilsRecomendada;

import java.util.HashMap;
import java.util.List;

public class ExpandableCertifications extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    /**
     * Null when no percentages are given. This one field decides both whether percentages appear
     * and whether btnReCerti is hidden.
     */
    private List<UtilsRecomendada.CertiPercent> _listDataPorcent;

    public interface OnItemClickSelected {
        /**
         * card is the child row's text. certifica is true for btnCerti and false for btnReCerti.
         */
        void onItemSelected(String card, boolean certifica);
    }

    /**
     * May stay null, in which case button taps do nothing.
     */
    private OnItemClickSelected click;

    public void setClick(OnItemClickSelected click) {
        this.click = click;
    }

    public ExpandableCertifications(Context context, List<String> listDataHeader,
                                    HashMap<String, List<String>> listChildData,
                                    List<UtilsRecomendada.CertiPercent> listDataPorcent) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        // A null list leaves the field at its default null, so skipping the assignment gives the
        // same state.
        if (listDataPorcent != null)
            this._listDataPorcent = listDataPorcent;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // The header title is the key into the child map, so every header must have an entry
        // there. A missing entry returns null, and the chained get then throws.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions. With hasStableIds false, the list does not rely on them across
        // data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Read once per bind and made final so both click listeners capture the text of the row
        // being bound.
        final String childText = (String) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the root element's layout_ attributes are ignored and
            // the list's default params apply.
            convertView = infalInflater.inflate(R.layout.item_expand_botones, null);
        }

        Button btnCerti = (Button) convertView.findViewById(R.id.btn_iniciar_certi);
        final Button btnReCerti = (Button) convertView.findViewById(R.id.btn_iniciar_re_certi);
        btnReCerti.setTypeface(TypeFace.create().getTypeNormal(_context));
        // Listeners are set on every bind, replacing the ones from the row this view showed
        // before.
        btnReCerti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null)
                    click.onItemSelected(childText, false);

            }
        });

        // Visibility is only ever set to GONE. Because the list is fixed for the life of the
        // adapter, a recycled view never needs it restored.
        if (_listDataPorcent != null)
            btnReCerti.setVisibility(View.GONE);

        btnCerti.setTypeface(TypeFace.create().getTypeNormal(_context));
        btnCerti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null)
                    click.onItemSelected(childText, true);
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same lookup as getChild, so the same rule on missing keys applies.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_expand_title, null);
        }


        TextView dash_pmp = (TextView) convertView.findViewById(R.id.expand_title);
        TextView dash_pmp_sub = (TextView) convertView.findViewById(R.id.expand_sub_title);
        TextView dash_pmp_porc = (TextView) convertView.findViewById(R.id.expand_porcent);

        dash_pmp.setTypeface(TypeFace.create().getTypeNormal(_context));
        dash_pmp_sub.setTypeface(TypeFace.create().getTypeNormal(_context));
        dash_pmp_porc.setTypeface(TypeFace.create().getTypeNormal(_context));

        // INVISIBLE rather than GONE keeps the space of the percentage view in the header layout.
        if (_listDataPorcent == null) {
            dash_pmp_porc.setVisibility(View.INVISIBLE);
        }

        // Cleared first because a recycled header may still hold the previous group's percentage,
        // and setDataCerti writes one only when an id matches.
        dash_pmp_porc.setText("");
        setDataCerti(headerTitle, dash_pmp, dash_pmp_sub, dash_pmp_porc);

        return convertView;
    }

    private void setDataCerti(String recomendada, TextView dash_pmp, TextView dash_pmp_sub, TextView dash_pmp_porc) {

        // Appended after the formatted number in every case.
        String porcentaje = _context.getResources().getString(R.string.porcentaje);

        // A non-numeric header throws NumberFormatException. Ids outside 1 to 8 match no case, so
        // the title views keep whatever they held before.
        switch (Integer.parseInt(recomendada)) {
            case 1:
                dash_pmp.setText("PMP");
                dash_pmp_sub.setText(_context.getString(R.string.project_management_professional));

                if (_listDataPorcent != null)
                    for (UtilsRecomendada.CertiPercent certiPercent : _listDataPorcent) {

                        // If several entries share the id, the last one wins. If none match, the
                        // percentage view stays empty. String.format uses
                        // the default locale, so a percent of 87.25 shows as "87.3" or "87,3",
                        // followed by the porcentaje string.
                        if (recomendada.equals(certiPercent.getId())) {
                            dash_pmp_porc.setText(String.format("%.1f", certiPercent.getPercent()) + porcentaje);
                        }
                    }

                break;
            // Cases 2 to 8 follow case 1 with a different acronym and name string. The percentage
            // lookup and its rules are the same in each.
            case 2:
                dash_pmp.setText("PgMP");
                dash_pmp_sub.setText(_context.getString(R.string.program_management_professional));
                if (_listDataPorcent != null)
                    for (UtilsRecomendada.CertiPercent certiPercent : _listDataPorcent) {

                        if (recomendada.equals(certiPercent.getId())) {
                            dash_pmp_porc.setText(String.format("%.1f", certiPercent.getPercent()) + porcentaje);
                        }
                    }
                break;
            case 3:
                dash_pmp.setText("PfMP");
                dash_pmp_sub.setText(_context.getString(R.string.portfolio_management_professional));
                if (_listDataPorcent != null)
                    for (UtilsRecomendada.CertiPercent certiPercent : _listDataPorcent) {

                        if (recomendada.equals(certiPercent.getId())) {
                            dash_pmp_porc.setText(String.format("%.1f", certiPercent.getPercent()) + porcentaje);
                        }
                    }
                break;
            case 4:
                dash_pmp.setText("CAPM");
                dash_pmp_sub.setText(_context.getString(R.string.certified_associate_project_management));
                if (_listDataPorcent != null)
                    for (UtilsRecomendada.CertiPercent certiPercent : _listDataPorcent) {

                        if (recomendada.equals(certiPercent.getId())) {
                            dash_pmp_porc.setText(String.format("%.1f", certiPercent.getPercent()) + porcentaje);
                        }
                    }
                break;
            case 5:
                dash_pmp.setText("PMI-PBA");
                dash_pmp_sub.setText(_context.getString(R.string.pmi_professional_business));
                if (_listDataPorcent != null)
                    for (UtilsRecomendada.CertiPercent certiPercent : _listDataPorcent) {

                        if (recomendada.equals(certiPercent.getId())) {
                            dash_pmp_porc.setText(String.format("%.1f", certiPercent.getPercent()) + porcentaje);
                        }
                    }
                break;
            case 6:
                dash_pmp.setText("PMI-ACP");
                dash_pmp_sub.setText(_context.getString(R.string.pmi_agile_certified));
                if (_listDataPorcent != null)
                    for (UtilsRecomendada.CertiPercent certiPercent : _listDataPorcent) {

                        if (recomendada.equals(certiPercent.getId())) {
                            dash_pmp_porc.setText(String.format("%.1f", certiPercent.getPercent()) + porcentaje);
                        }
                    }
                break;
            case 7:
                dash_pmp.setText("PMI-RMP");
                dash_pmp_sub.setText(_context.getString(R.string.pmi_risk_management));
                if (_listDataPorcent != null)
                    for (UtilsRecomendada.CertiPercent certiPercent : _listDataPorcent) {

                        if (recomendada.equals(certiPercent.getId())) {
                            dash_pmp_porc.setText(String.format("%.1f", certiPercent.getPercent()) + porcentaje);
                        }
                    }
                break;
            case 8:
                dash_pmp.setText("PMI-SP");
                dash_pmp_sub.setText(_context.getString(R.string.pmi_sheduling_professional));
                if (_listDataPorcent != null)
                    for (UtilsRecomendada.CertiPercent certiPercent : _listDataPorcent) {

                        if (recomendada.equals(certiPercent.getId())) {
                            dash_pmp_porc.setText(String.format("%.1f", certiPercent.getPercent()) + porcentaje);
                        }
                    }
                break;
        }
    }

    @Override
    public boolean hasStableIds() {
        // False tells the list not to assume that group or child ids stay tied to the same data
        // when it changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, but the row's actions run through its buttons.
        return true;
    }


}
