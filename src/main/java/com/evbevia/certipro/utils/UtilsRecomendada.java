/*
 * Scores a list of numeric ids by how much of each one's hour requirement is met, then sorts them
 * from best to worst match. obtenerTotalHoras walks the ids given to the constructor and fetches
 * labor and education hours for each id from Utils. It clamps every figure to a per-id cap, and
 * some caps depend on whether tipo_perfil is 1. getPercent then turns the hours and caps into a
 * weighted percentage. The results are collected in porcentajes as CertiPercent entries, sorted by
 * descending percent and read back through getPorcentajes, so obtenerTotalHoras must run first.
 */
package com.evbevia.certipro.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UtilsRecomendada {

    public static int[] totalType1 = {7535,16500,10500,1524,9535,3521,4540,5040};
    public static int[] totalType2 = {4535,12000,6000,1524,6535,3521,3030,3530};



    /**
     * Each id must parse as an integer; 1 to 8 are scored, and any other number matches no case in
     * either switch, so its hours and caps stay 0 and it scores 0.
     */
    private List<String> ids;
    /**
     * Only obtenerTotalHoras fills this list, and each call appends one entry per id without
     * clearing it, so a second call adds a second set of entries.
     */
    private List<CertiPercent> porcentajes;
    /**
     * The value 1 picks the larger caps for the ids whose caps vary by profile; every other value
     * picks the smaller ones.
     */
    private int tipo_perfil;


    public UtilsRecomendada(List<String> ids, int tipo_perfil) {
        this.ids = ids;
        this.tipo_perfil = tipo_perfil;
        porcentajes = new ArrayList<>();
    }


    /**
     * Scores every id in list order, then sorts and logs the results. A non-numeric id makes
     * Integer.parseInt throw NumberFormatException, which ends the method before the sort with
     * only the earlier ids added.
     */
    public void obtenerTotalHoras(){

        for(String id : ids) {

            // Hours and caps are reset to 0 for each id; a case that does not use a dimension
            // leaves both at 0, and getPercent's formula for that id leaves the dimension out.
            int horasLab1 = 0;
            int horasLab2 = 0;
            int horasEdu = 0;

            int maxLab1 = 0;
            int maxLab2 = 0;
            int maxEdu = 0;

            switch (Integer.parseInt(id)) {
                case 1:

                    horasLab1 = Utils.getHorasLaboral(1, tipo_perfil, 1, -1);
                    horasEdu = Utils.getHorasEducacion(1, tipo_perfil);

                    // Example: with tipo_perfil 1 and 9000 labor hours, the 7500 cap clamps to
                    // 7500; with 20 education hours the score is 7500*100/7500/2 + 20*100/35/2 =
                    // 50 + 28.57 = 78.57.
                    if (tipo_perfil == 1) {
                        maxLab1 = 7500;
                    } else {
                        maxLab1 = 4500;
                    }

                    if (horasLab1 > maxLab1){
                        horasLab1 = maxLab1;
                    }

                    if (horasEdu > 35){
                        horasEdu = 35;
                    }

                    maxEdu = 35;


                    break;
                case 2:

                    horasLab1 = Utils.getHorasLaboral(2, tipo_perfil, 1, -1);
                    horasLab2 = Utils.getHorasLaboral(2, tipo_perfil, 4);

                    if (tipo_perfil == 1){
                        maxLab2 = 10500;
                    }else{
                        maxLab2 = 6000;
                    }

                    // For id 2 the first labor figure has a fixed cap of 6000 for both profiles;
                    // only the second labor figure's cap depends on the profile.
                    if (horasLab1 > 6000){
                        horasLab1 = 6000;
                    }

                    if (horasLab2 > maxLab2){
                        horasLab2 = maxLab2;
                    }

                    maxLab1 = 6000;

                    break;
                case 3:

                    // Id 3 is scored on one labor figure alone, so getPercent applies no split and
                    // a figure at its cap gives exactly 100.
                    horasLab1 = Utils.getHorasLaboral(3, tipo_perfil, 5);

                    if (tipo_perfil == 1){
                        maxLab1 = 10500;
                    }else{
                        maxLab1 = 6000;
                    }

                    if (horasLab1 > maxLab1){
                        horasLab1 = maxLab1;
                    }


                    break;
                case 4:

                    horasLab1 = Utils.getHorasLaboral(4, tipo_perfil, 1, -1);
                    horasEdu = Utils.getHorasEducacion(4, tipo_perfil);

                    maxLab1 = 1500;

                    if (horasLab1 > maxLab1){
                        horasLab1 = maxLab1;
                    }

                    if (horasEdu > 24){
                        horasEdu = 24;
                    }

                    maxEdu = 24;

                    break;
                case 5:

                    // horasLab1Total is declared here but is also used by case 6, because all
                    // cases of a switch share one scope; case 6 assigns it before reading it.
                    int horasLab1Total = Utils.getHorasLaboral(5, tipo_perfil, 6);
                    horasLab2 = Utils.getHorasLaboral(5, tipo_perfil, 1, -1);
                    horasEdu = Utils.getHorasEducacion(5, tipo_perfil, 13);

                    if (tipo_perfil == 1) {
                        maxLab1 = 7500;
                    } else {
                        maxLab1 = 4500;
                    }

                    // The labor figure for id 5 comes from horasLab1Total, not from the -1 variant, which
                    // feeds horasLab2 instead.
                    if (horasLab1Total > maxLab1){
                        horasLab1 = maxLab1;
                    }else{
                        horasLab1 = horasLab1Total;
                    }

                    if (horasLab2 > 2000){
                        horasLab2 = 2000;
                    }

                    if (horasEdu > 35){
                        horasEdu = 35;
                    }

                    maxLab2 = 2000;
                    maxEdu = 35;

                    break;


                case 6:


                    horasLab1Total = Utils.getHorasLaboral(6, tipo_perfil, 7);
                    horasLab2 = Utils.getHorasLaboral(6, tipo_perfil, 1, -1);
                    horasEdu = Utils.getHorasEducacion(6, tipo_perfil, 14);

                    if (horasLab1Total > 1500){
                        horasLab1 = 1500;
                    }else{
                        horasLab1 = horasLab1Total;
                    }

                    if (horasLab2 > 2000){
                        horasLab2 = 2000;
                    }

                    if (horasEdu > 35){
                        horasEdu = 35;
                    }

                    maxLab1 = 1500;
                    maxLab2 = 2000;
                    maxEdu = 35;

                    break;


                case 7:


                    horasLab1 = Utils.getHorasLaboral(7, tipo_perfil, 3);
                    horasEdu = Utils.getHorasEducacion(7, tipo_perfil, 8);

                    // For ids 7 and 8 the education cap also changes with the profile, so maxEdu
                    // is set before the clamp that uses it.
                    if (tipo_perfil == 1) {
                        maxEdu = 40;
                        maxLab1 = 4500;
                    } else {
                        maxEdu = 30;
                        maxLab1 = 3000;
                    }

                    if (horasLab1 > maxLab1) {
                        horasLab1 = maxLab1;
                    }

                    if (horasEdu > maxEdu){
                        horasEdu = maxEdu;
                    }



                    break;



                case 8:


                    horasLab1 = Utils.getHorasLaboral(8, tipo_perfil, 2);
                    horasEdu = Utils.getHorasEducacion(8, tipo_perfil, 4);

                    if (tipo_perfil == 1) {
                        maxEdu = 40;
                        maxLab1 = 5000;
                    } else {
                        maxEdu = 30;
                        maxLab1 = 3500;
                    }

                    if (horasLab1 > maxLab1) {
                        horasLab1 = maxLab1;
                    }

                    if (horasEdu > maxEdu){
                        horasEdu = maxEdu;
                    }

                    break;
            }






            // id is parsed a second time here; it was already validated by the switch above.
            double percent = getPercent(horasLab1, horasLab2, horasEdu, maxLab1,  maxLab2, maxEdu, Integer.parseInt(id) );
            // The entry keeps the id string as given, so a form that parseInt accepts, such as one
            // with a leading plus sign, appears unchanged in getId.
            porcentajes.add(new CertiPercent(id, percent));

        }

        // compareTo puts higher percentages first, and Collections.sort is stable, so ids with
        // equal scores keep their input order.
        Collections.sort(porcentajes);

        for (CertiPercent certiPercent : porcentajes){
            System.out.println("FragmentRecomendada.obtenerTotalHoras --> id: " + certiPercent.getId() + " porcentaje: " + certiPercent.getPercent());
        }

    }

    /**
     * Each dimension contributes hours*100/cap times a weight: 1 for id 3, 1/2 for the two-part
     * ids, and 0.33333 for the three-part ids 5 and 6. Because the callers clamp hours to their
     * caps, no term exceeds its weighted share.
     */
    private double getPercent(double horasLab1, double horasLab2, double horasEdu, double maxLab1, double maxLab2, double maxEdu, int id){

        System.out.println("FragmentRecomendada --> horasLab1 = [" + horasLab1 + "], horasLab2 = [" + horasLab2 + "], horasEdu = [" + horasEdu + "], maxLab1 = [" + maxLab1 + "], maxLab2 = [" + maxLab2 + "], maxEdu = [" + maxEdu + "], id = [" + id + "]");
        double percent = 0d;

        switch (id){
            case 1:

                percent = horasLab1*100d/maxLab1/2d + horasEdu*100d/maxEdu/2d;
                break;

            case 2:

                percent = horasLab1*100d/maxLab1/2d + horasLab2*100d/maxLab2/2d;
                break;

            case 3:

                percent = horasLab1*100d/maxLab1;
                break;

            case 4:

                percent = horasLab1*100d/maxLab1/2d + horasEdu*100d/maxEdu/2d;
                break;

            case 5:

                // The three weights of 0.33333 add up to 0.99999, so all three dimensions at their
                // caps give 99.999 rather than 100.
                percent = horasLab1*100d/maxLab1*0.33333d + horasLab2*100d/maxLab2*0.33333d + horasEdu*100d/maxEdu*0.33333d;

                break;

            case 6:
                percent = horasLab1*100d/maxLab1*0.33333d + horasLab2*100d/maxLab2*0.33333d + horasEdu*100d/maxEdu*0.33333d;

                break;


            case 7:

                percent = horasLab1*100d/maxLab1/2d + horasEdu*100d/maxEdu/2d;

                break;


            case 8:

                percent = horasLab1*100d/maxLab1/2d + horasEdu*100d/maxEdu/2d;

                break;


        }


        return percent;

    }


    /**
     * Returns the live list rather than a copy, so callers see the sorted results and can change
     * them; the list is empty until obtenerTotalHoras runs.
     */
    public List<CertiPercent> getPorcentajes() {
        return porcentajes;
    }



    /**
     * CertiPercent is a non-static inner class, so every instance needs an enclosing
     * UtilsRecomendada, which obtenerTotalHoras supplies.
     */
    public class CertiPercent implements Comparable<CertiPercent> {

        private String id;
        private double percent;

        public CertiPercent(String id, double percent) {
            this.id = id;
            this.percent = percent;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public double getPercent() {
            return percent;
        }

        public void setPercent(double percent) {
            this.percent = percent;
        }

        /**
         * The comparison is reversed: it returns 1 when this score is lower, so sorting puts the
         * highest percent first, and equal scores compare as 0.
         */
        @Override
        public int compareTo(CertiPercent o) {
            if (this.percent < o.getPercent()){
                return 1;
            }else if (this.percent > o.getPercent()){
                return -1;
            }
            return 0;
        }
    }



}
