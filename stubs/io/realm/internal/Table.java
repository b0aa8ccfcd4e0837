// Stand-in for Realm Java's Table: the rows of one model in memory, one value per column.
// A table's "native pointer" is its position in the list of tables.
package io.realm.internal;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Table {
    public static final long NO_MATCH = -1;

    private static final List<Table> tables = new ArrayList<>();

    private final String name;
    private final List<Property> columns;
    private final long nativePtr;
    private final List<Object[]> rows = new ArrayList<>();

    public Table(String name, OsObjectSchemaInfo schemaInfo) {
        this.name = name;
        this.columns = schemaInfo.properties;
        this.nativePtr = tables.size();
        tables.add(this);
    }

    public String getName() {
        return name;
    }

    public long getNativePtr() {
        return nativePtr;
    }

    public long size() {
        return rows.size();
    }

    public long getPrimaryKey() {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).primaryKey) {
                return i;
            }
        }
        return NO_MATCH;
    }

    public Row getUncheckedRow(long index) {
        return new Row(this, rows.get((int) index));
    }

    public void remove(long index) {
        rows.remove((int) index);
    }

    public void clear() {
        rows.clear();
    }

    // Required numbers start at 0 and required booleans at false; other columns start null.
    long addEmptyRow() {
        Object[] row = new Object[columns.size()];
        for (int i = 0; i < row.length; i++) {
            Property column = columns.get(i);
            if (column.required && column.type == RealmFieldType.INTEGER) {
                row[i] = 0L;
            } else if (column.required && column.type == RealmFieldType.BOOLEAN) {
                row[i] = false;
            }
        }
        rows.add(row);
        return rows.size() - 1;
    }

    long indexOf(Object[] row) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                return i;
            }
        }
        return NO_MATCH;
    }

    long findFirst(long columnIndex, Object value) {
        for (int i = 0; i < rows.size(); i++) {
            if (Objects.equals(rows.get(i)[(int) columnIndex], value)) {
                return i;
            }
        }
        return NO_MATCH;
    }

    void set(long columnIndex, long rowIndex, Object value) {
        rows.get((int) rowIndex)[(int) columnIndex] = value;
    }

    public long findFirstNull(long columnIndex) {
        return findFirst(columnIndex, null);
    }

    public long findFirstString(long columnIndex, String value) {
        return findFirst(columnIndex, value);
    }

    /**
     * isDefault is ignored here and in the other setters below; Realm passes it on to its native
     * code.
     */
    public void setLong(long columnIndex, long rowIndex, long value, boolean isDefault) {
        set(columnIndex, rowIndex, value);
    }

    public void setBoolean(long columnIndex, long rowIndex, boolean value, boolean isDefault) {
        set(columnIndex, rowIndex, value);
    }

    public void setString(long columnIndex, long rowIndex, String value, boolean isDefault) {
        set(columnIndex, rowIndex, value);
    }

    public void setNull(long columnIndex, long rowIndex, boolean isDefault) {
        set(columnIndex, rowIndex, null);
    }

    public static long nativeFindFirstNull(long nativeTablePtr, long columnIndex) {
        return tables.get((int) nativeTablePtr).findFirstNull(columnIndex);
    }

    public static long nativeFindFirstString(long nativeTablePtr, long columnIndex, String value) {
        return tables.get((int) nativeTablePtr).findFirstString(columnIndex, value);
    }

    public static void nativeSetLong(long nativeTablePtr, long columnIndex, long rowIndex, long value, boolean isDefault) {
        tables.get((int) nativeTablePtr).setLong(columnIndex, rowIndex, value, isDefault);
    }

    public static void nativeSetBoolean(long nativeTablePtr, long columnIndex, long rowIndex, boolean value, boolean isDefault) {
        tables.get((int) nativeTablePtr).setBoolean(columnIndex, rowIndex, value, isDefault);
    }

    public static void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value, boolean isDefault) {
        tables.get((int) nativeTablePtr).setString(columnIndex, rowIndex, value, isDefault);
    }

    public static void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex, boolean isDefault) {
        tables.get((int) nativeTablePtr).setNull(columnIndex, rowIndex, isDefault);
    }

    public static void throwDuplicatePrimaryKeyException(Object value) {
        throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + value);
    }
}
