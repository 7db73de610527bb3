package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parceler wrapper for StudentCards, with the BasePage fields cpp, total_count and pn at the end.
 * read and write must keep the same order and encoding, because a field skipped or moved on one
 * side shifts every later value.
 */
public class StudentCards$$Parcelable
    implements Parcelable, ParcelWrapper<StudentCards>
{

    public static final Parcelable.Creator<StudentCards$$Parcelable> CREATOR = new Creator<StudentCards$$Parcelable>() {

        @Override
        public StudentCards$$Parcelable createFromParcel(Parcel parcel) {
            return new StudentCards$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StudentCards$$Parcelable[] newArray(int i) {
            return new StudentCards$$Parcelable[i];
        }

    }
    ;
    private StudentCards studentCards;

    public StudentCards$$Parcelable(StudentCards studentcards) {
        studentCards = studentcards;
    }

    /**
     * Reads one StudentCards. The first int is an identity id, and the branch returns the stored
     * instance or throws on an instance loop.
     */
    public static StudentCards read(Parcel parcel, IdentityCollection parcelcontext) {
        Boolean boolean1;
        int i;
        ArrayList arraylist;
        int j;
        int k;
        int l;
        boolean1 = null;
        l = parcel.readInt();
        if (parcelcontext.containsKey(l))
        {
            if (parcelcontext.isReserved(l))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (StudentCards)parcelcontext.get(l);
            }
        }
        // Stored before the fields are read, so nested objects that refer back to this one get it
        // instead of a new copy.
        k = parcelcontext.reserve();
        StudentCards studentcards = new StudentCards();
        parcelcontext.put(k, studentcards);
        // Nullable Boolean: -1 is null, otherwise a flag int is followed by the value. Only 1
        // reads as true.
        i = parcel.readInt();
        if (i >= 0)
        {
            int i1 = parcel.readInt();
            boolean flag = false;
            if (i1 == 1)
                flag = true;
            boolean1 = Boolean.valueOf(flag);
        }
        studentcards.show_student_order = boolean1;
        // Stored as a double here, unlike StudentCard.total_price, which is a float.
        studentcards.total_price = parcel.readDouble();
        studentcards.student = com.telrera.manban.api.bean.base.Student$$Parcelable.read(parcel, parcelcontext);
        i = parcel.readInt();
        boolean1 = null;
        if (i >= 0)
        {
            int j1 = parcel.readInt();
            boolean flag1 = false;
            if (j1 == 1)
                flag1 = true;
            boolean1 = Boolean.valueOf(flag1);
        }
        studentcards.show_student_cards = boolean1;
        studentcards.student_wallet = com.telrera.manban.ui.me.activity.student_info.bean.StudentWallet$$Parcelable.read(parcel, parcelcontext);
        i = parcel.readInt();
        boolean1 = null;
        if (i >= 0)
        {
            int k1 = parcel.readInt();
            boolean flag2 = false;
            if (k1 == 1)
                flag2 = true;
            boolean1 = Boolean.valueOf(flag2);
        }
        studentcards.show_top_menu = boolean1;
        i = parcel.readInt();
        boolean1 = null;
        if (i >= 0)
        {
            int l1 = parcel.readInt();
            boolean flag3 = false;
            if (l1 == 1)
                flag3 = true;
            boolean1 = Boolean.valueOf(flag3);
        }
        studentcards.view_student_mobiles = boolean1;
        i = parcel.readInt();
        boolean1 = null;
        if (i >= 0)
        {
            int i2 = parcel.readInt();
            boolean flag4 = false;
            if (i2 == 1)
                flag4 = true;
            boolean1 = Boolean.valueOf(flag4);
        }
        studentcards.reward_point_available = boolean1;
        studentcards.student_pause = com.telrera.manban.api.bean.StudentPause$$Parcelable.read(parcel, parcelcontext);
        // The menu strings are stored as -1 for a null list, otherwise as the size followed by
        // each string.
        i = parcel.readInt();
        if (i >= 0) {
	    ArrayList arraylist1 = new ArrayList(i);
	    for(int l2 = 0; l2 < i; l2++) {
		arraylist1.add(parcel.readString());
	    }
	    arraylist = arraylist1;
	} else {
	    arraylist = null;
	}
        studentcards.menu = arraylist;
        j = parcel.readInt();
        if (j < 0) {
            arraylist = null;
        } else {
	    ArrayList arraylist2 = new ArrayList(j);
	    for(int j2 = 0; j2 < j; j2++) {
		arraylist2.add(com.telrera.manban.api.bean.Leads$$Parcelable.read(parcel, parcelcontext));
	    }
	    arraylist = arraylist2;
	}
        studentcards.followed_leads = arraylist;
        studentcards.closed_card_count = parcel.readInt();
        // Both card lists use the StudentCard reader with the same identity collection, so one
        // card object present in both lists comes back as one instance.
        j = parcel.readInt();
        if (j < 0) {
            arraylist = null;
        } else {
	    ArrayList arraylist3 = new ArrayList(j);
	    for(int k2 = 0; k2 < j; k2++) {
		arraylist3.add(com.telrera.manban.api.bean.StudentCard$$Parcelable.read(parcel, parcelcontext));
	    }
	    arraylist = arraylist3;
	}
        studentcards.expire_student_cards = arraylist;
        studentcards.stream_id = parcel.readInt();
        studentcards.no_relate_msg = parcel.readString();
        studentcards.comment = parcel.readString();
        studentcards.can_not_bind_msg = parcel.readString();
        j = parcel.readInt();
        if (j < 0) {
            arraylist = null;
        } else {
	    ArrayList arraylist4 = new ArrayList(j);
	    for(int l1 = 0; l1 < j; l1++) {
		arraylist4.add(com.telrera.manban.api.bean.StudentCard$$Parcelable.read(parcel, parcelcontext));
	    }
	    arraylist = arraylist4;
	}
        studentcards.student_cards = arraylist;
        // The BasePage fields come last, matching write.
        studentcards.cpp = parcel.readInt();
        studentcards.total_count = parcel.readInt();
        studentcards.pn = parcel.readInt();
        // Registered under the id read first, so later references to it return this object.
        parcelcontext.put(l, studentcards);
        return studentcards;
    }

    /**
     * When the result is -1, the id is written followed by all fields. Any other value is a
     * repeated instance and is written alone.
     */
    public static void write(StudentCards studentcards, Parcel parcel, int i, IdentityCollection parcelcontext) {
        int j;
        int k;
        j = parcelcontext.getKey(studentcards);
        k = -1;
        if (j != k) {
            parcel.writeInt(j);
        } else {
            parcel.writeInt(parcelcontext.put(studentcards));
            byte byte1 = 0;
            if (studentcards.show_student_order == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                if (studentcards.show_student_order.booleanValue()) {
                    byte1 = 1;
                }
                parcel.writeInt(byte1);
            }
            parcel.writeDouble(studentcards.total_price);
            com.telrera.manban.api.bean.base.Student$$Parcelable.write(studentcards.student, parcel, i, parcelcontext);
            if (studentcards.show_student_cards == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                boolean flag = studentcards.show_student_cards.booleanValue();
                int i1 = 0;
                if (flag) {
                    i1 = 1;
                }
                parcel.writeInt(i1);
            }
            com.telrera.manban.ui.me.activity.student_info.bean.StudentWallet$$Parcelable.write(studentcards.student_wallet, parcel, i, parcelcontext);
            if (studentcards.show_top_menu == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                byte byte2;
                if (studentcards.show_top_menu.booleanValue()) {
                    byte2 = 1;
                } else {
                    byte2 = 0;
                }
                parcel.writeInt(byte2);
            }
            if (studentcards.view_student_mobiles == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                byte byte3;
                if (studentcards.view_student_mobiles.booleanValue()) {
                    byte3 = 1;
                } else {
                    byte3 = 0;
                }
                parcel.writeInt(byte3);
            }
            if (studentcards.reward_point_available == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                byte byte4;
                if (studentcards.reward_point_available.booleanValue()) {
                    byte4 = 1;
                } else {
                    byte4 = 0;
                }
                parcel.writeInt(byte4);
            }
            com.telrera.manban.api.bean.StudentPause$$Parcelable.write(studentcards.student_pause, parcel, i, parcelcontext);
            if (studentcards.menu == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(studentcards.menu.size());
                // Each string is written in the loop's update step, and the body is empty.
                for (Iterator iterator = studentcards.menu.iterator(); iterator.hasNext(); parcel.writeString((String)iterator.next()));
            }
            if (studentcards.followed_leads == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(studentcards.followed_leads.size());
                for(Leads leads:studentcards.followed_leads) {
                    Leads$$Parcelable.write(leads, parcel, i, parcelcontext);
                }
            }
            parcel.writeInt(studentcards.closed_card_count);
            // For example, three expired cards write 3 and then each card via
            // StudentCard$$Parcelable, while an empty list writes only 0.
            if (studentcards.expire_student_cards == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(studentcards.expire_student_cards.size());
                for(StudentCard studentCard:studentcards.expire_student_cards) {
                    StudentCard$$Parcelable.write(studentCard, parcel, i, parcelcontext);
                }
            }
            parcel.writeInt(studentcards.stream_id);
            parcel.writeString(studentcards.no_relate_msg);
            parcel.writeString(studentcards.comment);
            parcel.writeString(studentcards.can_not_bind_msg);
            if (studentcards.student_cards == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(studentcards.student_cards.size());
                for(StudentCard studentCard:studentcards.student_cards) {
                    StudentCard$$Parcelable.write(studentCard, parcel, i, parcelcontext);
                }
            }
            parcel.writeInt(studentcards.cpp);
            parcel.writeInt(studentcards.total_count);
            parcel.writeInt(studentcards.pn);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public StudentCards getParcel() {
        return studentCards;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A new IdentityCollection is made for each top-level write, so ids from one parcel never
        // mix with another.
        write(studentCards, parcel, i, new IdentityCollection());
    }
}
