// Stand-in for Realm Java's RealmSchema: gives the generated proxies their column info.
package io.realm;

import io.realm.internal.ColumnInfo;

public class RealmSchema {
    private final Realm realm;

    RealmSchema(Realm realm) {
        this.realm = realm;
    }

    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        realm.getTable(clazz);
        return Realm.columnInfos.get(clazz);
    }
}
