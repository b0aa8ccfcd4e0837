/*
 * Base class of the registration steps. It keeps one static observer, linked through
 * enlazarObserver, and forwards each step's events to it: next allowed, list data, the other-list
 * option, and drawer open or close. Each forwarding call does nothing while no observer is linked.
 * llenarLista turns a server list reply into Item_list rows, which a step can hand on through
 * sendDataList.
 */
package com.evbevia.certipro.registro.fragments;

import android.support.v4.app.Fragment;

import com.evbevia.certipro.models.Item_list;
import com.evbevia.certipro.registro.interfaces.ObservableFragment;
import com.evbevia.certipro.registro.interfaces.ObserverMainRegistro;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The registration steps written beside FragmentPais: what each step hands on to Main_Registro.
 */
public abstract class FragmentRegistro extends Fragment implements ObservableFragment {

    /**
     * Static, so one observer serves every step instance and stays linked until another
     * enlazarObserver call replaces it.
     */
    static ObserverMainRegistro ob;

    public static void enlazarObserver(ObserverMainRegistro o) {
        ob = o;
    }

    /** Fills items with the names of a list reply (status 200), in order: position + 1 is the id. */
    static void llenarLista(JSONObject lista, ArrayList<Item_list> items) {
        // Cleared first, so a non-200 reply leaves the list empty. A parse failure partway through
        // keeps only the items added before it.
        items.clear();
        try {
            if (lista.getInt("status") == 200) {
                JSONArray json = lista.getJSONArray("response");
                for (int i = 0; i < json.length(); i++) {
                    Item_list item = new Item_list();
                    item.setValue(json.getJSONObject(i).getString("nombre"));
                    // Stores the zero-based index, so the third name gets position 2.
                    item.setPosition(i);
                    items.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActiveNext(boolean isActive) {
        if(ob != null)
            ob.onNextFragment(isActive, this);
    }

    @Override
    public void sendDataList(List<Item_list> dataList, ObservableFragment o) {
        if(ob != null)
            ob.setListData(dataList, o);
    }

    @Override
    public void getListSelected(String itemSelected, int position) {}

    @Override
    public void showOptionOtherList(boolean isActive) {
        if(ob != null)
            ob.showOptionOtherList(isActive);
    }

    @Override
    public void openDrawer() {
        if(ob != null)
            ob.openDrawer();
    }

    @Override
    public void closeDrawer() {
        if(ob != null)
            ob.closeDrawer();
    }
}
