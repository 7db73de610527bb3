/*
 * Moves a WillJoinStu through a Parcel as a key followed by action_time as a long, action_id and
 * stream_id as ints, and the student. Student$$Parcelable handles the student with the same
 * IdentityCollection. write reduces an instance already seen in this parcel to its key. read
 * returns the stored instance for a known key, and otherwise builds and fills a new one in exactly
 * the order write produced.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.base.Student$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WillJoinStu$$Parcelable
    implements Parcelable, ParcelWrapper<WillJoinStu>
{

    private WillJoinStu willJoinStu;
    public static final android.os.Parcelable.Creator<WillJoinStu$$Parcelable> CREATOR = new Creator<WillJoinStu$$Parcelable>() {

        @Override
        public WillJoinStu$$Parcelable createFromParcel(Parcel parcel)
        {
            return new WillJoinStu$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public WillJoinStu$$Parcelable[] newArray(int size)
        {
            return new WillJoinStu$$Parcelable[size];
        }

    }
;

    public WillJoinStu$$Parcelable(WillJoinStu willJoinStu)
    {
        this.willJoinStu = willJoinStu;
    }

    public static WillJoinStu read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        WillJoinStu result;
        if(identityMap.containsKey(identity))
        {
            // already read once: hand back the shared instance
            if(identityMap.isReserved(identity))
            {
                // Thrown when the key names a slot that was reserved but not yet filled with a
                // finished object.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            result = (WillJoinStu)identityMap.get(identity);
        } else
        {
            // Reserved before the nested student is read, matching write, which assigns this
            // object's key before writing the student.
            int reservation = identityMap.reserve();
            WillJoinStu willJoinStu = new WillJoinStu();
            identityMap.put(reservation, willJoinStu);
            // readLong matches writeLong; reading the time with any other width would shift
            // action_id, stream_id and the student.
            willJoinStu.action_time = parcel.readLong();
            willJoinStu.action_id = parcel.readInt();
            willJoinStu.stream_id = parcel.readInt();
            willJoinStu.student = Student$$Parcelable.read(parcel, identityMap);
            result = willJoinStu;
            identityMap.put(identity, result);
        }
        return result;
    }

    public static void write(WillJoinStu willJoinStu, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // -1 means the instance has not been written yet in this parcel; any other value is its
        // key, and only that key is written.
        int identity = identityMap.getKey(willJoinStu);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identityMap.put(willJoinStu));
            parcel.writeLong(willJoinStu.action_time);
            parcel.writeInt(willJoinStu.action_id);
            parcel.writeInt(willJoinStu.stream_id);
            Student$$Parcelable.write(willJoinStu.student, parcel, flags, identityMap);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public WillJoinStu getParcel()
    {
        return willJoinStu;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // A fresh collection per call limits identity sharing to this one parcel.
        write(willJoinStu, parcel, flags, new IdentityCollection());
    }

}
