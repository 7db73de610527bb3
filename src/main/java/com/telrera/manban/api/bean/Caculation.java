/*
 * Holds a balance made of three lists of titled Come amounts plus a remaining value. Helper
 * methods sum each list's values and format the totals and the remainder through
 * ViewTextUtils.formatDouble for display.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.ext.utils.ViewTextUtils;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Caculation {
    public String remainStr(){
        return "剩余"+ViewTextUtils.formatDouble(remain)+"课时";
    }
    public List<Come> income;

    /**
     * Sums value over every entry; for example, entries of 1.5 and 2 pass 3.5 to formatDouble. A
     * null list returns the literal "0" without formatting, and a null entry throws
     * NullPointerException.
     */
    public String totalIncomeStr(){
        if (income==null){
            return "0";
        }
        double sum = 0;

        for (Come come :
                income) {
            sum+=come.value;
        }

        return ViewTextUtils.formatDouble(sum);
    }
    public List<Come> outdate;

    public String totalOutdateStr(){
        if (outdate==null){
            return "0";
        }
        double sum = 0;

        for (Come come :
                outdate) {
            sum+=come.value;
        }

        return ViewTextUtils.formatDouble(sum);
    }
    public double remain;
    public List<Come> outcome;

    public String totalOutComeStr(){
        if (outcome==null){
            return "0";
        }
        double sum = 0;

        for (Come come :
                outcome) {
            sum+=come.value;
        }

        return ViewTextUtils.formatDouble(sum);
    }
    @Parcel
    public static class Come {
        public double value;
        public String title;
    }
}
