package com.evbevia.certipro.utils;

import io.realm.Realm;

/**
 * Access to the local Realm database. The default Realm needs no set-up call, so it is ready on
 * first use.
 */
public class RealmDB {

    private static final RealmDB ourInstance = new RealmDB();
    public static RealmDB getInstance() {
        return ourInstance;
    }
    private RealmDB() {}

    public Realm getRealm() {
        return Realm.getDefaultInstance();
    }
}
