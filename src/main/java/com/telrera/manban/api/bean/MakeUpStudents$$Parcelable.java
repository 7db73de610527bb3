/*
 * Writes a MakeUpStudents object into an Android Parcel and reads it back through the Parceler
 * runtime. Scalars go out as plain ints and longs. Each Set<Integer> is written as a count (-1 for
 * null) followed by its elements as nullable integers. The student-to-lessons map is written as a
 * count followed by, for each entry, a nullable key and a set encoded the same way. An
 * IdentityCollection shared across nested calls makes an object met again be written as its id
 * only. read rebuilds the fields in exactly the order write emits them, so any change to one side
 * must be mirrored in the other.
 */
package com.telrera.manban.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.parceler.IdentityCollection;
import org.parceler.MapsUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MakeUpStudents$$Parcelable
    implements Parcelable, ParcelWrapper<MakeUpStudents>
{

    /**
     * The wrapped instance, returned unchanged by getParcel.
     */
    private MakeUpStudents makeUpStudents$$0;
    /**
     * Android's creator; each rebuild starts from an empty identity context.
     */
    public static final android.os.Parcelable.Creator<MakeUpStudents$$Parcelable> CREATOR = new Creator<MakeUpStudents$$Parcelable>() {


        @Override
        public MakeUpStudents$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new MakeUpStudents$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        @Override
        public MakeUpStudents$$Parcelable[] newArray(int size) {
            return new MakeUpStudents$$Parcelable[size] ;
        }

    }
    ;

    public MakeUpStudents$$Parcelable(MakeUpStudents makeUpStudents$$2) {
        makeUpStudents$$0 = makeUpStudents$$2;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$2, int flags) {
        write(makeUpStudents$$0, parcel$$2, flags, new IdentityCollection());
    }

    /**
     * A first encounter writes a new id and then every field; a repeat writes only the existing
     * id.
     */
    public static void write(MakeUpStudents makeUpStudents$$1, Parcel parcel$$1, int flags, IdentityCollection parcelContext$$1) {
        int identity$$3 = parcelContext$$1 .getKey(makeUpStudents$$1);
        if (identity$$3 != -1) {
            parcel$$1 .writeInt(identity$$3);
        } else {
            parcel$$1 .writeInt(parcelContext$$1 .put(makeUpStudents$$1));
            // The order here defines the wire format: start_time, classroom_id, assistant_ids,
            // org_id, end_time, student_id, teacher_ids, origin_lesson_id, lesson_id, map, notify.
            parcel$$1 .writeLong(makeUpStudents$$1 .start_time);
            parcel$$1 .writeInt(makeUpStudents$$1 .classroom_id);
            // Count -1 marks a null set; otherwise the size comes first and then each element.
            if (makeUpStudents$$1 .assistant_ids == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(makeUpStudents$$1 .assistant_ids.size());
                for (Iterator it$$2 = makeUpStudents$$1 .assistant_ids.iterator(); it$$2 .hasNext();) {
                    Integer integer$$1 = (Integer) it$$2 .next();
                    // A null element is written as -1, and a present one as marker 1 followed by
                    // its value, so {5, null} writes 2, 1, 5, -1 in iteration order.
                    if (integer$$1 == null) {
                        parcel$$1 .writeInt(-1);
                    } else {
                        parcel$$1 .writeInt(1);
                        parcel$$1 .writeInt(integer$$1);
                    }
                }
            }
            parcel$$1 .writeInt(makeUpStudents$$1 .org_id);
            parcel$$1 .writeLong(makeUpStudents$$1 .end_time);
            parcel$$1 .writeInt(makeUpStudents$$1 .student_id);
            if (makeUpStudents$$1 .teacher_ids == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(makeUpStudents$$1 .teacher_ids.size());
                for (Iterator it$$3 = makeUpStudents$$1 .teacher_ids.iterator(); it$$3 .hasNext();) {
                    Integer integer$$2 = (Integer) it$$3 .next();
                    if (integer$$2 == null) {
                        parcel$$1 .writeInt(-1);
                    } else {
                        parcel$$1 .writeInt(1);
                        parcel$$1 .writeInt(integer$$2);
                    }
                }
            }
            parcel$$1 .writeInt(makeUpStudents$$1 .origin_lesson_id);
            parcel$$1 .writeInt(makeUpStudents$$1 .lesson_id);
            // The map {7: {3, 4}} writes 1, then key 1, 7, then set 2, 1, 3, 1, 4; the order of
            // entries and elements follows iteration.
            if (makeUpStudents$$1 .map == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(makeUpStudents$$1 .map.size());
                for (Iterator it$$0 = makeUpStudents$$1 .map.entrySet().iterator(); it$$0 .hasNext();) {
                    Entry<Integer, Set<Integer>> integerSetEntry$$1 = (Entry<Integer, Set<Integer>>) it$$0 .next();
                    if (integerSetEntry$$1 .getKey() == null) {
                        parcel$$1 .writeInt(-1);
                    } else {
                        parcel$$1 .writeInt(1);
                        parcel$$1 .writeInt(integerSetEntry$$1 .getKey());
                    }
                    if (integerSetEntry$$1 .getValue() == null) {
                        parcel$$1 .writeInt(-1);
                    } else {
                        parcel$$1 .writeInt(integerSetEntry$$1 .getValue().size());
                        for (Iterator it$$1 = integerSetEntry$$1 .getValue().iterator(); it$$1 .hasNext();) {
                            Integer integer$$0 = (Integer) it$$1 .next();
                            if (integer$$0 == null) {
                                parcel$$1 .writeInt(-1);
                            } else {
                                parcel$$1 .writeInt(1);
                                parcel$$1 .writeInt(integer$$0);
                            }
                        }
                    }
                }
            }
            parcel$$1 .writeInt(makeUpStudents$$1 .notify);
        }
    }

    @Override
    public MakeUpStudents getParcel() {
        return makeUpStudents$$0;
    }

    /**
     * Returns the cached instance for a known id, and throws if that id is still reserved, since
     * that means a construction cycle.
     */
    public static MakeUpStudents read(Parcel parcel$$3, IdentityCollection parcelContext$$0) {
        int identity$$0 = parcel$$3 .readInt();
        if (parcelContext$$0 .containsKey(identity$$0)) {
            if (parcelContext$$0 .isReserved(identity$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (MakeUpStudents) parcelContext$$0 .get(identity$$0);
            }
        } else {
            // Registering the object before reading its fields lets self-references inside the
            // record resolve to it.
            int identity$$1 = parcelContext$$0 .reserve();
            MakeUpStudents makeUpStudents$$3 = new MakeUpStudents();
            parcelContext$$0 .put(identity$$1, makeUpStudents$$3);
            // The -1 defaults set by the constructor are overwritten here with the parcelled
            // values.
            makeUpStudents$$3 .start_time = parcel$$3 .readLong();
            makeUpStudents$$3 .classroom_id = parcel$$3 .readInt();
            int count$$1 = parcel$$3 .readInt();
            Set<Integer> set$$2 = null;
            // Count -1 restores null; otherwise a HashSet is built, whatever Set type was written.
            if (count$$1 >= 0) {
                set$$2 = new HashSet<Integer>(count$$1);
                for (int i$$1 = 0; i$$1 < count$$1; i$$1++) {
                    Integer integer$$6 = null;
                    // Java evaluates the condition first, so the first readInt consumes the marker
                    // and only a non-negative marker triggers the second readInt for the value; a
                    // null element therefore consumes one int and a present one two.
                    integer$$6 = (parcel$$3 .readInt() < 0) ? null : parcel$$3 .readInt();
                    set$$2 .add(integer$$6);
                }
            }
            makeUpStudents$$3 .assistant_ids = set$$2;
            makeUpStudents$$3 .org_id = parcel$$3 .readInt();
            makeUpStudents$$3 .end_time = parcel$$3 .readLong();
            makeUpStudents$$3 .student_id = parcel$$3 .readInt();
            int count$$2 = parcel$$3 .readInt();
            Set<Integer> set$$3 = null;
            if (count$$2 >= 0) {
                set$$3 = new HashSet<Integer>(count$$2);
                for (int i$$2 = 0; i$$2 < count$$2; i$$2++) {
                    Integer integer$$7 = null;
                    integer$$7 = (parcel$$3 .readInt() < 0) ? null : parcel$$3 .readInt();
                    set$$3 .add(integer$$7);
                }
            }
            makeUpStudents$$3 .teacher_ids = set$$3;
            makeUpStudents$$3 .origin_lesson_id = parcel$$3 .readInt();
            makeUpStudents$$3 .lesson_id = parcel$$3 .readInt();
            int count$$3 = parcel$$3 .readInt();
            Map<Integer, Set<Integer>> integerSetMap$$1 = null;
            if (count$$3 >= 0) {
                // The map comes back as a HashMap sized by MapsUtil from the count, replacing the
                // ArrayMap that the field initializer created; a negative key marker yields a null
                // key.
                integerSetMap$$1 = new HashMap<Integer, Set<Integer>>(MapsUtil.initialHashMapCapacity(count$$3));
                for (int i$$3 = 0; i$$3 < count$$3; i$$3++) {
                    Integer integer$$8 = null;
                    integer$$8 = (parcel$$3 .readInt() < 0) ? null : parcel$$3 .readInt();
                    Set<Integer> set$$4 = null;
                    // An inner count of -1 stores null as that key's value instead of a set.
                    int count$$4 = parcel$$3 .readInt();
                    if (count$$4 >= 0) {
                        set$$4 = new HashSet<Integer>(count$$4);
                        for (int i$$4 = 0; i$$4 < count$$4; i$$4++) {
                            Integer integer$$9 = null;
                            integer$$9 = (parcel$$3 .readInt() < 0) ? null : parcel$$3 .readInt();
                            set$$4 .add(integer$$9);
                        }
                    }
                    integerSetMap$$1 .put(integer$$8, set$$4);
                }
            }
            makeUpStudents$$3 .map = integerSetMap$$1;
            makeUpStudents$$3 .notify = parcel$$3 .readInt();
            // Caches the rebuilt object under the id read from the parcel.
            parcelContext$$0 .put(identity$$0, makeUpStudents$$3);
            return makeUpStudents$$3;
        }
    }

}
