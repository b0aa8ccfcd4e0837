// Stand-in for Realm Java's OsSchemaInfo: the schemas of the stored models.
package io.realm.internal;

import java.util.Collection;

public class OsSchemaInfo {
    private final Collection<OsObjectSchemaInfo> objectSchemaInfoList;

    public OsSchemaInfo(Collection<OsObjectSchemaInfo> objectSchemaInfoList) {
        this.objectSchemaInfoList = objectSchemaInfoList;
    }

    public OsObjectSchemaInfo getObjectSchemaInfo(String className) {
        for (OsObjectSchemaInfo info : objectSchemaInfoList) {
            if (info.className.equals(className)) {
                return info;
            }
        }
        throw new IllegalArgumentException("No schema for " + className);
    }
}
