/*
 * Wraps a ForTempBindClass so Android's Parcelable mechanism can carry it, using the Parceler
 * runtime. writeToParcel and CREATOR each start one IdentityCollection and hand it to the static
 * write or read. That collection is passed on to MClass$$Parcelable, so an instance met twice in
 * one object graph is written once and afterwards referenced by its key. read must consume values
 * in exactly the order write emits them: identity key, remain_desc, the nested MClass, then
 * org_name.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.MClass$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ForTempBindClass$$Parcelable
    implements Parcelable, ParcelWrapper<ForTempBindClass>
{

    /**
     * The instance being parceled, or the one rebuilt by CREATOR; getParcel returns it unchanged.
     */
    private ForTempBindClass wrapped;
    public static final android.os.Parcelable.Creator<ForTempBindClass$$Parcelable> CREATOR = new android.os.Parcelable.Creator<ForTempBindClass$$Parcelable>() {

        @Override
        public ForTempBindClass$$Parcelable createFromParcel(Parcel parcel)
        {
            // Each unparcel gets its own IdentityCollection, so identity keys only tie objects
            // together within one parcel.
            return new ForTempBindClass$$Parcelable(ForTempBindClass$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public ForTempBindClass$$Parcelable[] newArray(int size)
        {
            return new ForTempBindClass$$Parcelable[size];
        }

    }
;

    public ForTempBindClass$$Parcelable(ForTempBindClass fortempbindclass)
    {
        wrapped = fortempbindclass;
    }

    public static ForTempBindClass read(Parcel parcel, IdentityCollection identitycollection)
    {
        int identity = parcel.readInt();
        // An identity seen before refers to an instance that was already read
        if (identitycollection.containsKey(identity))
        {
            if (identitycollection.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (ForTempBindClass)identitycollection.get(identity);
            }
        } else
        {
            // The new instance is stored under a fresh reservation before its nested MClass is
            // read, so a reference back to it from inside that subtree resolves to this object
            // instead of recursing.
            int reservation = identitycollection.reserve();
            ForTempBindClass fortempbindclass = new ForTempBindClass();
            identitycollection.put(reservation, fortempbindclass);
            fortempbindclass.remain_desc = parcel.readString();
            fortempbindclass.mClass = MClass$$Parcelable.read(parcel, identitycollection);
            fortempbindclass.org_name = parcel.readString();
            // Also stored under the key read from the stream, which is the key that later
            // references to this object in the same parcel carry.
            identitycollection.put(identity, fortempbindclass);
            return fortempbindclass;
        }
    }

    public static void write(ForTempBindClass fortempbindclass, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // The collection is shared by every nested write for this parcel, so an instance already
        // written here is found by key.
        int identity = identitycollection.getKey(fortempbindclass);
        // -1 means the instance has not been written yet
        if (identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            // put registers the instance and returns its new key. The key goes ahead of the fields
            // so read can register the object before descending into mClass.
            parcel.writeInt(identitycollection.put(fortempbindclass));
            parcel.writeString(fortempbindclass.remain_desc);
            MClass$$Parcelable.write(fortempbindclass.mClass, parcel, flags, identitycollection);
            parcel.writeString(fortempbindclass.org_name);
        }
    }

    @Override
    public int describeContents()
    {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public ForTempBindClass getParcel()
    {
        return wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // A fresh collection per top-level write; the nested MClass write reuses it.
        write(wrapped, parcel, flags, new IdentityCollection());
    }

}
