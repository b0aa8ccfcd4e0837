package io.realm;

// Stand-in for Realm Java's RealmAsyncTask: what executeTransactionAsync hands back.
public interface RealmAsyncTask {
}
