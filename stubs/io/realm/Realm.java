// Stand-in for Realm Java (10.x ships Android-only native code): one in-memory store for the process.
// A model with a generated proxy (io.realm.<Model>RealmProxy) is kept in a Table whose rows are written and
// read through that proxy; any other model is kept as the objects themselves. Either way a query hands back
// the stored objects, so setters called on them change what is stored. Transactions are not rolled back.
package io.realm;

import android.os.Handler;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm extends BaseRealm {

    private static final ReentrantLock writeLock = new ReentrantLock();
    private static final Map<Class<?>, List<RealmModel>> objects = new HashMap<>();
    private static final Map<Class<?>, Table> tables = new HashMap<>();
    static final Map<Class<?>, ColumnInfo> columnInfos = new HashMap<>();

    // As with Realm, a thread's opens share one instance, counted; the last close closes it.
    private static final ThreadLocal<Realm> threadInstance = new ThreadLocal<>();

    public static Realm getDefaultInstance() {
        Realm realm = threadInstance.get();
        if (realm == null) {
            realm = new Realm();
            threadInstance.set(realm);
        }
        realm.references++;
        return realm;
    }

    public void close() {
        // Closing again after the count has reached zero throws here, while Realm's close only
        // logs a warning for an instance that is already closed.
        checkIfValid();
        if (--references == 0) {
            threadInstance.remove();
        }
    }

    public boolean isClosed() {
        return references == 0;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkIfValid();
        // A nested begin on the same thread succeeds here because the lock is reentrant, while
        // Realm throws IllegalStateException when a write transaction is already open.
        writeLock.lock();
    }

    public void commitTransaction() {
        // Only releases the lock, since writes land at once, and does not check that the instance
        // is still open, unlike Realm's commit.
        writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            commitTransaction();
        }
    }

    // As with Realm, the work runs after the caller returns, and the answer comes on the caller's looper.
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess, final Transaction.OnError onError) {
        checkIfValid();
        // Runs the transaction on the caller's own thread through its looper, where Realm uses a
        // background thread and posts only the callbacks; both callbacks must be non-null here,
        // while Realm allows null.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Realm realm = getDefaultInstance();
                try {
                    realm.executeTransaction(transaction);
                } catch (RuntimeException e) {
                    onError.onError(e);
                    return;
                } finally {
                    realm.close();
                }
                onSuccess.onSuccess();
            }
        });
        // This task has no cancel or isCancelled, unlike Realm's RealmAsyncTask.
        return new RealmAsyncTask() {
        };
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        // Stores a plain new instance in the object list, even for a model with a generated proxy,
        // without a primary key check; Realm returns a managed proxy and throws for a model with a
        // primary key. No write here checks for an open transaction, which Realm requires.
        return add(clazz, newInstance(clazz));
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return createObjectInternal(clazz, primaryKeyValue, true, Collections.<String>emptyList());
    }

    <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields) {
        Table table = getTable(clazz);
        if (table != null) {
            return proxy(clazz, table.getUncheckedRow(OsObject.createRowWithPrimaryKey(table, primaryKeyValue)), acceptDefaultValue, excludeFields);
        }
        if (find(clazz, primaryKeyValue) != null) {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        E object = newInstance(clazz);
        try {
            Field key = primaryKey(clazz);
            key.setAccessible(true);
            key.set(object, primaryKeyValue);
        } catch (ReflectiveOperationException e) {
            throw fail(e);
        }
        return add(clazz, object);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return copy(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return copy(object, true);
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E copy(E object, boolean update) {
        Class<E> clazz = modelClass(object);
        Class<?> proxy = proxyClass(clazz);
        if (proxy != null) {
            return (E) invoke(proxy, "copyOrUpdate", this, object, update, new HashMap<RealmModel, RealmObjectProxy>());
        }
        Object key = value(object, primaryKey(clazz).getName());
        E managed = update ? find(clazz, key) : null;
        if (managed == null) {
            managed = createObjectInternal(clazz, key, false, Collections.<String>emptyList());
        }
        if (managed != object) {
            copyFields(object, managed);
        }
        return managed;
    }

    // A detached copy: later changes to it do not reach the store.
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        // Takes any object, managed or not, and skips the open check; Realm throws
        // IllegalArgumentException for an unmanaged or deleted object and IllegalStateException
        // for a closed Realm.
        Class<E> clazz = modelClass(realmObject);
        Class<?> proxy = proxyClass(clazz);
        if (proxy != null) {
            return (E) invoke(proxy, "createDetachedCopy", realmObject, 0, Integer.MAX_VALUE, new HashMap<RealmModel, RealmObjectProxy.CacheData<RealmModel>>());
        }
        E copy = newInstance(clazz);
        copyFields(realmObject, copy);
        return copy;
    }

    public void deleteAll() {
        objects.clear();
        for (Table table : tables.values()) {
            table.clear();
        }
    }

    public RealmSchema getSchema() {
        return new RealmSchema(this);
    }

    // The table of a model that has a generated proxy, made on first use; null for any other model.
    Table getTable(Class<? extends RealmModel> clazz) {
        Table table = tables.get(clazz);
        Class<?> proxy = table == null ? proxyClass(clazz) : null;
        if (proxy != null) {
            OsObjectSchemaInfo schemaInfo = (OsObjectSchemaInfo) invoke(proxy, "getExpectedObjectSchemaInfo");
            table = new Table((String) invoke(proxy, "getTableName"), schemaInfo);
            tables.put(clazz, table);
            columnInfos.put(clazz, (ColumnInfo) invoke(proxy, "createColumnInfo", new OsSchemaInfo(Collections.singletonList(schemaInfo))));
        }
        return table;
    }

    // Every stored object of a model, in the order they were stored.
    <E extends RealmModel> List<E> all(Class<E> clazz) {
        List<E> all = new ArrayList<>();
        Table table = getTable(clazz);
        if (table != null) {
            for (long i = 0; i < table.size(); i++) {
                all.add(proxy(clazz, table.getUncheckedRow(i), false, Collections.<String>emptyList()));
            }
        } else if (objects.containsKey(clazz)) {
            for (RealmModel object : objects.get(clazz)) {
                all.add(clazz.cast(object));
            }
        }
        return all;
    }

    static void remove(RealmModel object) {
        if (object instanceof RealmObjectProxy) {
            Row row = ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm();
            row.getTable().remove(row.getIndex());
        } else if (!objects.containsKey(object.getClass()) || !objects.get(object.getClass()).removeIf(stored -> stored == object)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
    }

    // A field's value: through the proxy's realmGet$ method for a proxy, else from the object's own field.
    static Object value(RealmModel object, String fieldName) {
        try {
            if (object instanceof RealmObjectProxy) {
                return object.getClass().getMethod("realmGet$" + fieldName).invoke(object);
            }
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw fail(e);
        }
    }

    private <E extends RealmModel> E find(Class<E> clazz, Object primaryKeyValue) {
        String key = primaryKey(clazz).getName();
        for (E object : all(clazz)) {
            if (RealmQuery.same(value(object, key), primaryKeyValue)) {
                return object;
            }
        }
        return null;
    }

    private <E extends RealmModel> E proxy(Class<E> clazz, Row row, boolean acceptDefaultValue, List<String> excludeFields) {
        RealmObjectContext context = objectContext.get();
        try {
            context.set(this, row, getSchema().getColumnInfo(clazz), acceptDefaultValue, excludeFields);
            return clazz.cast(newInstance(proxyClass(clazz)));
        } finally {
            context.clear();
        }
    }

    private static <E extends RealmModel> E add(Class<E> clazz, E object) {
        if (!objects.containsKey(clazz)) {
            objects.put(clazz, new ArrayList<RealmModel>());
        }
        objects.get(clazz).add(object);
        return object;
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmModel> Class<E> modelClass(E object) {
        return (Class<E>) (object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass());
    }

    private static Class<?> proxyClass(Class<?> clazz) {
        try {
            return Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy", false, clazz.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
    }

    private static void copyFields(RealmModel from, RealmModel to) {
        try {
            for (Field field : from.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(to, field.get(from));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw fail(e);
        }
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw fail(e);
        }
    }

    // Calls a static method of a generated proxy class by name.
    private static Object invoke(Class<?> proxy, String name, Object... args) {
        try {
            for (Method method : proxy.getMethods()) {
                if (method.getName().equals(name)) {
                    return method.invoke(null, args);
                }
            }
            throw new NoSuchMethodException(proxy.getName() + "." + name);
        } catch (ReflectiveOperationException e) {
            throw fail(e);
        }
    }

    private static RuntimeException fail(ReflectiveOperationException e) {
        Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
        return cause instanceof RuntimeException ? (RuntimeException) cause : new RealmException(cause.toString());
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
