package io.realm;

// Stand-in for Realm Java's RealmFieldType: the column types the generated proxies declare.
public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING
}
