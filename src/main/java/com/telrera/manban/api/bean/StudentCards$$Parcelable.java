/*
 * Flattens a StudentCards page into an Android Parcel and rebuilds it with Parceler's
 * IdentityCollection, writing each object in full once per pass and later only by key. write and
 * read walk the fields in one fixed order, and read must mirror write exactly. That order runs
 * through the Boolean flags, the student, wallet and pause objects, the menu strings, the followed
 * leads and two StudentCard lists, with the paging ints last. Both card lists and all nested
 * objects share the one context, so a card instance present in both lists is written once and
 * comes back as a single shared instance.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StudentCards$$Parcelable
    implements Parcelable, ParcelWrapper<StudentCards>
{

    /**
     * This is the framework entry point, and each parcel is decoded with its own empty context.
     */
    public static final Parcelable.Creator<StudentCards$$Parcelable> CREATOR = new Creator<StudentCards$$Parcelable>() {

        @Override
        public StudentCards$$Parcelable createFromParcel(Parcel parcel) {
            return new StudentCards$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public StudentCards$$Parcelable[] newArray(int size) {
            return new StudentCards$$Parcelable[size];
        }

    }
    ;
    private StudentCards studentCards;

    public StudentCards$$Parcelable(StudentCards studentcards) {
        studentCards = studentcards;
    }

    /**
     * A key seen before returns the stored instance without reading further. A key still reserved
     * means the object is part of its own construction, and reading aborts with
     * ParcelerRuntimeException.
     */
    public static StudentCards read(Parcel parcel, IdentityCollection parcelContext) {
        Boolean nullableFlag;
        int marker;
        ArrayList list;
        int size;
        int reservation;
        int identity;
        // Only the first nullable Boolean relies on this initialisation. Each later one resets
        // nullableFlag to null first; without that reset, a null field would inherit the previous
        // flag's value.
        nullableFlag = null;
        identity = parcel.readInt();
        if (parcelContext.containsKey(identity))
        {
            if (parcelContext.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (StudentCards)parcelContext.get(identity);
            }
        }
        // The empty instance is stored under the reserved slot before fields are read, so
        // back-references by key resolve to it.
        reservation = parcelContext.reserve();
        StudentCards studentcards = new StudentCards();
        parcelContext.put(reservation, studentcards);
        // A marker below zero means null. Otherwise the next int is the flag, which is true only
        // when it equals 1.
        marker = parcel.readInt();
        if (marker >= 0)
        {
            boolean value = false;
            if (parcel.readInt() == 1)
                value = true;
            nullableFlag = Boolean.valueOf(value);
        }
        studentcards.show_student_order = nullableFlag;
        // total_price is a double here, so it must be read with readDouble to stay aligned with
        // the matching writeDouble.
        studentcards.total_price = parcel.readDouble();
        studentcards.student = com.telrera.manban.api.bean.base.Student$$Parcelable.read(parcel, parcelContext);
        marker = parcel.readInt();
        nullableFlag = null;
        if (marker >= 0)
        {
            boolean value = false;
            if (parcel.readInt() == 1)
                value = true;
            nullableFlag = Boolean.valueOf(value);
        }
        studentcards.show_student_cards = nullableFlag;
        studentcards.student_wallet = com.telrera.manban.ui.me.activity.student_info.bean.StudentWallet$$Parcelable.read(parcel, parcelContext);
        marker = parcel.readInt();
        nullableFlag = null;
        if (marker >= 0)
        {
            boolean value = false;
            if (parcel.readInt() == 1)
                value = true;
            nullableFlag = Boolean.valueOf(value);
        }
        studentcards.show_top_menu = nullableFlag;
        marker = parcel.readInt();
        nullableFlag = null;
        if (marker >= 0)
        {
            boolean value = false;
            if (parcel.readInt() == 1)
                value = true;
            nullableFlag = Boolean.valueOf(value);
        }
        studentcards.view_student_mobiles = nullableFlag;
        marker = parcel.readInt();
        nullableFlag = null;
        if (marker >= 0)
        {
            boolean value = false;
            if (parcel.readInt() == 1)
                value = true;
            nullableFlag = Boolean.valueOf(value);
        }
        studentcards.reward_point_available = nullableFlag;
        studentcards.student_pause = com.telrera.manban.api.bean.StudentPause$$Parcelable.read(parcel, parcelContext);
        // menu is a list of plain strings: -1 means null, otherwise a count is followed by that
        // many readString calls.
        size = parcel.readInt();
        if (size >= 0) {
	    ArrayList menu = new ArrayList(size);
	    for(int index = 0; index < size; index++) {
		menu.add(parcel.readString());
	    }
	    list = menu;
	} else {
	    list = null;
	}
        studentcards.menu = list;
        size = parcel.readInt();
        if (size < 0) {
            list = null;
        } else {
	    ArrayList followedLeads = new ArrayList(size);
	    for(int index = 0; index < size; index++) {
		followedLeads.add(com.telrera.manban.api.bean.Leads$$Parcelable.read(parcel, parcelContext));
	    }
	    list = followedLeads;
	}
        studentcards.followed_leads = list;
        // This plain int has no null marker and sits between two list reads, so its position must
        // match write.
        studentcards.closed_card_count = parcel.readInt();
        size = parcel.readInt();
        if (size < 0) {
            list = null;
        } else {
	    ArrayList expireCards = new ArrayList(size);
	    for(int index = 0; index < size; index++) {
		// Cards are read through StudentCard$$Parcelable with this same context, so a card already
		// read from one list resolves by key when it appears again.
		expireCards.add(com.telrera.manban.api.bean.StudentCard$$Parcelable.read(parcel, parcelContext));
	    }
	    list = expireCards;
	}
        studentcards.expire_student_cards = list;
        studentcards.stream_id = parcel.readInt();
        studentcards.no_relate_msg = parcel.readString();
        studentcards.comment = parcel.readString();
        studentcards.can_not_bind_msg = parcel.readString();
        size = parcel.readInt();
        if (size < 0) {
            list = null;
        } else {
	    ArrayList cards = new ArrayList(size);
	    for(int index = 0; index < size; index++) {
		cards.add(com.telrera.manban.api.bean.StudentCard$$Parcelable.read(parcel, parcelContext));
	    }
	    list = cards;
	}
        studentcards.student_cards = list;
        // cpp, total_count and pn are not declared in StudentCards, so they come from BasePage.
        // They are the last three ints in the record.
        studentcards.cpp = parcel.readInt();
        studentcards.total_count = parcel.readInt();
        studentcards.pn = parcel.readInt();
        parcelContext.put(identity, studentcards);
        return studentcards;
    }

    /**
     * A key of -1 from getKey means this page is new in the pass. Otherwise only its existing key
     * is written, and read returns the shared instance.
     */
    public static void write(StudentCards studentcards, Parcel parcel, int flags, IdentityCollection parcelContext) {
        int identity;
        identity = parcelContext.getKey(studentcards);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(parcelContext.put(studentcards));
            // The flag defaults to 0 and is set to 1 only for TRUE, so FALSE is written as marker
            // 1 followed by 0.
            byte showStudentOrderBit = 0;
            if (studentcards.show_student_order == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                if (studentcards.show_student_order.booleanValue()) {
                    showStudentOrderBit = 1;
                }
                parcel.writeInt(showStudentOrderBit);
            }
            parcel.writeDouble(studentcards.total_price);
            com.telrera.manban.api.bean.base.Student$$Parcelable.write(studentcards.student, parcel, flags, parcelContext);
            if (studentcards.show_student_cards == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                int showStudentCardsBit = 0;
                if (studentcards.show_student_cards.booleanValue()) {
                    showStudentCardsBit = 1;
                }
                parcel.writeInt(showStudentCardsBit);
            }
            com.telrera.manban.ui.me.activity.student_info.bean.StudentWallet$$Parcelable.write(studentcards.student_wallet, parcel, flags, parcelContext);
            if (studentcards.show_top_menu == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                byte showTopMenuBit;
                if (studentcards.show_top_menu.booleanValue()) {
                    showTopMenuBit = 1;
                } else {
                    showTopMenuBit = 0;
                }
                parcel.writeInt(showTopMenuBit);
            }
            if (studentcards.view_student_mobiles == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                byte viewStudentMobilesBit;
                if (studentcards.view_student_mobiles.booleanValue()) {
                    viewStudentMobilesBit = 1;
                } else {
                    viewStudentMobilesBit = 0;
                }
                parcel.writeInt(viewStudentMobilesBit);
            }
            if (studentcards.reward_point_available == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                byte rewardPointAvailableBit;
                if (studentcards.reward_point_available.booleanValue()) {
                    rewardPointAvailableBit = 1;
                } else {
                    rewardPointAvailableBit = 0;
                }
                parcel.writeInt(rewardPointAvailableBit);
            }
            com.telrera.manban.api.bean.StudentPause$$Parcelable.write(studentcards.student_pause, parcel, flags, parcelContext);
            if (studentcards.menu == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(studentcards.menu.size());
                // The loop writes each string in its update step. The size written just before
                // tells read how many strings to consume.
                for (Iterator iterator = studentcards.menu.iterator(); iterator.hasNext(); parcel.writeString((String)iterator.next()));
            }
            if (studentcards.followed_leads == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(studentcards.followed_leads.size());
                for(Leads leads:studentcards.followed_leads) {
                    Leads$$Parcelable.write(leads, parcel, flags, parcelContext);
                }
            }
            parcel.writeInt(studentcards.closed_card_count);
            if (studentcards.expire_student_cards == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(studentcards.expire_student_cards.size());
                // Writing each element through StudentCard$$Parcelable keeps the per-card key
                // scheme. A card repeated across expire_student_cards and student_cards therefore
                // costs only its key the second time.
                for(StudentCard studentCard:studentcards.expire_student_cards) {
                    StudentCard$$Parcelable.write(studentCard, parcel, flags, parcelContext);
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
                    StudentCard$$Parcelable.write(studentCard, parcel, flags, parcelContext);
                }
            }
            // The paging ints go last, in the same order read takes them.
            parcel.writeInt(studentcards.cpp);
            parcel.writeInt(studentcards.total_count);
            parcel.writeInt(studentcards.pn);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are declared in the content.
        return 0;
    }

    @Override
    public StudentCards getParcel() {
        return studentCards;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new context per top-level write confines key sharing to objects reachable from this
        // page.
        write(studentCards, parcel, flags, new IdentityCollection());
    }
}
