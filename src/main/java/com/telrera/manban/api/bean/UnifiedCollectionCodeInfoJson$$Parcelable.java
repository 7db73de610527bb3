/*
 * Moves an UnifiedCollectionCodeInfoJson through a Parcel. The record is a key, then birthday and
 * student_name, then the amount, then six more strings, then the age. The static write and read
 * share one IdentityCollection, which also goes to FormatBigDecimal$$Parcelable for amount, so a
 * repeated object is written once and afterwards only by key. This parcel order differs from the
 * field declaration order, and read must follow write exactly or every later field shifts.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.FormatBigDecimal$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UnifiedCollectionCodeInfoJson$$Parcelable
    implements Parcelable, ParcelWrapper<UnifiedCollectionCodeInfoJson>
{

    private UnifiedCollectionCodeInfoJson unifiedCollectionCodeInfoJson;
    public static final android.os.Parcelable.Creator<UnifiedCollectionCodeInfoJson$$Parcelable> CREATOR = new Creator<UnifiedCollectionCodeInfoJson$$Parcelable>() {

        @Override
        public UnifiedCollectionCodeInfoJson$$Parcelable createFromParcel(Parcel parcel)
        {
            return new UnifiedCollectionCodeInfoJson$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public UnifiedCollectionCodeInfoJson$$Parcelable[] newArray(int size)
        {
            return new UnifiedCollectionCodeInfoJson$$Parcelable[size];
        }

    }
;

    public UnifiedCollectionCodeInfoJson$$Parcelable(UnifiedCollectionCodeInfoJson unifiedCollectionCodeInfoJson)
    {
        this.unifiedCollectionCodeInfoJson = unifiedCollectionCodeInfoJson;
    }

    public static UnifiedCollectionCodeInfoJson read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        UnifiedCollectionCodeInfoJson result;
        if(identityMap.containsKey(identity))
        {
            // already read once: hand back the shared instance
            if(identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            result = (UnifiedCollectionCodeInfoJson)identityMap.get(identity);
        } else
        {
            int reservation = identityMap.reserve();
            UnifiedCollectionCodeInfoJson unifiedCollectionCodeInfoJson = new UnifiedCollectionCodeInfoJson();
            // Registered before any field is read, matching write, which assigns the key before
            // writing the amount's nested record.
            identityMap.put(reservation, unifiedCollectionCodeInfoJson);
            // readString returns null for a string that writeString wrote as null, so empty text
            // fields survive as null.
            unifiedCollectionCodeInfoJson.birthday = parcel.readString();
            unifiedCollectionCodeInfoJson.student_name = parcel.readString();
            // The amount sits between student_name and address in the stream, so moving it on only
            // one side misreads all the fields that follow.
            unifiedCollectionCodeInfoJson.amount = FormatBigDecimal$$Parcelable.read(parcel, identityMap);
            unifiedCollectionCodeInfoJson.address = parcel.readString();
            unifiedCollectionCodeInfoJson.school = parcel.readString();
            unifiedCollectionCodeInfoJson.sex = parcel.readString();
            unifiedCollectionCodeInfoJson.grade = parcel.readString();
            unifiedCollectionCodeInfoJson.description = parcel.readString();
            unifiedCollectionCodeInfoJson.student_mobile = parcel.readString();
            // a negative marker stands for a null age
            java.lang.Integer age;
            // The first int is only a marker; when it is not negative, a second int holds the
            // value. Example: age 12 arrives as 1 then 12 and is read back as 12, while a null age
            // arrives as -1 alone.
            if(parcel.readInt() < 0)
                age = null;
            else
                age = Integer.valueOf(parcel.readInt());
            unifiedCollectionCodeInfoJson.age = age;
            result = unifiedCollectionCodeInfoJson;
            // Stored under the key read from the parcel so later references to it in this parcel
            // resolve to this object.
            identityMap.put(identity, result);
        }
        return result;
    }

    public static void write(UnifiedCollectionCodeInfoJson unifiedCollectionCodeInfoJson, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        int identity = identityMap.getKey(unifiedCollectionCodeInfoJson);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identityMap.put(unifiedCollectionCodeInfoJson));
            parcel.writeString(unifiedCollectionCodeInfoJson.birthday);
            parcel.writeString(unifiedCollectionCodeInfoJson.student_name);
            FormatBigDecimal$$Parcelable.write(unifiedCollectionCodeInfoJson.amount, parcel, flags, identityMap);
            parcel.writeString(unifiedCollectionCodeInfoJson.address);
            parcel.writeString(unifiedCollectionCodeInfoJson.school);
            parcel.writeString(unifiedCollectionCodeInfoJson.sex);
            parcel.writeString(unifiedCollectionCodeInfoJson.grade);
            parcel.writeString(unifiedCollectionCodeInfoJson.description);
            parcel.writeString(unifiedCollectionCodeInfoJson.student_mobile);
            // Any non-null age, including 0 or a negative value, is written after the marker 1, so
            // it cannot be mistaken for the null marker -1.
            if(unifiedCollectionCodeInfoJson.age == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(unifiedCollectionCodeInfoJson.age.intValue());
            }
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public UnifiedCollectionCodeInfoJson getParcel()
    {
        return unifiedCollectionCodeInfoJson;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // Each call starts a new collection, so keys written here are meaningful only within this
        // parcel.
        write(unifiedCollectionCodeInfoJson, parcel, flags, new IdentityCollection());
    }

}
