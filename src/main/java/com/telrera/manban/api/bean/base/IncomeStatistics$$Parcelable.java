package com.telrera.manban.api.bean.base;

/**
 * Carries an IncomeStatistics graph across an Android Parcel, including its two SalesAchievement
 * lists, the nested trend and the Coordinate list. write and read pass one IdentityCollection down
 * to the nested wrappers, so an object that appears more than once is written in full only the
 * first time and comes back as one shared instance. Lists are stored as a count followed by
 * elements, with -1 for null. Reading must follow the write order exactly: achievements, month,
 * commission, trend, then card income.
 */
public class IncomeStatistics$$Parcelable
    implements android.os.Parcelable,
        org.parceler.ParcelWrapper<com.telrera.manban.api.bean.base.IncomeStatistics>
{

    private com.telrera.manban.api.bean.base.IncomeStatistics incomeStatistics$$0;

    public IncomeStatistics$$Parcelable(com.telrera.manban.api.bean.base.IncomeStatistics incomeStatistics) {
        incomeStatistics$$0 = incomeStatistics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(incomeStatistics$$0, parcel, flags, new org.parceler.IdentityCollection());
    }

    /**
     * Similar to writeToParcel(Parcel, int) but runs the operation on another instance.
     * @param incomeStatistics - The instance to write into the parcel.
     * @param parcel - The parcel to write into.
     * @param flags - Flags as given to writeToParcel.
     * @param identityMap - Context to keep track of what's already written.
     */
    public static void write(com.telrera.manban.api.bean.base.IncomeStatistics incomeStatistics, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // -1 means this instance is new to the collection; any other key is written on its own as
        // a back-reference to the earlier record.
        int identity = identityMap.getKey(incomeStatistics);
        if ((identity) != (-1)) {
            parcel.writeInt(identity);
        } else {
            // put returns the key assigned to this instance. It goes first so read can register
            // the object under that number.
            parcel.writeInt(identityMap.put(incomeStatistics));
            // A null list writes -1; otherwise the size comes first. For example, three
            // achievements write 3 followed by three records, and an empty list writes just 0.
            if ((incomeStatistics.sales_achievement) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(incomeStatistics.sales_achievement.size());
                java.util.Iterator<com.telrera.manban.api.bean.SalesAchievement> iter$$0 = incomeStatistics.sales_achievement.iterator();
                while (iter$$0.hasNext()) {
                    // Each element goes through SalesAchievement's own write with the shared
                    // identityMap, so an item in both lists is written in full once and as a key
                    // the second time.
                    com.telrera.manban.api.bean.SalesAchievement$$Parcelable.write( iter$$0.next(), parcel, flags, identityMap);
                }
            }
            parcel.writeString(incomeStatistics.month);
            if ((incomeStatistics.sales_commission) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(incomeStatistics.sales_commission.size());
                java.util.Iterator<com.telrera.manban.api.bean.SalesAchievement> iter$$1 = incomeStatistics.sales_commission.iterator();
                while (iter$$1.hasNext()) {
                    com.telrera.manban.api.bean.SalesAchievement$$Parcelable.write( iter$$1.next(), parcel, flags, identityMap);
                }
            }
            // The nested trend shares identityMap as well; its record sits between
            // sales_commission and income_by_card, and read takes it from the same place.
            com.telrera.manban.api.bean.base.IncomeStatisticsTrend$$Parcelable.write(incomeStatistics.income_trend, parcel, flags, identityMap);
            if ((incomeStatistics.income_by_card) == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(incomeStatistics.income_by_card.size());
                java.util.Iterator<com.telrera.manban.api.bean.base.Coordinate> iter$$2 = incomeStatistics.income_by_card.iterator();
                while (iter$$2.hasNext()) {
                    com.telrera.manban.api.bean.base.Coordinate$$Parcelable.write( iter$$2.next(), parcel, flags, identityMap);
                }
            }
        }
    }

    @Override
    public com.telrera.manban.api.bean.base.IncomeStatistics getParcel() {
        return incomeStatistics$$0;
    }

    public static final Creator<IncomeStatistics$$Parcelable> CREATOR = new Creator<IncomeStatistics$$Parcelable>() {


        @Override
        public IncomeStatistics$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each top-level unparcel starts an empty collection, so keys from one parcel never
            // resolve against another.
            return new IncomeStatistics$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public IncomeStatistics$$Parcelable[] newArray(int size) {
            return new IncomeStatistics$$Parcelable[size];
        }
    };

    /**
     * Similar to Parcelable's CREATOR but with the context necessary to avoid problems with recursion.
     */
    public static com.telrera.manban.api.bean.base.IncomeStatistics read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        int identity = parcel.readInt();
        com.telrera.manban.api.bean.base.IncomeStatistics incomeStatistics;
        if (identityMap.containsKey(identity)) {
            // A known key marked reserved makes read throw ParcelerRuntimeException; otherwise the
            // existing instance is returned instead of a copy.
            if (identityMap.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory."
                );
            }
            return identityMap.get(identity);
        } else {
            int reservation = identityMap.reserve();
            incomeStatistics = new com.telrera.manban.api.bean.base.IncomeStatistics();
            // The empty object is registered under a reserved slot before any nested read, so a
            // nested record that points back to it resolves to this instance.
            identityMap.put(reservation, incomeStatistics);
            int count$$1 = parcel.readInt();
            java.util.List<com.telrera.manban.api.bean.SalesAchievement> list$$1;
            // A negative count restores null; a count of zero gives an empty ArrayList, so null
            // and empty lists stay distinct after a round trip.
            if ((count$$1) < (0)) {
                list$$1 = null;
            } else {
                list$$1 = new java.util.ArrayList<com.telrera.manban.api.bean.SalesAchievement>(count$$1);
                for (int i$$1 = 0; i$$1 < count$$1; i$$1++) {
                    list$$1.add(com.telrera.manban.api.bean.SalesAchievement$$Parcelable.read(parcel,  identityMap));
                }
            }
            incomeStatistics.sales_achievement = list$$1;
            incomeStatistics.month = parcel.readString();
            int count$$2 = parcel.readInt();
            java.util.List<com.telrera.manban.api.bean.SalesAchievement> list$$2;
            if ((count$$2) < (0)) {
                list$$2 = null;
            } else {
                list$$2 = new java.util.ArrayList<com.telrera.manban.api.bean.SalesAchievement>(count$$2);
                for (int i$$2 = 0; i$$2 < count$$2; i$$2++) {
                    list$$2.add(com.telrera.manban.api.bean.SalesAchievement$$Parcelable.read(parcel,  identityMap));
                }
            }
            incomeStatistics.sales_commission = list$$2;
            // Read here, between the two list groups, to match the position used by write.
            incomeStatistics.income_trend = com.telrera.manban.api.bean.base.IncomeStatisticsTrend$$Parcelable.read(parcel, identityMap);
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
            incomeStatistics.income_by_card = list$$3;
            // Registers the completed object under the identity read first, so later
            // back-references with that number return it.
            identityMap.put(identity, incomeStatistics);
        }
        return incomeStatistics;
    }

}
