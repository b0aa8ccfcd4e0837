package io.realm.exceptions;

// Stand-in for Realm Java's RealmPrimaryKeyConstraintException: a primary key value used twice.
public class RealmPrimaryKeyConstraintException extends RuntimeException {

    public RealmPrimaryKeyConstraintException(String detailMessage) {
        super(detailMessage);
    }
}
