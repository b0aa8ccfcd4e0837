// Stand-in for Realm Java's OsObject: adds a row under a primary key that is not taken yet.
package io.realm.internal;

public class OsObject {

    public static long createRowWithPrimaryKey(Table table, Object primaryKeyValue) {
        long primaryKey = table.getPrimaryKey();
        if (table.findFirst(primaryKey, primaryKeyValue) != Table.NO_MATCH) {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        long rowIndex = table.addEmptyRow();
        table.set(primaryKey, rowIndex, primaryKeyValue);
        return rowIndex;
    }
}
