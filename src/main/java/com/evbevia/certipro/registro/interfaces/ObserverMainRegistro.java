/*
 * Callbacks a host gets from step fragments: enabling the next step, receiving list data for a
 * drawer, and drawer control. The three onNextFragment overloads add either a key or a last-view
 * flag.
 */
package com.evbevia.certipro.registro.interfaces;

import com.evbevia.certipro.models.Item_list;

import java.util.List;

public interface ObserverMainRegistro {

    void onNextFragment(boolean setCorrect, ObservableFragment o);

    void onNextFragment(boolean setCorrect, ObservableFragment o, String keyRegistro);

    void onNextFragment(boolean setCorrect, ObservableFragment o, boolean isLastView);

    void imageNext();

    void setListData(List<Item_list> dataList, ObservableFragment o);

    void sendSelectedList(String itemSelected, int position);

    void showOptionOtherList(boolean isActive);

    void openDrawer();

    void closeDrawer();

}
