/*
 * Contract a step fragment implements so its host can check it, and so the fragment can enable the
 * next step, send a list for the drawer, and open or close it.
 */
package com.evbevia.certipro.registro.interfaces;

import com.evbevia.certipro.models.Item_list;

import java.util.List;

public interface ObservableFragment {

    void validateCampos();

    boolean itsCorrect();

    void onActiveNext(boolean isActive);

    void sendDataList(List<Item_list> dataList, ObservableFragment o);

    void getListSelected(String itemSelected, int position);

    void showOptionOtherList(boolean isActive);

    void openDrawer();

    void closeDrawer();

}
