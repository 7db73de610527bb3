package com.telrera.manban.api.bean.base;

/**
 * Carries an IncomeStatisticsTrend across an Android Parcel and rebuilds it. It holds three
 * Coordinate lists, by week, by day and by month, each written as a count and then elements
 * through Coordinate's wrapper. One IdentityCollection is shared with the nested writes and reads,
 * so a Coordinate reused across lists is stored once. read must take the lists in the same week,
 * day, month order that write uses.
 */
public class IncomeStatisticsTrend$$Parcelable
    implements android.os.Parcelable,
        org.parceler.ParcelWrapper<com.telrera.manban.api.bean.base.IncomeStatisticsTrend>
{

    private com.telrera.manban.api.bean.base.IncomeStatisticsTrend incomeStatisticsTrend$$0;

    public IncomeStatisticsTrend$$Parcelable(com.telrera.manban.api.bean.base.IncomeStatisticsTrend incomeStatisticsTrend) {
        incomeStatisticsTrend$$0 = incomeStatisticsTrend;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // Starts an empty collection for a top-level write; an enclosing wrapper instead calls the
        // static write with its own collection.
        write(incomeStatisticsTrend$$0, parcel, flags, new org.parceler.IdentityCollection());
    }

    /**
     * Similar to writeToParcel(Parcel, int) but runs the operation on another instance.
     * @param incomeStatisticsTrend - The instance to write into the parcel.
     * @param parcel - The parcel to write into.
     * @param flags - Flags as given to writeToParcel.
     * @param identityMap - Context to keep track of what's already written.
     */
    public static void write(com.telrera.manban.api.bean.base.IncomeStatisticsTrend incomeStatisticsTrend, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // A key other than -1 means the trend was already written in this parcel, so a single int
        // replaces the whole record.
        int identity = identityMap.getKey(incomeStatisticsTrend);
        if ((identity) != (-1)) {
            parcel.writeInt(identity);
        } else {
            // Writes the key put assigns, so the reader can register the rebuilt object under the
            // same number.
            parcel.writeInt(identityMap.put(incomeStatisticsTrend));
            // -1 marks a null list. Otherwise the size comes first: two weekly points write 2 and
            // then two Coordinate records.
            if ((incomeStatisticsTrend.by_week) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(incomeStatisticsTrend.by_week.size());
                java.util.Iterator<com.telrera.manban.api.bean.base.Coordinate> iter$$0 = incomeStatisticsTrend.by_week.iterator();
                while (iter$$0.hasNext()) {
                    // Passing the same identityMap lets a Coordinate that also appears in by_day
                    // or by_month be written once and referenced afterwards.
                    com.telrera.manban.api.bean.base.Coordinate$$Parcelable.write( iter$$0.next(), parcel, flags, identityMap);
                }
            }
            if ((incomeStatisticsTrend.by_day) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(incomeStatisticsTrend.by_day.size());
                java.util.Iterator<com.telrera.manban.api.bean.base.Coordinate> iter$$1 = incomeStatisticsTrend.by_day.iterator();
                while (iter$$1.hasNext()) {
                    com.telrera.manban.api.bean.base.Coordinate$$Parcelable.write( iter$$1.next(), parcel, flags, identityMap);
                }
            }
            if ((incomeStatisticsTrend.by_month) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(incomeStatisticsTrend.by_month.size());
                java.util.Iterator<com.telrera.manban.api.bean.base.Coordinate> iter$$2 = incomeStatisticsTrend.by_month.iterator();
                while (iter$$2.hasNext()) {
                    com.telrera.manban.api.bean.base.Coordinate$$Parcelable.write( iter$$2.next(), parcel, flags, identityMap);
                }
            }
        }
    }

    @Override
    public com.telrera.manban.api.bean.base.IncomeStatisticsTrend getParcel() {
        return incomeStatisticsTrend$$0;
    }

    public static final Creator<IncomeStatisticsTrend$$Parcelable> CREATOR = new Creator<IncomeStatisticsTrend$$Parcelable>() {


        @Override
        public IncomeStatisticsTrend$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // An empty collection per createFromParcel keeps identity numbers scoped to this one
            // parcel.
            return new IncomeStatisticsTrend$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public IncomeStatisticsTrend$$Parcelable[] newArray(int size) {
            return new IncomeStatisticsTrend$$Parcelable[size];
        }
    };

    /**
     * Similar to Parcelable's CREATOR but with the context necessary to avoid problems with recursion.
     */
    public static com.telrera.manban.api.bean.base.IncomeStatisticsTrend read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        int identity = parcel.readInt();
        com.telrera.manban.api.bean.base.IncomeStatisticsTrend incomeStatisticsTrend;
        if (identityMap.containsKey(identity)) {
            // A known key marked reserved ends the read with ParcelerRuntimeException; any other
            // known key returns the existing instance.
            if (identityMap.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                );
            }
            return identityMap.get(identity);
        } else {
            int reservation = identityMap.reserve();
            incomeStatisticsTrend = new com.telrera.manban.api.bean.base.IncomeStatisticsTrend();
            // Registering the empty object before the lists are read lets any nested
            // back-reference to it resolve.
            identityMap.put(reservation, incomeStatisticsTrend);
            int count$$1 = parcel.readInt();
            java.util.List<com.telrera.manban.api.bean.base.Coordinate> list$$1;
            // A negative count gives null and zero gives an empty ArrayList, matching what write
            // recorded.
            if ((count$$1) < (0)) {
                list$$1 = null;
            } else {
                list$$1 = new java.util.ArrayList<com.telrera.manban.api.bean.base.Coordinate>(count$$1);
                for (int i$$1 = 0; i$$1 < count$$1; i$$1++) {
                    // Each element is read with the same identityMap, so a back-reference to an
                    // earlier Coordinate returns that same object.
                    list$$1.add(com.telrera.manban.api.bean.base.Coordinate$$Parcelable.read(parcel,  identityMap));
                }
            }
            incomeStatisticsTrend.by_week = list$$1;
            // by_day's count follows directly after the last by_week element; reading out of order
            // would misalign every later value.
            int count$$2 = parcel.readInt();
            java.util.List<com.telrera.manban.api.bean.base.Coordinate> list$$2;
            if ((count$$2) < (0)) {
                list$$2 = null;
            } else {
                list$$2 = new java.util.ArrayList<com.telrera.manban.api.bean.base.Coordinate>(count$$2);
                for (int i$$2 = 0; i$$2 < count$$2; i$$2++) {
                    list$$2.add(com.telrera.manban.api.bean.base.Coordinate$$Parcelable.read(parcel,  identityMap));
                }
            }
            incomeStatisticsTrend.by_day = list$$2;
            int count$$3 = parcel.readInt();
            java.util.List<com.telrera.manban.api.bean.base.Coordinate> list$$3;
            if ((count$$3) < (0)) {
                list$$3 = null;
            } else {
                list$$3 = new java.util.ArrayList<com.telrera.manban.api.bean.base.Coordinate>(count$$3);
                for (int i$$3 = 0; i$$3 < count$$3; i$$3++) {
                    list$$3.add(com.telrera.manban.api.bean.base.Coordinate$$Parcelable.read(parcel,  identityMap));
                }
            }
            incomeStatisticsTrend.by_month = list$$3;
            // Registers the finished object under the identity read first, so later references to
            // that number return it.
            identityMap.put(identity, incomeStatisticsTrend);
        }
        return incomeStatisticsTrend;
    }

}
