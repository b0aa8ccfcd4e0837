/*
 * Lists stored Notificaciones newest first and marks them as seen. Attaching clears the app's
 * status-bar notifications. The view step registers this fragment as the static FragmentMenuHeader
 * listener and calls setNotifications. That method queries all records sorted by id descending,
 * installs a new adapter and starts an async transaction that flags every unseen record. The
 * delete button asks for confirmation, removes every record and rebuilds the list the same way.
 * onChangeDetected also rebuilds the list, and onDestroyView removes the listener.
 */
package com.evbevia.certipro.dashboard.fragments;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.menu.FragmentMenuHeader;
import com.evbevia.certipro.models.Notificaciones;
import com.evbevia.certipro.utils.RealmDB;
import com.evbevia.certipro.view.AdapterNotificaciones;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class FragmentDashNotificaciones extends Fragment
        implements FragmentMenuHeader.OnNotificationsChange {

    private RecyclerView recycler_notis;

    public FragmentDashNotificaciones() {
        //default
    }

    /**
     * Runs on each attach, so opening this screen removes every notification this app is showing,
     * whether or not it was read.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        NotificationManager manager =  (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dash_fragment_notificaciones, conteiner, false);
        // The button only opens the confirmation dialog; nothing is deleted until the positive
        // choice is taken.
        ImageButton button = (ImageButton) view.findViewById(R.id.btn_delete);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletenotifi();

            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypeFace.create().setActivity(getActivity()).change(view);
        // The listener is held statically. While it is set, onChangeDetected rebuilds this list.
        // It is set with each view and cleared in onDestroyView.
        FragmentMenuHeader.setOnNotificationsChange(this);

        recycler_notis = (RecyclerView) view.findViewById(R.id.recycler_notis);
        recycler_notis.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        setNotifications();

    }

    /**
     * Builds a new adapter on every call, so each refresh replaces the previous adapter instead of
     * updating it. The query is ordered by id descending, so stored ids 3, 1 and 2 are shown as 3,
     * 2, 1.
     */
    private void setNotifications(){

        RealmResults<Notificaciones> notificaciones = RealmDB.getInstance().getRealm().where(Notificaciones.class)
                .findAll().sort("id",Sort.DESCENDING);


        recycler_notis.setAdapter(new AdapterNotificaciones(notificaciones, getContext()));

        setVistoAllNotifications();
    }

    private void deletenotifi() {

        // Covers every stored record, not only the ones already seen.
        final RealmResults notis=RealmDB.getInstance().getRealm().where(Notificaciones.class).findAll();
        new AlertDialog
                .Builder(getContext())
                .setTitle(R.string.title_eliminar_notis)
                .setMessage(R.string.message_eliminar_notis_all)
                .setPositiveButton(R.string.aceptar_eliminar_notis, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Deletion runs synchronously on this thread; setNotifications then
                        // rebuilds the list, which is now empty.
                        RealmDB.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                notis.deleteAllFromRealm();
                                setNotifications();

                            }
                        });

                    }
                })
                .setNegativeButton(R.string.cancelar, null)
                .create()
                .show();


    }

    /**
     * Runs on a Realm background thread with its own realm instance. Only records with visto false
     * are changed: each is set to true and written back with copyToRealmOrUpdate. Success and
     * failure are only logged.
     */
    private void setVistoAllNotifications(){
        RealmDB.getInstance().getRealm().executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Notificaciones notificaciones;
                RealmResults<Notificaciones> realmResults = realm.where(Notificaciones.class)
                        .findAll();
                for(int i = 0; i < realmResults.size(); i++){
                    if(!realmResults.get(i).isVisto()) {
                        notificaciones = realmResults.get(i);
                        notificaciones.setVisto(true);
                        realm.copyToRealmOrUpdate(notificaciones);
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                System.out.println("FragmentDashNotificaciones.onSuccess");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Clears the static listener before the view goes, so later header changes no longer call
     * setNotifications on the recycler of a destroyed view.
     */
    @Override
    public void onDestroyView() {
        System.out.println("FragmentDashNotificaciones.onDestroyView --> removed");
        FragmentMenuHeader.setOnNotificationsChange(null);
        super.onDestroyView();
    }

    /**
     * Called by FragmentMenuHeader while this fragment is registered. Each call requeries,
     * replaces the adapter and runs the seen-flag pass again.
     */
    @Override
    public void onChangeDetected() {
        setNotifications();
    }

}
