/*
 * Backs an ExpandableListView from a list of headers and a map from header text to child texts.
 * Both group and child lookups go through the header string at groupPosition, so the map must be
 * keyed by those exact strings. Rows come from setText, which reuses a recycled view when one is
 * given and applies the app's normal typeface to every row. Ids are plain positions, declared
 * unstable.
 */
package com.evbevia.certipro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;

import java.util.HashMap;
import java.util.List;

/**
 * Expandable list of plain texts: one row per header, and under it the texts the child map holds
 * for that header. Every header must have an entry in the map. Children are selectable, so the
 * list's OnChildClickListener is called.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Used only for the inflater service and the typeface lookup.
     */
    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    /**
     * Keeps the caller's list and map by reference, so later changes to them appear after
     * notifyDataSetChanged.
     */
    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Two lookups: the header by group index, then the child at that index in the header's
        // list. For example, group 1 is "B" with B -> [x, y], so child 1 gives "y".
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child index alone, so ids repeat across groups; hasStableIds returns false, so the
        // list does not depend on them.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return setText(convertView, R.layout.item_list_child, (String) getChild(groupPosition, childPosition));
    }

    @Override
    public int getChildrenCount(int groupPosition) {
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return setText(convertView, R.layout.item_list_group, (String) getGroup(groupPosition));
    }

    /**
     * Both row layouts are a single TextView.
     */
    private View setText(View convertView, int layout, String text) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the root layout parameters of the row layout are not
            // applied.
            convertView = infalInflater.inflate(layout, null);
        }
        // This cast holds only while both row layouts keep a TextView as their root.
        TextView txt = (TextView) convertView;
        txt.setTypeface(TypeFace.create().getTypeNormal(_context));
        txt.setText(text);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions that shift when the data changes, so they are reported as unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
