/*
 * Binds the Educacion model to a Realm table row: each realmGet$/realmSet$ accessor reads or
 * writes one column of the row held in proxyState, using column indexes resolved once in
 * EducacionColumnInfo. A proxy gets its realm, row and column info from the per-thread
 * BaseRealm.objectContext, which callers set just before constructing it and clear in a finally
 * block; realm$injectObjectContext copies them in. Static helpers describe the 19-column schema
 * keyed by the string fechaDoc, build objects from JSON, copy or update unmanaged objects into a
 * realm, insert rows through native table calls, and make detached copies.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.evbevia.certipro.models.Educacion;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed subclass of Educacion. Every accessor checks the realm before touching the row, and
 * equality and hashing go by realm path, table name and row index rather than by field values.
 */
public class EducacionRealmProxy extends Educacion
        implements RealmObjectProxy, EducacionRealmProxyInterface {


    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo returns this same instance on
     * every call. It is declared before FIELD_NAMES and so is initialized first, which works
     * because createExpectedObjectSchemaInfo does not read FIELD_NAMES.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Property names in the same order the schema builder adds them and EducacionColumnInfo
     * resolves them; adding or renaming a field means changing all three places together.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Filled in a local list and only then wrapped unmodifiable, so callers of getFieldNames
        // cannot add or remove names.
        List<String> fieldNames = new ArrayList<String>();
        // The primary key comes first here, as it does in the schema builder and the column info.
        fieldNames.add("fechaDoc");
        fieldNames.add("id");
        fieldNames.add("circleSelect");
        fieldNames.add("listSelect");
        fieldNames.add("impartio");
        fieldNames.add("curso");
        fieldNames.add("tema1");
        fieldNames.add("tema2");
        fieldNames.add("tema3");
        fieldNames.add("tema1Txt");
        fieldNames.add("tema2Txt");
        fieldNames.add("tema3Txt");
        fieldNames.add("hora1");
        fieldNames.add("hora2");
        fieldNames.add("hora3");
        fieldNames.add("fechaInicio");
        fieldNames.add("fechaFin");
        fieldNames.add("recomendado");
        fieldNames.add("status");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indexes for this proxy's table, taken from the object context in
     * realm$injectObjectContext; every accessor reads its index from here.
     */
    private EducacionColumnInfo columnInfo;
    /**
     * Holds the realm, the row and the default-value flags. Its under-construction state decides
     * whether a setter writes a default value or performs an ordinary checked row write.
     */
    private ProxyState<Educacion> proxyState;

    /**
     * Needs proxyState to be present when this body runs, since it is dereferenced directly.
     * Marking construction finished switches every setter from default-value mode to ordinary
     * validated row writes, and from then on the fechaDoc setter refuses any change.
     */
    EducacionRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the current thread's object context into this proxy. Callers such as
     * createOrUpdateUsingJsonObject and copyOrUpdate fill that context with objectContext.set
     * right before constructing the proxy and clear it afterwards.
     */
    @Override
    public void realm$injectObjectContext() {
        // Returns early once injected, so a second call cannot move the proxy onto a different row
        // or realm.
        if (this.proxyState != null) {
            return;
        }

        // The context must already hold the realm, row and column info here, since every field
        // below is taken from it.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The column info is cast to this class's own type; context for another model class would
        // throw ClassCastException.
        this.columnInfo = (EducacionColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Educacion>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue decides whether setter calls made during construction reach the row
        // at all; the copy and update paths set it to false, the JSON create path to true.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * fechaDoc getter. Each getter calls checkIfValid on the realm before reading, so an invalid
     * realm is reported before the row is read. fechaDoc is the nullable string primary key, so
     * null is a possible result.
     */
    @SuppressWarnings("cast")
    public String realmGet$fechaDoc() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.fechaDocIndex);
    }

    /**
     * fechaDoc setter. During construction a key value is dropped without being written, whatever
     * acceptDefaultValue says; the key is instead passed to createObjectInternal when the row is
     * created.
     */
    public void realmSet$fechaDoc(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // After construction the key is immutable: the realm is validated first, then the write is
        // refused every time. This is why copy and update skip fechaDoc and never call this setter
        // on a managed object.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'fechaDoc' cannot be changed after object was created.");
    }

    /**
     * id getter. Integer columns are stored as 64-bit values and narrowed to int here; the setter
     * only ever writes int values, so a value written through this class reads back unchanged.
     */
    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * id setter. During construction the value counts as a default: it is dropped unless
     * acceptDefaultValue is set, otherwise written as a default. After construction it becomes an
     * ordinary validated row write.
     */
    public void realmSet$id(int value) {
        if (proxyState.isUnderConstruction()) {
            // False on the copy, update and wrap-existing-row paths, where construction-time
            // writes must not overwrite the row.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Written through the table with the row index because the trailing true marks the
            // value as a default, which the two-argument Row setter used below does not take.
            row.getTable().setLong(columnInfo.idIndex, row.getIndex(), value, true);
            return;
        }

        // Outside construction every write first validates the realm, then sets the column on the
        // row directly.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.idIndex, value);
    }

    /**
     * circleSelect getter: a required integer column, never null, narrowed from the stored 64-bit
     * value.
     */
    @SuppressWarnings("cast")
    public int realmGet$circleSelect() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.circleSelectIndex);
    }

    /**
     * circleSelect setter, with the same default-value rules during construction as the id setter.
     */
    public void realmSet$circleSelect(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.circleSelectIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.circleSelectIndex, value);
    }

    /**
     * listSelect getter: a required integer column read as long and narrowed to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$listSelect() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.listSelectIndex);
    }

    /**
     * listSelect setter: dropped or written as a default during construction, a validated row
     * write afterwards.
     */
    public void realmSet$listSelect(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.listSelectIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.listSelectIndex, value);
    }

    /**
     * impartio getter: an optional string column, so null comes back when the column was cleared
     * or never set.
     */
    @SuppressWarnings("cast")
    public String realmGet$impartio() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.impartioIndex);
    }

    /**
     * impartio setter. String setters handle null separately from text, in both the construction
     * and the ordinary branch.
     */
    public void realmSet$impartio(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // A null default clears the column through setNull instead of writing a string; the
            // schema marks impartio as not required, so null is legal.
            if (value == null) {
                row.getTable().setNull(columnInfo.impartioIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.impartioIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Outside construction a null value also becomes setNull on the row rather than a string
        // write.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.impartioIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.impartioIndex, value);
    }

    /**
     * curso getter: optional string, may return null.
     */
    @SuppressWarnings("cast")
    public String realmGet$curso() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.cursoIndex);
    }

    /**
     * curso setter: null clears the column, text is stored; during construction both are treated
     * as defaults.
     */
    public void realmSet$curso(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.cursoIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.cursoIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.cursoIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.cursoIndex, value);
    }

    /**
     * tema1 getter: required integer column, narrowed from long.
     */
    @SuppressWarnings("cast")
    public int realmGet$tema1() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.tema1Index);
    }

    /**
     * tema1 setter: same construction-time default handling as the other integer setters.
     */
    public void realmSet$tema1(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.tema1Index, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.tema1Index, value);
    }

    /**
     * tema2 getter: required integer column, narrowed from long.
     */
    @SuppressWarnings("cast")
    public int realmGet$tema2() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.tema2Index);
    }

    /**
     * tema2 setter: dropped or written as a default while under construction, otherwise a
     * validated write.
     */
    public void realmSet$tema2(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.tema2Index, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.tema2Index, value);
    }

    /**
     * tema3 getter: required integer column, narrowed from long.
     */
    @SuppressWarnings("cast")
    public int realmGet$tema3() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.tema3Index);
    }

    /**
     * tema3 setter: same default and validation pattern as tema1 and tema2.
     */
    public void realmSet$tema3(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.tema3Index, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.tema3Index, value);
    }

    /**
     * tema1Txt getter: optional string, so null is a normal result.
     */
    @SuppressWarnings("cast")
    public String realmGet$tema1Txt() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.tema1TxtIndex);
    }

    /**
     * tema1Txt setter: null maps to setNull, any other value to setString, in both branches.
     */
    public void realmSet$tema1Txt(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.tema1TxtIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.tema1TxtIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.tema1TxtIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.tema1TxtIndex, value);
    }

    /**
     * tema2Txt getter: optional string, may return null.
     */
    @SuppressWarnings("cast")
    public String realmGet$tema2Txt() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.tema2TxtIndex);
    }

    /**
     * tema2Txt setter: same null handling as tema1Txt.
     */
    public void realmSet$tema2Txt(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.tema2TxtIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.tema2TxtIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.tema2TxtIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.tema2TxtIndex, value);
    }

    /**
     * tema3Txt getter: optional string, may return null.
     */
    @SuppressWarnings("cast")
    public String realmGet$tema3Txt() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.tema3TxtIndex);
    }

    /**
     * tema3Txt setter: same null handling as the other text columns.
     */
    public void realmSet$tema3Txt(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.tema3TxtIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.tema3TxtIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.tema3TxtIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.tema3TxtIndex, value);
    }

    /**
     * hora1 getter: required integer column, narrowed from long.
     */
    @SuppressWarnings("cast")
    public int realmGet$hora1() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.hora1Index);
    }

    /**
     * hora1 setter: dropped during construction unless defaults are accepted, then written with
     * the default flag.
     */
    public void realmSet$hora1(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.hora1Index, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.hora1Index, value);
    }

    /**
     * hora2 getter: required integer column, narrowed from long.
     */
    @SuppressWarnings("cast")
    public int realmGet$hora2() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.hora2Index);
    }

    /**
     * hora2 setter: same pattern as hora1.
     */
    public void realmSet$hora2(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.hora2Index, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.hora2Index, value);
    }

    /**
     * hora3 getter: required integer column, narrowed from long.
     */
    @SuppressWarnings("cast")
    public int realmGet$hora3() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.hora3Index);
    }

    /**
     * hora3 setter: same pattern as hora1 and hora2.
     */
    public void realmSet$hora3(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.hora3Index, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.hora3Index, value);
    }

    /**
     * fechaInicio getter: an optional string column; it is stored and returned as plain text, not
     * parsed.
     */
    @SuppressWarnings("cast")
    public String realmGet$fechaInicio() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.fechaInicioIndex);
    }

    /**
     * fechaInicio setter: null clears the column, other text is stored as is.
     */
    public void realmSet$fechaInicio(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fechaInicioIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.fechaInicioIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fechaInicioIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.fechaInicioIndex, value);
    }

    /**
     * fechaFin getter: optional string column returned as stored.
     */
    @SuppressWarnings("cast")
    public String realmGet$fechaFin() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.fechaFinIndex);
    }

    /**
     * fechaFin setter: same null handling as fechaInicio.
     */
    public void realmSet$fechaFin(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fechaFinIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.fechaFinIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.fechaFinIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.fechaFinIndex, value);
    }

    /**
     * recomendado getter: the one boolean column; it is required, so it always reads true or
     * false.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$recomendado() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.recomendadoIndex);
    }

    /**
     * recomendado setter: uses the boolean table and row setters, with the same construction-time
     * rules as the integer setters.
     */
    public void realmSet$recomendado(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.recomendadoIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.recomendadoIndex, value);
    }

    /**
     * status getter: required integer column, narrowed from long.
     */
    @SuppressWarnings("cast")
    public int realmGet$status() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.statusIndex);
    }

    /**
     * status setter: last column in schema order, same default handling as the other integer
     * setters.
     */
    public void realmSet$status(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.statusIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.statusIndex, value);
    }

    /**
     * Describes the table as Realm expects it. Only fechaDoc is primary key and indexed, and it is
     * not required; every integer and boolean column is required, and every other string column is
     * optional. Order and names must match FIELD_NAMES and EducacionColumnInfo.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Educacion");
        // A non-required string key lets one row use null as its key, which is why every lookup in
        // this file checks for null and searches with findFirstNull in that case.
        builder.addPersistedProperty("fechaDoc", RealmFieldType.STRING, Property.PRIMARY_KEY, Property.INDEXED, !Property.REQUIRED);
        // Required integers cannot hold null, which is why the JSON readers throw
        // IllegalArgumentException on a null value for them.
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("circleSelect", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("listSelect", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("impartio", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("curso", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("tema1", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("tema2", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("tema3", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("tema1Txt", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("tema2Txt", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("tema3Txt", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("hora1", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("hora2", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("hora3", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("fechaInicio", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("fechaFin", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // The boolean column is required too, so JSON null for recomendado is rejected.
        builder.addPersistedProperty("recomendado", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("status", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column indexes against the schema passed in, each call producing a new instance.
     */
    public static EducacionColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EducacionColumnInfo(schemaInfo);
    }

    /**
     * Storage name of the table: the class name with a class_ prefix, while the schema builder and
     * column info use the plain name Educacion.
     */
    public static String getTableName() {
        return "class_Educacion";
    }

    /**
     * Returns the shared unmodifiable list; attempts to change it throw
     * UnsupportedOperationException.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates a managed Educacion from a JSONObject. With update set, an existing row
     * with the same fechaDoc is wrapped and changed; otherwise a new row is created with the key
     * from the JSON. Each other key present in the JSON is written through the proxy setters;
     * absent keys are left alone.
     */
    @SuppressWarnings("cast")
    public static Educacion createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Passed to createObjectInternal; empty, so no field is left out when the new object is
        // created.
        final List<String> excludeFields = Collections.emptyList();
        Educacion obj = null;
        if (update) {
            Table table = realm.getTable(Educacion.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is true both for an explicit null and for a missing key, so a JSON
            // without fechaDoc looks for the row whose key is null when updating.
            if (json.isNull("fechaDoc")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("fechaDoc"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The per-thread context is set only around the proxy construction so that
                // realm$injectObjectContext picks up exactly this row.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // false for acceptDefaultValue: the proxy wraps an existing row, so setter
                    // calls during its construction must not overwrite stored values.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Educacion.class), false, Collections.<String> emptyList());
                    obj = new io.realm.EducacionRealmProxy();
                } finally {
                    // Cleared in finally so a failed construction does not leave this row in the
                    // context for the next proxy built on this thread.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched the key.
        if (obj == null) {
            // Here the key must be present, even if null; unlike the update lookup, a missing key
            // is rejected.
            if (!json.has("fechaDoc")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'fechaDoc'.");
            }
            if (json.isNull("fechaDoc")) {
                // true accepts defaults, so setter calls made while the new proxy is still under
                // construction are written to the row.
                obj = (io.realm.EducacionRealmProxy) realm.createObjectInternal(Educacion.class, null, true, excludeFields);
            } else {
                obj = (io.realm.EducacionRealmProxy) realm.createObjectInternal(Educacion.class, json.getString("fechaDoc"), true, excludeFields);
            }
        }
        // Both the reused and the newly created object are proxies, so every write below is a
        // validated row write.
        final EducacionRealmProxyInterface objProxy = (EducacionRealmProxyInterface) obj;
        // Each field follows the same rule: absent key skipped, present null rejected for required
        // columns, otherwise written. Example: {"fechaDoc":"a","status":3} with update on an
        // existing row changes only status. A throw leaves fields handled earlier already written.
        if (json.has("id")) {
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
            } else {
                // getInt throws JSONException when the value cannot be read as a number.
                objProxy.realmSet$id((int) json.getInt("id"));
            }
        }
        if (json.has("circleSelect")) {
            if (json.isNull("circleSelect")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'circleSelect' to null.");
            } else {
                objProxy.realmSet$circleSelect((int) json.getInt("circleSelect"));
            }
        }
        if (json.has("listSelect")) {
            if (json.isNull("listSelect")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'listSelect' to null.");
            } else {
                objProxy.realmSet$listSelect((int) json.getInt("listSelect"));
            }
        }
        // Optional string: an explicit null clears the column, while an absent key leaves the
        // stored value.
        if (json.has("impartio")) {
            if (json.isNull("impartio")) {
                objProxy.realmSet$impartio(null);
            } else {
                objProxy.realmSet$impartio((String) json.getString("impartio"));
            }
        }
        if (json.has("curso")) {
            if (json.isNull("curso")) {
                objProxy.realmSet$curso(null);
            } else {
                objProxy.realmSet$curso((String) json.getString("curso"));
            }
        }
        if (json.has("tema1")) {
            if (json.isNull("tema1")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'tema1' to null.");
            } else {
                objProxy.realmSet$tema1((int) json.getInt("tema1"));
            }
        }
        if (json.has("tema2")) {
            if (json.isNull("tema2")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'tema2' to null.");
            } else {
                objProxy.realmSet$tema2((int) json.getInt("tema2"));
            }
        }
        if (json.has("tema3")) {
            if (json.isNull("tema3")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'tema3' to null.");
            } else {
                objProxy.realmSet$tema3((int) json.getInt("tema3"));
            }
        }
        if (json.has("tema1Txt")) {
            if (json.isNull("tema1Txt")) {
                objProxy.realmSet$tema1Txt(null);
            } else {
                objProxy.realmSet$tema1Txt((String) json.getString("tema1Txt"));
            }
        }
        if (json.has("tema2Txt")) {
            if (json.isNull("tema2Txt")) {
                objProxy.realmSet$tema2Txt(null);
            } else {
                objProxy.realmSet$tema2Txt((String) json.getString("tema2Txt"));
            }
        }
        if (json.has("tema3Txt")) {
            if (json.isNull("tema3Txt")) {
                objProxy.realmSet$tema3Txt(null);
            } else {
                objProxy.realmSet$tema3Txt((String) json.getString("tema3Txt"));
            }
        }
        if (json.has("hora1")) {
            if (json.isNull("hora1")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'hora1' to null.");
            } else {
                objProxy.realmSet$hora1((int) json.getInt("hora1"));
            }
        }
        if (json.has("hora2")) {
            if (json.isNull("hora2")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'hora2' to null.");
            } else {
                objProxy.realmSet$hora2((int) json.getInt("hora2"));
            }
        }
        if (json.has("hora3")) {
            if (json.isNull("hora3")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'hora3' to null.");
            } else {
                objProxy.realmSet$hora3((int) json.getInt("hora3"));
            }
        }
        if (json.has("fechaInicio")) {
            if (json.isNull("fechaInicio")) {
                objProxy.realmSet$fechaInicio(null);
            } else {
                objProxy.realmSet$fechaInicio((String) json.getString("fechaInicio"));
            }
        }
        if (json.has("fechaFin")) {
            if (json.isNull("fechaFin")) {
                objProxy.realmSet$fechaFin(null);
            } else {
                objProxy.realmSet$fechaFin((String) json.getString("fechaFin"));
            }
        }
        // getBoolean throws JSONException when the value is not a boolean.
        if (json.has("recomendado")) {
            if (json.isNull("recomendado")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'recomendado' to null.");
            } else {
                objProxy.realmSet$recomendado((boolean) json.getBoolean("recomendado"));
            }
        }
        if (json.has("status")) {
            if (json.isNull("status")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'status' to null.");
            } else {
                objProxy.realmSet$status((int) json.getInt("status"));
            }
        }
        // Returns the managed proxy: the reused row or the newly created one.
        return obj;
    }

    /**
     * Builds an Educacion from a streaming JSON object and stores it with copyToRealm. Fields are
     * collected first on an unmanaged object, so the key can be set freely before the object
     * reaches the realm; this path creates and never reuses an existing row.
     */
    @SuppressWarnings("cast")
    public static Educacion createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain Educacion, not a proxy, so its fechaDoc setter is the model's own and does not
        // refuse the key.
        Educacion obj = new Educacion();
        final EducacionRealmProxyInterface objProxy = (EducacionRealmProxyInterface) obj;
        // Tracks whether the key name appeared at all; a JSON null key still counts as present.
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Names are compared exactly, so differently cased keys fall to the final branch and
            // are skipped.
            if (name.equals("fechaDoc")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$fechaDoc((String) reader.nextString());
                } else {
                    // skipValue consumes the null token so the reader stays positioned on the next
                    // name.
                    reader.skipValue();
                    objProxy.realmSet$fechaDoc(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("id")) {
                // For required columns a JSON null is consumed and then rejected with
                // IllegalArgumentException.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    // nextInt reads the number as int before the setter call.
                    objProxy.realmSet$id((int) reader.nextInt());
                }
            } else if (name.equals("circleSelect")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'circleSelect' to null.");
                } else {
                    objProxy.realmSet$circleSelect((int) reader.nextInt());
                }
            } else if (name.equals("listSelect")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'listSelect' to null.");
                } else {
                    objProxy.realmSet$listSelect((int) reader.nextInt());
                }
            } else if (name.equals("impartio")) {
                // Optional strings accept null: the token is consumed and the field set to null.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$impartio((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$impartio(null);
                }
            } else if (name.equals("curso")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$curso((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$curso(null);
                }
            } else if (name.equals("tema1")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'tema1' to null.");
                } else {
                    objProxy.realmSet$tema1((int) reader.nextInt());
                }
            } else if (name.equals("tema2")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'tema2' to null.");
                } else {
                    objProxy.realmSet$tema2((int) reader.nextInt());
                }
            } else if (name.equals("tema3")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'tema3' to null.");
                } else {
                    objProxy.realmSet$tema3((int) reader.nextInt());
                }
            } else if (name.equals("tema1Txt")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$tema1Txt((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$tema1Txt(null);
                }
            } else if (name.equals("tema2Txt")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$tema2Txt((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$tema2Txt(null);
                }
            } else if (name.equals("tema3Txt")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$tema3Txt((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$tema3Txt(null);
                }
            } else if (name.equals("hora1")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'hora1' to null.");
                } else {
                    objProxy.realmSet$hora1((int) reader.nextInt());
                }
            } else if (name.equals("hora2")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'hora2' to null.");
                } else {
                    objProxy.realmSet$hora2((int) reader.nextInt());
                }
            } else if (name.equals("hora3")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'hora3' to null.");
                } else {
                    objProxy.realmSet$hora3((int) reader.nextInt());
                }
            } else if (name.equals("fechaInicio")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$fechaInicio((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$fechaInicio(null);
                }
            } else if (name.equals("fechaFin")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$fechaFin((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$fechaFin(null);
                }
            } else if (name.equals("recomendado")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'recomendado' to null.");
                } else {
                    objProxy.realmSet$recomendado((boolean) reader.nextBoolean());
                }
            } else if (name.equals("status")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'status' to null.");
                } else {
                    objProxy.realmSet$status((int) reader.nextInt());
                }
            } else {
                // Unknown names have their value skipped, including nested objects or arrays, so
                // extra properties in the JSON are tolerated.
                reader.skipValue();
            }
        }
        // The object is closed before the key check, so the whole object is read even when
        // fechaDoc turns out to be missing.
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'fechaDoc'.");
        }
        // copyToRealm performs the write and returns the managed object.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed Educacion for object, copying it into realm or, with update, overwriting
     * the row that has the same fechaDoc. The cache maps source objects to managed results for one
     * operation, so a source seen twice yields one managed object.
     */
    public static Educacion copyOrUpdate(Realm realm, Educacion object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Objects already bound to a realm get special handling; unmanaged objects and proxies
        // without a realm go straight to the copy logic.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            // Objects from a realm on another thread are refused before anything is read from
            // them.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same realm file: the object is already managed there and is returned as is, without
            // applying update. A managed object from another realm file on the same thread falls
            // through and is copied.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A cache hit returns the earlier result without touching the table again.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Educacion) cachedRealmObject;
        }

        Educacion realmObject = null;
        // With update, look for an existing row by key, using findFirstNull when the key is null.
        if (update) {
            Table table = realm.getTable(Educacion.class);
            long pkColumnIndex = table.getPrimaryKey();
            String value = ((EducacionRealmProxyInterface) object).realmGet$fechaDoc();
            long rowIndex = Table.NO_MATCH;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex != Table.NO_MATCH) {
                try {
                    // false for acceptDefaultValue keeps construction of the wrapper from writing
                    // to the existing row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Educacion.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.EducacionRealmProxy();
                    // Cached before update() runs, so repeated references to this source inside
                    // one operation reuse this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // Cleared in finally so the context never outlives this proxy's construction.
                    objectContext.clear();
                }
            } else {
                // No matching row: falls back to creating one, as if update had been false.
                update = false;
            }
        }

        // update writes the source's values onto the found row; copy creates a new row.
        return (update) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by the source's fechaDoc and copies every other field into it. A
     * source already in the cache returns its earlier copy.
     */
    public static Educacion copy(Realm realm, Educacion newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Educacion) cachedRealmObject;
        }

        // rejecting default values.
        Educacion realmObject = realm.createObjectInternal(Educacion.class, ((EducacionRealmProxyInterface) newObject).realmGet$fechaDoc(), false, Collections.<String>emptyList());
        // Registered right after the row is created, so a repeated source object maps to this row
        // rather than a second row with the same key.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        // fechaDoc is not copied below: it was passed to createObjectInternal, and the proxy's
        // fechaDoc setter throws after construction.
        EducacionRealmProxyInterface realmObjectSource = (EducacionRealmProxyInterface) newObject;
        EducacionRealmProxyInterface realmObjectCopy = (EducacionRealmProxyInterface) realmObject;

        realmObjectCopy.realmSet$id(realmObjectSource.realmGet$id());
        realmObjectCopy.realmSet$circleSelect(realmObjectSource.realmGet$circleSelect());
        realmObjectCopy.realmSet$listSelect(realmObjectSource.realmGet$listSelect());
        realmObjectCopy.realmSet$impartio(realmObjectSource.realmGet$impartio());
        realmObjectCopy.realmSet$curso(realmObjectSource.realmGet$curso());
        realmObjectCopy.realmSet$tema1(realmObjectSource.realmGet$tema1());
        realmObjectCopy.realmSet$tema2(realmObjectSource.realmGet$tema2());
        realmObjectCopy.realmSet$tema3(realmObjectSource.realmGet$tema3());
        realmObjectCopy.realmSet$tema1Txt(realmObjectSource.realmGet$tema1Txt());
        realmObjectCopy.realmSet$tema2Txt(realmObjectSource.realmGet$tema2Txt());
        realmObjectCopy.realmSet$tema3Txt(realmObjectSource.realmGet$tema3Txt());
        realmObjectCopy.realmSet$hora1(realmObjectSource.realmGet$hora1());
        realmObjectCopy.realmSet$hora2(realmObjectSource.realmGet$hora2());
        realmObjectCopy.realmSet$hora3(realmObjectSource.realmGet$hora3());
        realmObjectCopy.realmSet$fechaInicio(realmObjectSource.realmGet$fechaInicio());
        realmObjectCopy.realmSet$fechaFin(realmObjectSource.realmGet$fechaFin());
        realmObjectCopy.realmSet$recomendado(realmObjectSource.realmGet$recomendado());
        realmObjectCopy.realmSet$status(realmObjectSource.realmGet$status());
        // The managed copy is returned, not the source object.
        return realmObject;
    }

    /**
     * Writes object into a new row through native table calls, without building a proxy, and
     * returns the row index. The cache maps each inserted object to its row index.
     */
    public static long insert(Realm realm, Educacion object, Map<RealmModel,Long> cache) {
        // Already managed by this same realm file: its current row index is returned and nothing
        // is written.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // Table pointer and column indexes come straight from the realm; the writes below bypass
        // the proxy setters.
        Table table = realm.getTable(Educacion.class);
        long tableNativePtr = table.getNativePtr();
        EducacionColumnInfo columnInfo = (EducacionColumnInfo) realm.getSchema().getColumnInfo(Educacion.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        String value = ((EducacionRealmProxyInterface) object).realmGet$fechaDoc();
        // A null key is looked up with the null search, any other key by string match.
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        // A fresh row is created only when the key is unused; an existing key is handed to
        // throwDuplicatePrimaryKeyException instead of being written over.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, value);
        } else {
            Table.throwDuplicatePrimaryKeyException(value);
        }
        // Recorded before the column writes, mapping the source object to its row index.
        cache.put(object, rowIndex);
        // The trailing false writes real values, not defaults.
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.circleSelectIndex, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$circleSelect(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.listSelectIndex, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$listSelect(), false);
        String realmGet$impartio = ((EducacionRealmProxyInterface) object).realmGet$impartio();
        // Null strings are skipped rather than written as null because the row was just created;
        // insertOrUpdate writes null explicitly since its row may already hold a value.
        if (realmGet$impartio != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.impartioIndex, rowIndex, realmGet$impartio, false);
        }
        String realmGet$curso = ((EducacionRealmProxyInterface) object).realmGet$curso();
        if (realmGet$curso != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cursoIndex, rowIndex, realmGet$curso, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.tema1Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$tema1(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.tema2Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$tema2(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.tema3Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$tema3(), false);
        String realmGet$tema1Txt = ((EducacionRealmProxyInterface) object).realmGet$tema1Txt();
        if (realmGet$tema1Txt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tema1TxtIndex, rowIndex, realmGet$tema1Txt, false);
        }
        String realmGet$tema2Txt = ((EducacionRealmProxyInterface) object).realmGet$tema2Txt();
        if (realmGet$tema2Txt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tema2TxtIndex, rowIndex, realmGet$tema2Txt, false);
        }
        String realmGet$tema3Txt = ((EducacionRealmProxyInterface) object).realmGet$tema3Txt();
        if (realmGet$tema3Txt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tema3TxtIndex, rowIndex, realmGet$tema3Txt, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.hora1Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$hora1(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.hora2Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$hora2(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.hora3Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$hora3(), false);
        String realmGet$fechaInicio = ((EducacionRealmProxyInterface) object).realmGet$fechaInicio();
        if (realmGet$fechaInicio != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fechaInicioIndex, rowIndex, realmGet$fechaInicio, false);
        }
        String realmGet$fechaFin = ((EducacionRealmProxyInterface) object).realmGet$fechaFin();
        if (realmGet$fechaFin != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fechaFinIndex, rowIndex, realmGet$fechaFin, false);
        }
        // The boolean column uses its own native setter.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.recomendadoIndex, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$recomendado(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.statusIndex, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$status(), false);
        // The index of the row just written.
        return rowIndex;
    }

    /**
     * Batch form of insert. Table, pointer, column info and key column are looked up once for all
     * objects.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Educacion.class);
        long tableNativePtr = table.getNativePtr();
        EducacionColumnInfo columnInfo = (EducacionColumnInfo) realm.getSchema().getColumnInfo(Educacion.class);
        long pkColumnIndex = table.getPrimaryKey();
        Educacion object = null;
        while (objects.hasNext()) {
            // Every element is cast to Educacion, so an element of another model class throws
            // ClassCastException.
            object = (Educacion) objects.next();
            // Objects already in the cache were handled earlier, in this batch or by a caller
            // sharing the cache, and are skipped, so an object appearing twice is written once.
            if(!cache.containsKey(object)) {
                // A proxy already managed by this realm file is only recorded with its row index,
                // and nothing is written for it.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                String value = ((EducacionRealmProxyInterface) object).realmGet$fechaDoc();
                if (value == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, value);
                } else {
                    // If this throws, rows written for earlier objects in the batch are not undone
                    // here.
                    Table.throwDuplicatePrimaryKeyException(value);
                }
                // Cached before its columns are written, as in the single-object insert.
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$id(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.circleSelectIndex, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$circleSelect(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.listSelectIndex, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$listSelect(), false);
                String realmGet$impartio = ((EducacionRealmProxyInterface) object).realmGet$impartio();
                if (realmGet$impartio != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.impartioIndex, rowIndex, realmGet$impartio, false);
                }
                String realmGet$curso = ((EducacionRealmProxyInterface) object).realmGet$curso();
                if (realmGet$curso != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.cursoIndex, rowIndex, realmGet$curso, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.tema1Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$tema1(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.tema2Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$tema2(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.tema3Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$tema3(), false);
                String realmGet$tema1Txt = ((EducacionRealmProxyInterface) object).realmGet$tema1Txt();
                if (realmGet$tema1Txt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tema1TxtIndex, rowIndex, realmGet$tema1Txt, false);
                }
                String realmGet$tema2Txt = ((EducacionRealmProxyInterface) object).realmGet$tema2Txt();
                if (realmGet$tema2Txt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tema2TxtIndex, rowIndex, realmGet$tema2Txt, false);
                }
                String realmGet$tema3Txt = ((EducacionRealmProxyInterface) object).realmGet$tema3Txt();
                if (realmGet$tema3Txt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tema3TxtIndex, rowIndex, realmGet$tema3Txt, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.hora1Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$hora1(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.hora2Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$hora2(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.hora3Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$hora3(), false);
                String realmGet$fechaInicio = ((EducacionRealmProxyInterface) object).realmGet$fechaInicio();
                if (realmGet$fechaInicio != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fechaInicioIndex, rowIndex, realmGet$fechaInicio, false);
                }
                String realmGet$fechaFin = ((EducacionRealmProxyInterface) object).realmGet$fechaFin();
                if (realmGet$fechaFin != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fechaFinIndex, rowIndex, realmGet$fechaFin, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.recomendadoIndex, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$recomendado(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.statusIndex, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$status(), false);
            }
        }
    }

    /**
     * Like insert, but a row with the same fechaDoc is reused and overwritten instead of being
     * reported as a duplicate.
     */
    public static long insertOrUpdate(Realm realm, Educacion object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Educacion.class);
        long tableNativePtr = table.getNativePtr();
        EducacionColumnInfo columnInfo = (EducacionColumnInfo) realm.getSchema().getColumnInfo(Educacion.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        String value = ((EducacionRealmProxyInterface) object).realmGet$fechaDoc();
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
        }
        // Only a missing key creates a row. Example: a row with status 1 and curso "A", given an
        // object with status 2 and curso null, ends with status 2 and curso null.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, value);
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.circleSelectIndex, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$circleSelect(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.listSelectIndex, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$listSelect(), false);
        String realmGet$impartio = ((EducacionRealmProxyInterface) object).realmGet$impartio();
        if (realmGet$impartio != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.impartioIndex, rowIndex, realmGet$impartio, false);
        } else {
            // Explicit null, since the reused row may still hold an earlier string.
            Table.nativeSetNull(tableNativePtr, columnInfo.impartioIndex, rowIndex, false);
        }
        String realmGet$curso = ((EducacionRealmProxyInterface) object).realmGet$curso();
        if (realmGet$curso != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cursoIndex, rowIndex, realmGet$curso, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.cursoIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.tema1Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$tema1(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.tema2Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$tema2(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.tema3Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$tema3(), false);
        String realmGet$tema1Txt = ((EducacionRealmProxyInterface) object).realmGet$tema1Txt();
        if (realmGet$tema1Txt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tema1TxtIndex, rowIndex, realmGet$tema1Txt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tema1TxtIndex, rowIndex, false);
        }
        String realmGet$tema2Txt = ((EducacionRealmProxyInterface) object).realmGet$tema2Txt();
        if (realmGet$tema2Txt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tema2TxtIndex, rowIndex, realmGet$tema2Txt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tema2TxtIndex, rowIndex, false);
        }
        String realmGet$tema3Txt = ((EducacionRealmProxyInterface) object).realmGet$tema3Txt();
        if (realmGet$tema3Txt != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tema3TxtIndex, rowIndex, realmGet$tema3Txt, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tema3TxtIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.hora1Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$hora1(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.hora2Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$hora2(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.hora3Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$hora3(), false);
        String realmGet$fechaInicio = ((EducacionRealmProxyInterface) object).realmGet$fechaInicio();
        if (realmGet$fechaInicio != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fechaInicioIndex, rowIndex, realmGet$fechaInicio, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fechaInicioIndex, rowIndex, false);
        }
        String realmGet$fechaFin = ((EducacionRealmProxyInterface) object).realmGet$fechaFin();
        if (realmGet$fechaFin != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fechaFinIndex, rowIndex, realmGet$fechaFin, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fechaFinIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.recomendadoIndex, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$recomendado(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.statusIndex, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$status(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the same cache skip and same-realm shortcut as the batch
     * insert.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Educacion.class);
        long tableNativePtr = table.getNativePtr();
        EducacionColumnInfo columnInfo = (EducacionColumnInfo) realm.getSchema().getColumnInfo(Educacion.class);
        long pkColumnIndex = table.getPrimaryKey();
        Educacion object = null;
        while (objects.hasNext()) {
            object = (Educacion) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                String value = ((EducacionRealmProxyInterface) object).realmGet$fechaDoc();
                if (value == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, value);
                }
                // A matching key reuses its row, so two objects with the same key in one batch end
                // with the later object's values.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, value);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$id(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.circleSelectIndex, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$circleSelect(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.listSelectIndex, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$listSelect(), false);
                String realmGet$impartio = ((EducacionRealmProxyInterface) object).realmGet$impartio();
                if (realmGet$impartio != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.impartioIndex, rowIndex, realmGet$impartio, false);
                } else {
                    // Clears any earlier value, as in the single-object insertOrUpdate.
                    Table.nativeSetNull(tableNativePtr, columnInfo.impartioIndex, rowIndex, false);
                }
                String realmGet$curso = ((EducacionRealmProxyInterface) object).realmGet$curso();
                if (realmGet$curso != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.cursoIndex, rowIndex, realmGet$curso, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.cursoIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.tema1Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$tema1(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.tema2Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$tema2(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.tema3Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$tema3(), false);
                String realmGet$tema1Txt = ((EducacionRealmProxyInterface) object).realmGet$tema1Txt();
                if (realmGet$tema1Txt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tema1TxtIndex, rowIndex, realmGet$tema1Txt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.tema1TxtIndex, rowIndex, false);
                }
                String realmGet$tema2Txt = ((EducacionRealmProxyInterface) object).realmGet$tema2Txt();
                if (realmGet$tema2Txt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tema2TxtIndex, rowIndex, realmGet$tema2Txt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.tema2TxtIndex, rowIndex, false);
                }
                String realmGet$tema3Txt = ((EducacionRealmProxyInterface) object).realmGet$tema3Txt();
                if (realmGet$tema3Txt != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tema3TxtIndex, rowIndex, realmGet$tema3Txt, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.tema3TxtIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.hora1Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$hora1(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.hora2Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$hora2(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.hora3Index, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$hora3(), false);
                String realmGet$fechaInicio = ((EducacionRealmProxyInterface) object).realmGet$fechaInicio();
                if (realmGet$fechaInicio != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fechaInicioIndex, rowIndex, realmGet$fechaInicio, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fechaInicioIndex, rowIndex, false);
                }
                String realmGet$fechaFin = ((EducacionRealmProxyInterface) object).realmGet$fechaFin();
                if (realmGet$fechaFin != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fechaFinIndex, rowIndex, realmGet$fechaFin, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fechaFinIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.recomendadoIndex, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$recomendado(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.statusIndex, rowIndex, ((EducacionRealmProxyInterface) object).realmGet$status(), false);
            }
        }
    }

    /**
     * Builds an unmanaged Educacion holding the field values of realmObject. The cache maps each
     * source to its copy and the lowest depth it was filled at.
     */
    public static Educacion createDetachedCopy(Educacion realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // A null source or currentDepth beyond maxDepth yields null. Example: with maxDepth 0 the
        // top-level object at depth 0 is still copied.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Educacion unmanagedObject;
        // First visit: a new plain object is recorded with the current depth before its fields are
        // filled.
        if (cachedObject == null) {
            unmanagedObject = new Educacion();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: cached at minDepth 2; a visit at depth 3 returns the cached copy, while
                // a visit at depth 1 falls through, refills it and lowers minDepth to 1.
                return (Educacion)cachedObject.object;
            }
            unmanagedObject = (Educacion)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // The target is a plain Educacion, not this proxy, so setting fechaDoc here goes to the
        // model's own setter rather than the proxy one that refuses key changes.
        EducacionRealmProxyInterface unmanagedRealmObject = (EducacionRealmProxyInterface) unmanagedObject;
        // Reading from a managed source goes through the proxy getters, so each read validates the
        // realm.
        EducacionRealmProxyInterface realmSource = (EducacionRealmProxyInterface) realmObject;
        unmanagedRealmObject.realmSet$fechaDoc(realmSource.realmGet$fechaDoc());
        unmanagedRealmObject.realmSet$id(realmSource.realmGet$id());
        unmanagedRealmObject.realmSet$circleSelect(realmSource.realmGet$circleSelect());
        unmanagedRealmObject.realmSet$listSelect(realmSource.realmGet$listSelect());
        unmanagedRealmObject.realmSet$impartio(realmSource.realmGet$impartio());
        unmanagedRealmObject.realmSet$curso(realmSource.realmGet$curso());
        unmanagedRealmObject.realmSet$tema1(realmSource.realmGet$tema1());
        unmanagedRealmObject.realmSet$tema2(realmSource.realmGet$tema2());
        unmanagedRealmObject.realmSet$tema3(realmSource.realmGet$tema3());
        unmanagedRealmObject.realmSet$tema1Txt(realmSource.realmGet$tema1Txt());
        unmanagedRealmObject.realmSet$tema2Txt(realmSource.realmGet$tema2Txt());
        unmanagedRealmObject.realmSet$tema3Txt(realmSource.realmGet$tema3Txt());
        unmanagedRealmObject.realmSet$hora1(realmSource.realmGet$hora1());
        unmanagedRealmObject.realmSet$hora2(realmSource.realmGet$hora2());
        unmanagedRealmObject.realmSet$hora3(realmSource.realmGet$hora3());
        unmanagedRealmObject.realmSet$fechaInicio(realmSource.realmGet$fechaInicio());
        unmanagedRealmObject.realmSet$fechaFin(realmSource.realmGet$fechaFin());
        unmanagedRealmObject.realmSet$recomendado(realmSource.realmGet$recomendado());
        unmanagedRealmObject.realmSet$status(realmSource.realmGet$status());
        // The returned object is not bound to any realm.
        return unmanagedObject;
    }

    /**
     * Overwrites every non-key column of the managed realmObject with newObject's values through
     * the proxy setters. fechaDoc is skipped because the row was found by that key and the proxy
     * setter throws after construction.
     */
    static Educacion update(Realm realm, Educacion realmObject, Educacion newObject, Map<RealmModel, RealmObjectProxy> cache) {
        EducacionRealmProxyInterface realmObjectTarget = (EducacionRealmProxyInterface) realmObject;
        EducacionRealmProxyInterface realmObjectSource = (EducacionRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$id(realmObjectSource.realmGet$id());
        realmObjectTarget.realmSet$circleSelect(realmObjectSource.realmGet$circleSelect());
        realmObjectTarget.realmSet$listSelect(realmObjectSource.realmGet$listSelect());
        realmObjectTarget.realmSet$impartio(realmObjectSource.realmGet$impartio());
        realmObjectTarget.realmSet$curso(realmObjectSource.realmGet$curso());
        realmObjectTarget.realmSet$tema1(realmObjectSource.realmGet$tema1());
        realmObjectTarget.realmSet$tema2(realmObjectSource.realmGet$tema2());
        realmObjectTarget.realmSet$tema3(realmObjectSource.realmGet$tema3());
        realmObjectTarget.realmSet$tema1Txt(realmObjectSource.realmGet$tema1Txt());
        realmObjectTarget.realmSet$tema2Txt(realmObjectSource.realmGet$tema2Txt());
        realmObjectTarget.realmSet$tema3Txt(realmObjectSource.realmGet$tema3Txt());
        realmObjectTarget.realmSet$hora1(realmObjectSource.realmGet$hora1());
        realmObjectTarget.realmSet$hora2(realmObjectSource.realmGet$hora2());
        realmObjectTarget.realmSet$hora3(realmObjectSource.realmGet$hora3());
        realmObjectTarget.realmSet$fechaInicio(realmObjectSource.realmGet$fechaInicio());
        realmObjectTarget.realmSet$fechaFin(realmObjectSource.realmGet$fechaFin());
        realmObjectTarget.realmSet$recomendado(realmObjectSource.realmGet$recomendado());
        realmObjectTarget.realmSet$status(realmObjectSource.realmGet$status());
        // Returns the managed target, not the source.
        return realmObject;
    }

    /**
     * Gives the static helpers access to the realm and row behind this proxy.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the row's identity: realm path, table name and row index, so two proxies for the same
     * row hash alike whatever their Java identity.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Starts at 17 and multiplies by 31 before adding each part; a null path or table name
        // adds 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR-ing its halves. Example: rowIndex 5
        // contributes 5; rowIndex 2^32 contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal when both are proxies of this exact class on the same realm path, table and row index;
     * field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match: a plain Educacion never equals a proxy, even with the same field
        // values.
        if (o == null || getClass() != o.getClass()) return false;
        EducacionRealmProxy aEducacion = (EducacionRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aEducacion.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths count as equal, one null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aEducacion.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row index is compared last, after path and table match.
        if (proxyState.getRow$realm().getIndex() != aEducacion.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * Column indexes of the Educacion table, one per property, resolved by name from a schema and
     * copied between instances by the two copy methods.
     */
    static final class EducacionColumnInfo extends ColumnInfo {
        /**
         * Each field holds the column index for the property of the same name in the schema the
         * instance was built from.
         */
        long fechaDocIndex;
        long idIndex;
        long circleSelectIndex;
        long listSelectIndex;
        long impartioIndex;
        long cursoIndex;
        long tema1Index;
        long tema2Index;
        long tema3Index;
        long tema1TxtIndex;
        long tema2TxtIndex;
        long tema3TxtIndex;
        long hora1Index;
        long hora2Index;
        long hora3Index;
        long fechaInicioIndex;
        long fechaFinIndex;
        long recomendadoIndex;
        long statusIndex;

        EducacionColumnInfo(OsSchemaInfo schemaInfo) {
            // 19 is the number of columns registered below, one per schema property.
            super(19);
            // Looks the class up by its schema name Educacion, not by the class_ storage name.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Educacion");
            // addColumnDetails returns the column's index in this schema; a renamed property must
            // also change here, in FIELD_NAMES and in the schema builder.
            this.fechaDocIndex = addColumnDetails("fechaDoc", objectSchemaInfo);
            this.idIndex = addColumnDetails("id", objectSchemaInfo);
            this.circleSelectIndex = addColumnDetails("circleSelect", objectSchemaInfo);
            this.listSelectIndex = addColumnDetails("listSelect", objectSchemaInfo);
            this.impartioIndex = addColumnDetails("impartio", objectSchemaInfo);
            this.cursoIndex = addColumnDetails("curso", objectSchemaInfo);
            this.tema1Index = addColumnDetails("tema1", objectSchemaInfo);
            this.tema2Index = addColumnDetails("tema2", objectSchemaInfo);
            this.tema3Index = addColumnDetails("tema3", objectSchemaInfo);
            this.tema1TxtIndex = addColumnDetails("tema1Txt", objectSchemaInfo);
            this.tema2TxtIndex = addColumnDetails("tema2Txt", objectSchemaInfo);
            this.tema3TxtIndex = addColumnDetails("tema3Txt", objectSchemaInfo);
            this.hora1Index = addColumnDetails("hora1", objectSchemaInfo);
            this.hora2Index = addColumnDetails("hora2", objectSchemaInfo);
            this.hora3Index = addColumnDetails("hora3", objectSchemaInfo);
            this.fechaInicioIndex = addColumnDetails("fechaInicio", objectSchemaInfo);
            this.fechaFinIndex = addColumnDetails("fechaFin", objectSchemaInfo);
            this.recomendadoIndex = addColumnDetails("recomendado", objectSchemaInfo);
            this.statusIndex = addColumnDetails("status", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean); mutable is passed on to the base class
         * unchanged.
         */
        EducacionColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // The index fields belong to this subclass, so they are copied here after the base
            // constructor runs.
            copy(src, this);
        }

        /**
         * Returns a new instance carrying this one's indexes, with the requested mutability.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new EducacionColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to EducacionColumnInfo, so column info of another class throws
         * ClassCastException. Every index field must appear here; a field left out would keep its
         * old value in dst.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final EducacionColumnInfo src = (EducacionColumnInfo) rawSrc;
            final EducacionColumnInfo dst = (EducacionColumnInfo) rawDst;
            dst.fechaDocIndex = src.fechaDocIndex;
            dst.idIndex = src.idIndex;
            dst.circleSelectIndex = src.circleSelectIndex;
            dst.listSelectIndex = src.listSelectIndex;
            dst.impartioIndex = src.impartioIndex;
            dst.cursoIndex = src.cursoIndex;
            dst.tema1Index = src.tema1Index;
            dst.tema2Index = src.tema2Index;
            dst.tema3Index = src.tema3Index;
            dst.tema1TxtIndex = src.tema1TxtIndex;
            dst.tema2TxtIndex = src.tema2TxtIndex;
            dst.tema3TxtIndex = src.tema3TxtIndex;
            dst.hora1Index = src.hora1Index;
            dst.hora2Index = src.hora2Index;
            dst.hora3Index = src.hora3Index;
            dst.fechaInicioIndex = src.fechaInicioIndex;
            dst.fechaFinIndex = src.fechaFinIndex;
            dst.recomendadoIndex = src.recomendadoIndex;
            dst.statusIndex = src.statusIndex;
        }
    }
}
