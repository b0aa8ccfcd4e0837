/*
 * Sixteen get and set pairs, one per stored field of a GivingBack row. The fields are string
 * dates, organisation and project texts, three topic slots each with an int and a text form, one
 * horas count, a status and selection indexes. Unlike Educacion, it has no recommended flag and no
 * per-slot hour counts.
 */
package io.realm;

/**
 * Field accessors of GivingBack. A Realm proxy subclass overrides them to read and write the stored
 * row.
 */
public interface GivingBackRealmProxyInterface {

    String realmGet$fechaDoc();

    void realmSet$fechaDoc(String value);

    int realmGet$id();

    void realmSet$id(int value);

    int realmGet$circleSelect();

    void realmSet$circleSelect(int value);

    int realmGet$listSelect();

    void realmSet$listSelect(int value);

    String realmGet$organizacion();

    void realmSet$organizacion(String value);

    String realmGet$proyecto();

    void realmSet$proyecto(String value);

    String realmGet$fechaInicio();

    void realmSet$fechaInicio(String value);

    String realmGet$fechaFin();

    void realmSet$fechaFin(String value);

    /**
     * tema1 to tema3 each have a matching text accessor, tema1Txt to tema3Txt, just below.
     */
    int realmGet$tema1();

    void realmSet$tema1(int value);

    int realmGet$tema2();

    void realmSet$tema2(int value);

    int realmGet$tema3();

    void realmSet$tema3(int value);

    String realmGet$tema1Txt();

    void realmSet$tema1Txt(String value);

    String realmGet$tema2Txt();

    void realmSet$tema2Txt(String value);

    String realmGet$tema3Txt();

    void realmSet$tema3Txt(String value);

    int realmGet$horas();

    void realmSet$horas(int value);

    int realmGet$status();

    void realmSet$status(int value);
}
