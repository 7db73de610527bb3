/*
 * Flattens a CreateStudentCardWithCard into an Android Parcel and rebuilds it, so the object can
 * travel as a Parcelable. writeToParcel and the CREATOR each start a fresh IdentityCollection and
 * pass to the static write and read; nested wrappers are called with that same collection. Every
 * record begins with an int identity key, so an object already seen in the same parcel is written
 * as its key alone and read back as the same instance. Nullable scalars carry a -1/1 presence
 * flag, the list carries its size or -1, and item travels as Gson JSON text.
 */
package com.telrera.manban.api.body.student_order;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import com.telrera.manban.api.bean.StudentCard$$Parcelable;
import com.telrera.manban.api.bean.base.BindStream;
import com.telrera.manban.api.bean.base.BindStream$$Parcelable;
import com.telrera.manban.api.bean.base.FormatBigDecimal;
import com.telrera.manban.api.bean.base.FormatBigDecimal$$Parcelable;
import com.telrera.manban.api.bean.contract.Contract$$Parcelable;
import java.util.ArrayList;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for CreateStudentCardWithCard. read must consume exactly what write produces, field by field.
 */
public class CreateStudentCardWithCard$$Parcelable
    implements Parcelable, ParcelWrapper<CreateStudentCardWithCard>
{

    /**
     * The wrapped object, written by writeToParcel and returned by getParcel.
     */
    private CreateStudentCardWithCard createStudentCardWithCard$$0;

    public final static Parcelable.Creator<CreateStudentCardWithCard$$Parcelable> CREATOR = new Parcelable.Creator<CreateStudentCardWithCard$$Parcelable>() {

        @Override
        public CreateStudentCardWithCard$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level parcel gets a new collection, so keys from one parcel never match
            // objects from another.
            return new CreateStudentCardWithCard$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public CreateStudentCardWithCard$$Parcelable[] newArray(int size) {
            return new CreateStudentCardWithCard$$Parcelable[size];
        }
    };

    public CreateStudentCardWithCard$$Parcelable(CreateStudentCardWithCard value) {
        createStudentCardWithCard$$0 = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(createStudentCardWithCard$$0, parcel, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        // 0: the written data holds no file descriptors.
        return 0;
    }

    /**
     * Writes the fields in a fixed order that read mirrors. Adding, removing or reordering a field
     * here needs the same change in read, or every later field is taken from the wrong position.
     */
    public static void write(CreateStudentCardWithCard value, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(value);
        // value was already written earlier in this parcel, so only its key goes out and read
        // returns the earlier instance.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers value and returns its new key, which prefixes the full record.
            parcel.writeInt(identityMap.put(value));
            // The enum is written by its constant name, and a null enum becomes a null string.
            parcel.writeString(value.achievement_type == null ? null : value.achievement_type.name());
            // Presence flag: -1 for null, otherwise 1 followed by the value. For example, days =
            // 30 writes 1, 30.
            if (value.days == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.days);
            }
            parcel.writeString(value.expire_date);
            if (value.free_days == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.free_days);
            }
            if (value.free_lesson_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.free_lesson_count);
            }
            if (value.lesson_count == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(value.lesson_count);
            }
            if (value.need_allocation == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                // The Boolean becomes ints, so true writes 1, 1, false writes 1, 0 and null writes
                // -1.
                parcel.writeInt(value.need_allocation ? 1 : 0);
            }
            parcel.writeString(value.title);
            parcel.writeString(value.type);
            parcel.writeString(value.create_time);
            // item is written as its Gson JSON text rather than field by field, and read parses it
            // back into a new CreateStudentCard.
            parcel.writeString(value.item == null ? null : new Gson().toJson(value.item));
            parcel.writeString(value.start_date);
            if (value.yuan == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                FormatBigDecimal$$Parcelable.write(value.yuan, parcel, flags, identityMap);
            }
            // writeBoolean uses the same -1/1 flag and 1/0 value as need_allocation above.
            writeBoolean(value.already_allocation, parcel);
            writeBoolean(value.can_allocation, parcel);
            writeBoolean(value.can_change_discount, parcel);
            writeBoolean(value.show_initiate_contract, parcel);
            // contract and student_card get no flag here, so their own wrappers' write and read
            // must agree on how a null is marked.
            Contract$$Parcelable.write(value.contract, parcel, flags, identityMap);
            StudentCard$$Parcelable.write(value.student_card, parcel, flags, identityMap);
            // -1 marks a null list and any size, including 0, marks a list, so an empty list reads
            // back empty rather than null. A list of two writes 2 and then two BindStream records.
            if (value.bind_streams == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(value.bind_streams.size());
                for (BindStream bindStream : value.bind_streams) {
                    BindStream$$Parcelable.write(bindStream, parcel, flags, identityMap);
                }
            }
        }
    }

    private static void writeBoolean(Boolean value, Parcel parcel) {
        if (value == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(value ? 1 : 0);
        }
    }

    private static Boolean readBoolean(Parcel parcel) {
        // The flag is read first, and the second int is read only when the flag is not negative; 1
        // gives true and any other value gives false.
        return parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
    }

    public static CreateStudentCardWithCard read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known key refers to an instance already rebuilt from this parcel.
        if (identityMap.containsKey(identity)) {
            // A key that is still reserved belongs to an object whose read has not finished, so it
            // cannot be handed out.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // The new instance is registered before its fields are read, so nested records that refer
        // back to it can resolve it.
        int reservation = identityMap.reserve();
        CreateStudentCardWithCard value = new CreateStudentCardWithCard();
        identityMap.put(reservation, value);
        String achievementTypeName = parcel.readString();
        // valueOf throws IllegalArgumentException when the name has no matching AchievementType
        // constant.
        value.achievement_type = achievementTypeName == null ? null : AchievementType.valueOf(achievementTypeName);
        // The flag is read first and the value only when the flag is 0 or more, so a -1 flag
        // consumes nothing further.
        value.days = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.expire_date = parcel.readString();
        value.free_days = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.free_lesson_count = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.lesson_count = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        value.need_allocation = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        value.title = parcel.readString();
        value.type = parcel.readString();
        value.create_time = parcel.readString();
        String itemJson = parcel.readString();
        value.item = itemJson == null ? null : new Gson().fromJson(itemJson, CreateStudentCard.class);
        value.start_date = parcel.readString();
        // The flag is consumed here, and the FormatBigDecimal record is read only when the flag
        // was 1.
        value.yuan = parcel.readInt() < 0 ? null : FormatBigDecimal$$Parcelable.read(parcel, identityMap);
        value.already_allocation = readBoolean(parcel);
        value.can_allocation = readBoolean(parcel);
        value.can_change_discount = readBoolean(parcel);
        value.show_initiate_contract = readBoolean(parcel);
        value.contract = Contract$$Parcelable.read(parcel, identityMap);
        value.student_card = StudentCard$$Parcelable.read(parcel, identityMap);
        int bindStreamCount = parcel.readInt();
        // A negative count leaves bind_streams null.
        if (bindStreamCount >= 0) {
            value.bind_streams = new ArrayList<BindStream>(bindStreamCount);
            for (int i = 0; i < bindStreamCount; i++) {
                value.bind_streams.add(BindStream$$Parcelable.read(parcel, identityMap));
            }
        }
        // Maps the key read from the parcel to the finished object for later back-references in
        // the same parcel.
        identityMap.put(identity, value);
        return value;
    }

    @Override
    public CreateStudentCardWithCard getParcel() {
        return createStudentCardWithCard$$0;
    }
}
