// Stand-in for Realm Java's Row: reads and writes one row of a stand-in Table.
package io.realm.internal;

public class Row {
    private final Table table;
    private final Object[] values;

    Row(Table table, Object[] values) {
        this.table = table;
        this.values = values;
    }

    public Table getTable() {
        return table;
    }

    // The row's current position; NO_MATCH once it has been deleted.
    public long getIndex() {
        return table.indexOf(values);
    }

    public long getLong(long columnIndex) {
        return (Long) values[(int) columnIndex];
    }

    public boolean getBoolean(long columnIndex) {
        return (Boolean) values[(int) columnIndex];
    }

    public String getString(long columnIndex) {
        return (String) values[(int) columnIndex];
    }

    public void setLong(long columnIndex, long value) {
        values[(int) columnIndex] = value;
    }

    public void setBoolean(long columnIndex, boolean value) {
        values[(int) columnIndex] = value;
    }

    public void setString(long columnIndex, String value) {
        values[(int) columnIndex] = value;
    }

    public void setNull(long columnIndex) {
        values[(int) columnIndex] = null;
    }
}
