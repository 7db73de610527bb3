/*
 * Moves a StuCardDetail through an Android Parcel. Write emits a token, then the twelve fields in
 * a fixed order, and read consumes them in exactly that order. String and object lists are written
 * as a size then their items, with -1 for null. Nested Caculation, Student, Rights,
 * AppointmentClass, BindStream, StudentCard and Refund values go through their own static read and
 * write, all sharing one IdentityCollection per parcel. So if refund is also an element of
 * refunds, the second occurrence is written as a token only, and read hands back the very same
 * Refund instance in both places.
 */
package com.telrera.manban.api.bean;

import android.os.Parcelable;

import com.telrera.manban.api.bean.base.BindStream$$Parcelable;
import com.telrera.manban.api.bean.base.Refund$$Parcelable;
import com.telrera.manban.api.bean.base.Rights$$Parcelable;
import com.telrera.manban.api.bean.base.Student$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StuCardDetail$$Parcelable implements Parcelable, ParcelWrapper<StuCardDetail> {

    /**
     * The wrapped detail is only held and returned, and is written when the Parcel asks for it.
     */
    private StuCardDetail wrapped;

    public StuCardDetail$$Parcelable(StuCardDetail wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public StuCardDetail getParcel() {
        return wrapped;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Each parcel write begins a fresh identity context, so tokens start anew per parcel.
     */
    public void writeToParcel(android.os.Parcel out, int flags) {
        StuCardDetail$$Parcelable.write(wrapped, out, flags, new IdentityCollection());
    }

    public static final Creator<StuCardDetail$$Parcelable> CREATOR = new Creator<StuCardDetail$$Parcelable>() {
        public StuCardDetail$$Parcelable createFromParcel(android.os.Parcel in) {
            // Builds the wrapper around a detail read with its own fresh context; the read must
            // consume the stream in write's order.
            return new StuCardDetail$$Parcelable(StuCardDetail$$Parcelable.read(in, new IdentityCollection()));
        }

        public StuCardDetail$$Parcelable[] newArray(int size) {
            return new StuCardDetail$$Parcelable[size];
        }
    };

    /**
     * Resolves the token first. A known, finished token returns the earlier instance, and a
     * reserved one throws because that instance is mid-build and cannot be shared yet.
     */
    public static StuCardDetail read(android.os.Parcel parcel, IdentityCollection context) {
        int token = parcel.readInt();
        if (context.containsKey(token)) {
            if (context.isReserved(token)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (StuCardDetail) context.get(token);
        }
        // Storing the empty instance under the reserved id before reading fields means nested
        // reads run with this object's reservation already held.
        int mId = context.reserve();
        StuCardDetail instance = new StuCardDetail();
        context.put(mId, instance);
        java.util.List buttons$$0;
        // For example, -1 gives a null buttons list, 0 gives an empty one, and 3 reads three
        // strings.
        int list$$0 = parcel.readInt();
        if (list$$0 < 0) {
            buttons$$0 = null;
        } else {
            buttons$$0 = new java.util.ArrayList<java.lang.String>(list$$0);
            for (int collectionItem$$0 = 0; collectionItem$$0 < list$$0; collectionItem$$0++) {
                buttons$$0.add(parcel.readString());
            }
        }
        instance.buttons = buttons$$0;
        // Nested reads follow write's order: caculation, then student, then the count.
        instance.caculation = Caculation$$Parcelable.read(parcel, context);
        instance.student = Student$$Parcelable.read(parcel, context);
        // A negative marker means null. Otherwise the count is in the next int, so 1,4 gives 4 and
        // -1 gives null.
        instance.refunds_count = parcel.readInt() < 0 ? null : parcel.readInt();
        java.util.List rights$$0;
        int list$$1 = parcel.readInt();
        if (list$$1 < 0) {
            rights$$0 = null;
        } else {
            // Capacity is set from the stored size. Each Rights element is read through the shared
            // context, so an element also present in order_rights returns as the same object.
            rights$$0 = new java.util.ArrayList<com.telrera.manban.api.bean.base.Rights>(list$$1);
            for (int collectionItem$$1 = 0; collectionItem$$1 < list$$1; collectionItem$$1++) {
                rights$$0.add(Rights$$Parcelable.read(parcel, context));
            }
        }
        instance.rights = rights$$0;
        java.util.List appointment_classes$$0;
        int list$$2 = parcel.readInt();
        if (list$$2 < 0) {
            appointment_classes$$0 = null;
        } else {
            appointment_classes$$0 = new java.util.ArrayList<com.telrera.manban.api.bean.AppointmentClass>(list$$2);
            for (int collectionItem$$2 = 0; collectionItem$$2 < list$$2; collectionItem$$2++) {
                appointment_classes$$0.add(AppointmentClass$$Parcelable.read(parcel, context));
            }
        }
        instance.appointment_classes = appointment_classes$$0;
        java.util.List more_menu$$0;
        int list$$3 = parcel.readInt();
        if (list$$3 < 0) {
            more_menu$$0 = null;
        } else {
            more_menu$$0 = new java.util.ArrayList<java.lang.String>(list$$3);
            for (int collectionItem$$3 = 0; collectionItem$$3 < list$$3; collectionItem$$3++) {
                more_menu$$0.add(parcel.readString());
            }
        }
        instance.more_menu = more_menu$$0;
        java.util.List order_rights$$0;
        int list$$4 = parcel.readInt();
        if (list$$4 < 0) {
            order_rights$$0 = null;
        } else {
            order_rights$$0 = new java.util.ArrayList<com.telrera.manban.api.bean.base.Rights>(list$$4);
            for (int collectionItem$$4 = 0; collectionItem$$4 < list$$4; collectionItem$$4++) {
                order_rights$$0.add(Rights$$Parcelable.read(parcel, context));
            }
        }
        instance.order_rights = order_rights$$0;
        java.util.List bind_streams$$0;
        int list$$5 = parcel.readInt();
        if (list$$5 < 0) {
            bind_streams$$0 = null;
        } else {
            bind_streams$$0 = new java.util.ArrayList<com.telrera.manban.api.bean.base.BindStream>(list$$5);
            for (int collectionItem$$5 = 0; collectionItem$$5 < list$$5; collectionItem$$5++) {
                bind_streams$$0.add(BindStream$$Parcelable.read(parcel, context));
            }
        }
        instance.bind_streams = bind_streams$$0;
        // The single student_card and refund come between bind_streams and the refunds list,
        // matching write.
        instance.student_card = StudentCard$$Parcelable.read(parcel, context);
        instance.refund = Refund$$Parcelable.read(parcel, context);
        java.util.List refunds$$0;
        int list$$6 = parcel.readInt();
        if (list$$6 < 0) {
            refunds$$0 = null;
        } else {
            refunds$$0 = new java.util.ArrayList<com.telrera.manban.api.bean.base.Refund>(list$$6);
            for (int collectionItem$$6 = 0; collectionItem$$6 < list$$6; collectionItem$$6++) {
                refunds$$0.add(Refund$$Parcelable.read(parcel, context));
            }
        }
        instance.refunds = refunds$$0;
        // The instance is recorded under the stream's token only after all fields are read.
        context.put(token, instance);
        return instance;
    }

    /**
     * Writes the object's existing token alone if it was already written in this context.
     * Otherwise a new token is followed by every field.
     */
    public static void write(StuCardDetail stuCardDetail, android.os.Parcel parcel, int flags, IdentityCollection context) {
        int token = context.getKey(stuCardDetail);
        if (token != -1) {
            parcel.writeInt(token);
            return;
        }
        // put hands out the new token for this object, and read looks it up when a back-reference
        // appears later.
        parcel.writeInt(context.put(stuCardDetail));
        if (stuCardDetail.buttons == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(stuCardDetail.buttons.size());
            for (java.lang.String stringItem$$0 : stuCardDetail.buttons) {
                parcel.writeString(stringItem$$0);
            }
        }
        // Nested writers receive the same context, so shared objects are written once.
        Caculation$$Parcelable.write(stuCardDetail.caculation, parcel, flags, context);
        Student$$Parcelable.write(stuCardDetail.student, parcel, flags, context);
        // The boxed count takes either one int (-1 for null) or two ints (1 then the value). For
        // example, 7 is written as 1,7.
        if (stuCardDetail.refunds_count == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(stuCardDetail.refunds_count);
        }
        // A null list is written as -1, while a list of two Rights is written as 2 followed by
        // each Rights' own token and fields.
        if (stuCardDetail.rights == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(stuCardDetail.rights.size());
            for (com.telrera.manban.api.bean.base.Rights rightsItem$$0 : stuCardDetail.rights) {
                Rights$$Parcelable.write(rightsItem$$0, parcel, flags, context);
            }
        }
        if (stuCardDetail.appointment_classes == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(stuCardDetail.appointment_classes.size());
            for (com.telrera.manban.api.bean.AppointmentClass appointmentClassItem$$0 : stuCardDetail.appointment_classes) {
                AppointmentClass$$Parcelable.write(appointmentClassItem$$0, parcel, flags, context);
            }
        }
        if (stuCardDetail.more_menu == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(stuCardDetail.more_menu.size());
            for (java.lang.String stringItem$$1 : stuCardDetail.more_menu) {
                parcel.writeString(stringItem$$1);
            }
        }
        if (stuCardDetail.order_rights == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(stuCardDetail.order_rights.size());
            for (com.telrera.manban.api.bean.base.Rights rightsItem$$1 : stuCardDetail.order_rights) {
                Rights$$Parcelable.write(rightsItem$$1, parcel, flags, context);
            }
        }
        if (stuCardDetail.bind_streams == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(stuCardDetail.bind_streams.size());
            for (com.telrera.manban.api.bean.base.BindStream bindStreamItem$$0 : stuCardDetail.bind_streams) {
                BindStream$$Parcelable.write(bindStreamItem$$0, parcel, flags, context);
            }
        }
        StudentCard$$Parcelable.write(stuCardDetail.student_card, parcel, flags, context);
        // If this refund is also in refunds, the list entry below is written as its token only.
        Refund$$Parcelable.write(stuCardDetail.refund, parcel, flags, context);
        if (stuCardDetail.refunds == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(stuCardDetail.refunds.size());
            for (com.telrera.manban.api.bean.base.Refund refundItem$$0 : stuCardDetail.refunds) {
                Refund$$Parcelable.write(refundItem$$0, parcel, flags, context);
            }
        }
    }
}
