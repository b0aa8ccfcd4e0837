// Stand-in for Realm Java's RealmAsyncTask: what executeTransactionAsync hands back.
package io.realm;

public interface RealmAsyncTask {
}
