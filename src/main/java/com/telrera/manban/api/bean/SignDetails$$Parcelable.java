/*
 * Serializes a SignDetails into an Android Parcel and rebuilds it. It covers strings, a flag,
 * three nullable Booleans, a list of ActivityBean, and nested Sign, ViewConfig, MenuStr and
 * AskForLeave objects. Each nested object goes through its own $$Parcelable read and write, all
 * sharing one IdentityCollection per parcel, so a repeated reference is written once. CREATOR and
 * writeToParcel each begin with a fresh collection. read and write must agree on the exact field
 * order, since the parcel holds no field names.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.AskForLeave$$Parcelable;
import com.telrera.manban.api.bean.base.Sign$$Parcelable;
import com.telrera.manban.api.bean.base.ViewConfig$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SignDetails$$Parcelable
implements Parcelable, ParcelWrapper<SignDetails>
{

    /**
     * The SignDetails being parceled; the constructor sets it, and getParcel and writeToParcel use
     * it.
     */
    private SignDetails signDetails$$0;
    public static final Parcelable.Creator<SignDetails$$Parcelable> CREATOR = new Parcelable.Creator<SignDetails$$Parcelable>() {


        public SignDetails$$Parcelable createFromParcel(Parcel parcel) {
            return new SignDetails$$Parcelable(SignDetails$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public SignDetails$$Parcelable[] newArray(int size) {
            return new SignDetails$$Parcelable[size] ;
        }

    } ;

    public SignDetails$$Parcelable(SignDetails signDetails$$2) {
        signDetails$$0 = signDetails$$2;
    }

    /**
     * A number seen before returns the instance already built; if it is only reserved, the object
     * is still under construction and read throws. Otherwise the new SignDetails is held under a
     * reserved slot while its fields are read and stored under its own number at the end.
     */
    public static SignDetails read(Parcel parcel, IdentityCollection parcelContext) {
        int id = parcel.readInt();
        if (parcelContext.containsKey(id)) {
            if (parcelContext.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (SignDetails) parcelContext.get(id);
        }
        int reserveId = parcelContext.reserve();
        SignDetails signDetails = new SignDetails();
        parcelContext.put(reserveId, signDetails);
        signDetails.need_more_info = parcel.readString();
        signDetails.can_add_student_activity = parcel.readInt() == 1;
        Boolean viewStudentDetail = null;
        // Each nullable Boolean is stored as a marker int followed by a value: -1 means null,
        // while a non-negative marker is followed by 1 or 0. For example, the pair 1, 0 gives
        // false and a lone -1 gives null.
        if (parcel.readInt() >= 0) {
            viewStudentDetail = parcel.readInt() == 1;
        }
        signDetails.view_student_detail = viewStudentDetail;
        ArrayList<ActivityBean> studentActivities = null;
        // A size of -1 restores null and 0 an empty list; a size of n reads n ActivityBean objects
        // in order.
        int size = parcel.readInt();
        if (size >= 0) {
            studentActivities = new ArrayList<>(size);
            for (int j = 0; j < size; j++) {
                studentActivities.add(ActivityBean$$Parcelable.read(parcel, parcelContext));
            }
        }
        signDetails.student_activities = studentActivities;
        // Nested objects share parcelContext, so an object referenced twice in one parcel comes
        // back as one instance.
        signDetails.sign = Sign$$Parcelable.read(parcel, parcelContext);
        signDetails.view_config = ViewConfig$$Parcelable.read(parcel, parcelContext);
        Boolean viewStudentMobiles = null;
        if (parcel.readInt() >= 0) {
            viewStudentMobiles = parcel.readInt() == 1;
        }
        signDetails.view_student_mobiles = viewStudentMobiles;
        signDetails.org_name = parcel.readString();
        signDetails.menu = MenuStr$$Parcelable.read(parcel, parcelContext);
        signDetails.ask_for_leave = AskForLeave$$Parcelable.read(parcel, parcelContext);
        Boolean viewLessonDetail = null;
        if (parcel.readInt() >= 0) {
            viewLessonDetail = parcel.readInt() == 1;
        }
        signDetails.view_lesson_detail = viewLessonDetail;
        parcelContext.put(id, signDetails);
        return signDetails;
    }

    public static void write(SignDetails signDetails, Parcel parcel, int flags, IdentityCollection parcelContext) {
        // getKey gives -1 for an object not yet written in this parcel; for any other object only
        // its number is written and its fields are skipped.
        int id = parcelContext.getKey(signDetails);
        if (id != -1) {
            parcel.writeInt(id);
        } else {
            parcel.writeInt(parcelContext.put(signDetails));
            parcel.writeString(signDetails.need_more_info);
            parcel.writeInt(signDetails.can_add_student_activity ? 1 : 0);
            // Null is written as a lone -1, so read must not expect a second int in that case.
            if (signDetails.view_student_detail == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(signDetails.view_student_detail.booleanValue() ? 1 : 0);
            }
            // The list length goes ahead of the elements, with -1 standing for a null list.
            if (signDetails.student_activities == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(signDetails.student_activities.size());
                for (ActivityBean activity : signDetails.student_activities) {
                    ActivityBean$$Parcelable.write(activity, parcel, flags, parcelContext);
                }
            }
            // Sign comes after the activity list and before view_config; any change to this order
            // has to be made in read as well.
            Sign$$Parcelable.write(signDetails.sign, parcel, flags, parcelContext);
            ViewConfig$$Parcelable.write(signDetails.view_config, parcel, flags, parcelContext);
            if (signDetails.view_student_mobiles == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(signDetails.view_student_mobiles.booleanValue() ? 1 : 0);
            }
            parcel.writeString(signDetails.org_name);
            MenuStr$$Parcelable.write(signDetails.menu, parcel, flags, parcelContext);
            AskForLeave$$Parcelable.write(signDetails.ask_for_leave, parcel, flags, parcelContext);
            if (signDetails.view_lesson_detail == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(signDetails.view_lesson_detail.booleanValue() ? 1 : 0);
            }
        }
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int parcelableFlags) {
        write(signDetails$$0, parcel, parcelableFlags, new IdentityCollection());
    }

    @Override
    public SignDetails getParcel() {
        return signDetails$$0;
    }

}
