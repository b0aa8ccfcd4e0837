package com.evbevia.certipro.documentaciones.laboral.documentacion;

/**
 * Interface for mOutput information from current the fragment to parent activity.
 */
public interface FragmentInterface {

    /**
     * Interface fields are implicitly static; these three codes are the docType values for
     * documentationType, and they differ from FragmentLaboralDoc3's own 1..3 type codes.
     */
    public final int PENDING_DOCUMENTATION = 0;
    public final int COMPLETED_DOCUMENTATION = 1;
    public final int FINALIZED_DOCUMENTATION = 2;

    /**
     * Active Next Button
     */
    public void activeNext(boolean isEnable);

    /**
     * Open Option Modal
     */
    public void toggleDrawerList();

    /**
     * Change View to the next Form
     */
    public void changeNextView();

    /**
     * Indicate to Activity what type of laboral is.
     *
     * @param docType PENDING_DOCUMENTATION, COMPLETED_DOCUMENTATION, FINALIZED_DOCUMENTATION
     */
    public void documentationType(int docType);

    /**
     * For each laboral, restart the fragments and clean data.
     */
    void resetLaboral();

}
