/*
 * Feeds a list view with text items rendered from HTML, and filters them by a substring match that
 * ignores case and accents. All three list fields start as the same list. items is what the view
 * shows and is swapped by the filter through setData. mOri and mTemp keep the full list, for
 * restoring it and for searching. A query that is empty after normalization restores the full list
 * instead of matching anything.
 */
package com.evbevia.certipro.view;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Item_list;

import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class Adapter_Item_list extends ArrayAdapter<Item_list> {

    /**
     * The full list, restored when a query is empty after normalization.
     */
    private List<Item_list> mOri = new ArrayList<>();
    /**
     * The full list, searched by every query, so a new query never narrows an earlier result.
     */
    private List<Item_list> mTemp = new ArrayList<>();

    Filter filter = null;

    private Activity activity;
    private int row;
    /**
     * The list currently shown. getCount, getItem and getView read this list rather than the one
     * held by the ArrayAdapter superclass.
     */
    private List<Item_list> items;

    public Adapter_Item_list(Activity act, List<Item_list> arrayList) {
        super(act, R.layout.item_selected_list, arrayList);
        activity = act;
        row = R.layout.item_selected_list;
        items = arrayList;
        mOri = arrayList;
        mTemp = arrayList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);
            holder = new ViewHolder();
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Skips binding when the position is past the end of the current list and returns the view
        // unchanged.
        if (items != null && (position + 1) <= items.size()) {
            Item_list item_list = items.get(position);

            holder.value = (TextView) view.findViewById(R.id.txt_valor);
            holder.value.setTypeface(TypeFace.create().getTypeNormal(activity));

            // A null or blank value leaves the text view as it was, so a recycled row keeps its
            // earlier text.
            if (holder.value != null && item_list.getValue() != null && item_list.getValue().trim().length() > 0) {
                holder.value.setText(Html.fromHtml(item_list.getValue()));
            }
        }
        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item_list getItem(int position) {
        return items.get(position);
    }

    /**
     * Only swaps the reference. The caller must notify the view afterwards, as publishResults
     * does.
     */
    public void setData(List<Item_list> list) {
        items = list;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // count is -1 only for an empty query, and that case restores mOri. A query with
                // no matches has count 0 and shows an empty list.
                if (filterResults != null && filterResults.count >= 0) {
                    setData((List<Item_list>) filterResults.values);
                } else {
                    setData(mOri);
                }
                notifyDataSetInvalidated();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                Collator usCollator = Collator.getInstance();
                usCollator.setStrength(Collator.PRIMARY);

                // Example: "Gestión" decomposes to "Gestio", a combining accent and "n". It is
                // then lowercased, and the non-ASCII accent is dropped, leaving "gestion". A query
                // made only of non-ASCII characters ends up empty and shows the full list.
                String chars = Normalizer.normalize(charSequence, Normalizer.Form.NFD);
                chars = chars.toLowerCase().replaceAll("[^\\p{ASCII}]","");
                chars = removerAcentos(chars);
                FilterResults filterResults = new FilterResults();
                if (!TextUtils.isEmpty(chars)) {
                    List<Item_list> tmp = new ArrayList<>();
                    if (mTemp != null) {
                        for (int i = 0; i < mTemp.size(); i++) {
                            // Each item goes through the same steps, so "GESTIÓN DE PROYECTOS"
                            // becomes "gestion de proyectos" and contains the query "gestion".
                            String t1 = Normalizer.normalize(mTemp.get(i).getValue().toLowerCase(), Normalizer.Form.NFD);
                            t1 = t1.replaceAll("[^\\p{ASCII}]","");
                            String exp = removerAcentos(t1);
                            if (exp.contains(chars)) {
                                tmp.add(mTemp.get(i));
                            }
                        }
                    }
                    filterResults.count = tmp.size();
                    filterResults.values = tmp;
                } else {
                    filterResults.count = -1;
                }
                return filterResults;
            }
        };
        return filter;
    }

    // drops combining acute accents
    private String removerAcentos(String cadena) {
        // Builds a new string one character at a time. Only U+0301 is left out; any other
        // combining mark is kept.
        String output = "";
        for (int i = 0; i < cadena.length(); i++) {
            if (cadena.charAt(i) != '\u0301') {
                output = output + cadena.charAt(i);
            }
        }

        return output;
    }

    private class ViewHolder {
        public TextView value;
    }
}
