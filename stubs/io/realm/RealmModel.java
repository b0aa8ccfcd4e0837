// Stand-in for Realm Java's RealmModel (Realm 10.x runs only on Android): marks the stored models.
package io.realm;

public interface RealmModel {
}
