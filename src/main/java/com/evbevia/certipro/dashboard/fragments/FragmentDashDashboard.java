/*
 * Picks the dashboard's inner screen from local Realm data: with no stored Certificacion it shows
 * the first-certification fragment, otherwise the certifications overview. The chosen child gets
 * this fragment as its static listener, and its changeView requests are passed on to the static
 * MainDashInterface set by the host. On teardown it resets a static flag of
 * FragmentCertificacionesMain and clears the child fragment manager by reflection.
 */
package com.evbevia.certipro.dashboard.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbevia.certipro.R;
import com.evbevia.certipro.dashboard.fragments.certificaciones.FragmentCertificacionesMain;
import com.evbevia.certipro.dashboard.fragments.certificaciones.FragmentPrimerCertificacion;
import com.evbevia.certipro.dashboard.fragments.certificaciones.OnCertificationsListener;
import com.evbevia.certipro.dashboard.interfaces.MainDashInterface;
import com.evbevia.certipro.models.Certificacion;
import com.evbevia.certipro.utils.AppConstants;
import com.evbevia.certipro.utils.RealmDB;

import io.realm.Realm;

import java.lang.reflect.Field;

public class FragmentDashDashboard extends Fragment implements OnCertificationsListener{

    private static MainDashInterface interfazce;

    public static void setInterfazce(MainDashInterface i) {
        interfazce = i;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dash_fragment_dashboard , conteiner , false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Realm realm = RealmDB.getInstance().getRealm();
        // Realm's count is a long; after the cast the value is only compared with zero.
        int count = (int)realm.where(Certificacion.class).count();

        System.out.println("FragmentDashDashboard.onViewCreated --> "+count);
        if(count==0){
            selectView(AppConstants.DASH_PRIMER_CERTI);
        }else{
            selectView(AppConstants.DASH_CERTIFICACIONES);
        }
    }

    @Override
    public void onDestroyView() {
        // Resetting isRecomendacionVisible here means the next FragmentCertificacionesMain starts
        // with it false.
        try {
            FragmentCertificacionesMain.isRecomendacionVisible=false;
            // Reflection sets the support Fragment's private mChildFragmentManager to null on this
            // instance. If the field can't be found or set, the failure is rethrown as a
            // RuntimeException and super.onDestroyView is not reached.
            Field childFragmentManager = Fragment.class.getDeclaredField( "mChildFragmentManager" );
            childFragmentManager.setAccessible( true );
            childFragmentManager.set( this , null );
        } catch( Exception e ) {
            throw new RuntimeException( e );
        }
        super.onDestroyView();
    }

    // ---------------------------------------------------------------------------------------------
    // --- MANEJO DE Fragmentos ----------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------

    private void selectView(int i) {

        // Stays null for any other code, and then no transaction runs.
        Fragment fragment=null;
        switch (i){
            case AppConstants.DASH_PRIMER_CERTI://primera certificacion
                fragment = new FragmentPrimerCertificacion();
                // The listener is a static on the child class, so it is set before the transaction
                // commits, letting the child call back into this fragment.
                FragmentPrimerCertificacion.setListener(this);
                break;
            case AppConstants.DASH_CERTIFICACIONES://mis certificaciones iniciadas
                fragment = new FragmentCertificacionesMain();
                FragmentCertificacionesMain.setListener(this);
                break;
        }

        FragmentManager manager = getChildFragmentManager();
        if(fragment!=null) {
            // commitNow replaces the child in R.id.container synchronously; the boolean from
            // executePendingTransactions is only logged.
            manager.beginTransaction().replace(R.id.container, fragment).commitNow();
            boolean b = manager.executePendingTransactions();
            System.out.println("FragmentDashDashboard.selectView --> "+b);
        }
    }

    @Override
    public void changeView(int n, String param) {
        if(interfazce!=null){
            interfazce.changeView(n , param);
        }
    }
}
