/*
 * Turns a server response that lists classes under the letters A to Z and "#" into letter groups
 * for an expandable, indexed list. getAClasses rebuilds the cached aClasses from classes and keeps
 * only letters whose lists are not empty, in A-to-Z order and then "#". getAlphabet,
 * getMClassCount and getPositionByChar read that cache, so getAClasses must run first or they see
 * an empty list.
 */
package com.telrera.manban.api.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.ext.utils.image.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class AClassResult {

    private List<AClass> aClasses = new ArrayList<>();


    /**
     * Filled from JSON; getAClasses dereferences it, so it must be non-null before that call.
     */
    public AClasses classes;


    /**
     * A level of 0 and an item type of 0 make each letter group a top-level expandable header
     * whose sub-items are its MClass entries.
     */
    public static class AClass extends AbstractExpandableItem<MClass> implements MultiItemEntity {

        public String fChar;//展示的首字字母

        AClass(String fChar, List<MClass> mClasses) {
            this.fChar = fChar;
            AClass.this.setSubItems(mClasses);
        }

        @Override
        public int getLevel() {
            return 0;
        }

        @Override
        public int getItemType() {
            return 0;
        }
    }

    public static class AClasses {

        private List<MClass> A;
        private List<MClass> B;
        private List<MClass> C;
        private List<MClass> D;
        private List<MClass> E;
        private List<MClass> F;
        private List<MClass> G;
        private List<MClass> H;
        private List<MClass> I;
        private List<MClass> J;
        private List<MClass> K;
        private List<MClass> L;
        private List<MClass> M;
        private List<MClass> N;
        private List<MClass> O;
        private List<MClass> P;
        private List<MClass> Q;
        private List<MClass> R;
        private List<MClass> S;
        private List<MClass> T;
        private List<MClass> U;
        private List<MClass> V;
        private List<MClass> W;
        private List<MClass> X;
        private List<MClass> Y;
        private List<MClass> Z;
        /**
         * Gson maps the JSON key "#" to this field, while each letter field takes its name
         * directly as its key.
         */
        @SerializedName("#")
        private List<MClass> other;
    }

    private void addCstudent(List<MClass> class_lists, String key) {
        if (!CollectionUtils.isEmpty(class_lists)) {
            aClasses.add(new AClass(key, class_lists));
        }
    }

    public List<AClass> getAClasses() {
        // Clearing first keeps repeated calls from appending the groups a second time.
        aClasses.clear();
        addCstudent(classes.A, "A");
        addCstudent(classes.B, "B");
        addCstudent(classes.C, "C");
        addCstudent(classes.D, "D");
        addCstudent(classes.E, "E");
        addCstudent(classes.F, "F");
        addCstudent(classes.G, "G");
        addCstudent(classes.H, "H");
        addCstudent(classes.I, "I");
        addCstudent(classes.J, "J");
        addCstudent(classes.K, "K");
        addCstudent(classes.L, "L");
        addCstudent(classes.M, "M");
        addCstudent(classes.N, "N");
        addCstudent(classes.O, "O");
        addCstudent(classes.P, "P");
        addCstudent(classes.Q, "Q");
        addCstudent(classes.R, "R");
        addCstudent(classes.S, "S");
        addCstudent(classes.T, "T");
        addCstudent(classes.U, "U");
        addCstudent(classes.V, "V");
        addCstudent(classes.W, "W");
        addCstudent(classes.X, "X");
        addCstudent(classes.Y, "Y");
        addCstudent(classes.Z, "Z");
        addCstudent(classes.other, "#");
        return aClasses;
    }


    public ArrayList<String> getAlphabet() {
        ArrayList<String> alphabet = new ArrayList<>();
        for (int i = 0; i < aClasses.size(); i++) {
            alphabet.add(aClasses.get(i).fChar);
        }
        return alphabet;
    }

    public int getMClassCount() {
        int count = 0;
        for (int i = 0; i < aClasses.size(); i++) {
            count += aClasses.get(i).getSubItems().size();
        }
        return count;
    }

    /**
     * Returns 0 when c matches no letter in the cache. For a matching group index i, it adds the
     * sub-item counts of groups 0 through i and then adds i, so with groups A of 3 and B of 2, the
     * letter "B" gives 3 + 2 + 1 = 6.
     */
    public int getPositionByChar(String c) {
        int position = 0;
        ArrayList<String> alphabet = getAlphabet();
        for (int i = 0; i < alphabet.size(); i++) {
            if (TextUtils.equals(alphabet.get(i), c)) {

                // This call rebuilds the shared cache and shadows the field. The groups come out
                // in the same order, so index i still points to the matching letter.
                List<AClass> aClasses = getAClasses();
                for (int j = 0; j <= i; j++) {
                    position += aClasses.get(j).getSubItems().size();
                }
                position += i;
            }
        }
        return position;
    }
}
