/*
 * Moves a WillJoinStuList through a Parcel as a key, an element count and each WillJoinStu in
 * turn, all through one shared IdentityCollection. Because of that sharing, repeated elements and
 * their nested students are written in full once. createFromParcel and writeToParcel each start
 * that collection, while the static read and write accept a caller's collection so identities can
 * be shared with surrounding objects.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WillJoinStuList$$Parcelable
    implements Parcelable, ParcelWrapper<WillJoinStuList>
{

    private WillJoinStuList willJoinStuList;
    public static final android.os.Parcelable.Creator<WillJoinStuList$$Parcelable> CREATOR = new Creator<WillJoinStuList$$Parcelable>() {

        @Override
        public WillJoinStuList$$Parcelable createFromParcel(Parcel parcel)
        {
            return new WillJoinStuList$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public WillJoinStuList$$Parcelable[] newArray(int size)
        {
            return new WillJoinStuList$$Parcelable[size];
        }

    }
;

    public WillJoinStuList$$Parcelable(WillJoinStuList willJoinStuList)
    {
        this.willJoinStuList = willJoinStuList;
    }

    public static WillJoinStuList read(Parcel parcel, IdentityCollection identityMap)
    {
        int identity = parcel.readInt();
        WillJoinStuList result;
        if(identityMap.containsKey(identity))
        {
            // already read once: hand back the shared instance
            if(identityMap.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            result = (WillJoinStuList)identityMap.get(identity);
        } else
        {
            // The list object takes its slot before any element is read, matching write, which
            // assigns the list's key before writing its elements.
            int reservation = identityMap.reserve();
            WillJoinStuList willJoinStuList = new WillJoinStuList();
            identityMap.put(reservation, willJoinStuList);
            ArrayList<WillJoinStu> list;
            // The count -1 means null and is distinct from 0, which yields an empty ArrayList.
            int size = parcel.readInt();
            // a negative size stands for a null list
            if(size < 0)
                list = null;
            else
            {
                list = new ArrayList<WillJoinStu>(size);
                // Example: with three elements whose first and third are the same object, write
                // emits the count 3, full records for the first two and only the first's key for
                // the third, and this loop returns that same object at index 0 and index 2.
                for(int i = 0; i < size; i++)
                    list.add(WillJoinStu$$Parcelable.read(parcel, identityMap));

            }
            willJoinStuList.list = list;
            result = willJoinStuList;
            identityMap.put(identity, result);
        }
        return result;
    }

    public static void write(WillJoinStuList willJoinStuList, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        int identity = identityMap.getKey(willJoinStuList);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identityMap.put(willJoinStuList));
            // A null list writes only -1, with nothing after it.
            if(willJoinStuList.list == null)
            {
                parcel.writeInt(-1);
            } else
            {
                // The count precedes the elements so read knows how many records to consume.
                parcel.writeInt(willJoinStuList.list.size());
                for(WillJoinStu willJoinStu : willJoinStuList.list)
                    WillJoinStu$$Parcelable.write(willJoinStu, parcel, flags, identityMap);

            }
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public WillJoinStuList getParcel()
    {
        return willJoinStuList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        write(willJoinStuList, parcel, flags, new IdentityCollection());
    }

}
