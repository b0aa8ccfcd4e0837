// Stand-in for Realm Java's Property: one persisted field of a model schema.
package io.realm.internal;

import io.realm.RealmFieldType;

public class Property {
    public static final boolean PRIMARY_KEY = true;
    public static final boolean REQUIRED = true;
    public static final boolean INDEXED = true;

    final String name;
    final RealmFieldType type;
    final boolean primaryKey;
    final boolean required;

    Property(String name, RealmFieldType type, boolean primaryKey, boolean required) {
        this.name = name;
        this.type = type;
        this.primaryKey = primaryKey;
        this.required = required;
    }
}
