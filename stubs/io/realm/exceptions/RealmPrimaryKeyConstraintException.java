// Stand-in for Realm Java's RealmPrimaryKeyConstraintException: a primary key value used twice.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {

    public RealmPrimaryKeyConstraintException(String detailMessage) {
        super(detailMessage);
    }
}
