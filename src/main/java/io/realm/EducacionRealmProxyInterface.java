/*
 * Nineteen get and set pairs, one per stored field of an Educacion row. The fields are string
 * dates, three topic slots each with an int and a text form, three hour counts, a recommended
 * flag, a status and selection indexes.
 */
package io.realm;

/**
 * Field accessors of Educacion that the generated EducacionRealmProxy overrides to read and write the stored row.
 */
public interface EducacionRealmProxyInterface {

    String realmGet$fechaDoc();

    void realmSet$fechaDoc(String value);

    int realmGet$id();

    void realmSet$id(int value);

    int realmGet$circleSelect();

    void realmSet$circleSelect(int value);

    int realmGet$listSelect();

    void realmSet$listSelect(int value);

    String realmGet$impartio();

    void realmSet$impartio(String value);

    String realmGet$curso();

    void realmSet$curso(String value);

    /**
     * tema1 to tema3 each have a matching text accessor, tema1Txt to tema3Txt, further down.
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

    /**
     * Three separate hour counts, hora1 to hora3, where GivingBack keeps a single horas value.
     */
    int realmGet$hora1();

    void realmSet$hora1(int value);

    int realmGet$hora2();

    void realmSet$hora2(int value);

    int realmGet$hora3();

    void realmSet$hora3(int value);

    String realmGet$fechaInicio();

    void realmSet$fechaInicio(String value);

    String realmGet$fechaFin();

    void realmSet$fechaFin(String value);

    boolean realmGet$recomendado();

    void realmSet$recomendado(boolean value);

    int realmGet$status();

    void realmSet$status(int value);
}
