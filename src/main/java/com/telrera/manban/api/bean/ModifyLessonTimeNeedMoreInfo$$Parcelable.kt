/*
 * Turns a ModifyLessonTimeNeedMoreInfo into an Android Parcel and rebuilds it from one, so the
 * object can be passed wherever a Parcelable is expected. writeToParcel and
 * CREATOR.createFromParcel each start a fresh IdentityCollection and hand off to the companion's
 * write and read. The parcel carries no field names, so write and read must visit the fields in
 * exactly the same order. Nested objects and list elements go through their own wrappers with the
 * same IdentityCollection, so an instance met twice is stored once and later referred to by its
 * integer key.
 */
package com.telrera.manban.api.bean

import android.os.Parcel
import android.os.Parcelable
import com.telrera.manban.api.bean.base.`MClass$$Parcelable`
import com.telrera.manban.api.bean.user_old.`ClassRoom$$Parcelable`
import com.telrera.manban.api.bean.user_old.Teacher
import com.telrera.manban.api.bean.user_old.`Teacher$$Parcelable`
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Wraps one instance, which may be null, and getParcel hands back that same reference.
 */
open class `ModifyLessonTimeNeedMoreInfo$$Parcelable`(private val modifyLessonTimeNeedMoreInfo: ModifyLessonTimeNeedMoreInfo?) : Parcelable, ParcelWrapper<ModifyLessonTimeNeedMoreInfo> {

    override fun getParcel(): ModifyLessonTimeNeedMoreInfo? {
        return modifyLessonTimeNeedMoreInfo
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A new IdentityCollection per top-level write means shared references are only recognised
        // within this one object graph.
        write(modifyLessonTimeNeedMoreInfo, dest, flags, IdentityCollection())
    }

    companion object {

        /**
         * Emits the identity key first, then the fields. Each nullable scalar is -1 for null, or 1
         * followed by the value. Each collection is -1 for null, or its size followed by the
         * elements.
         */
        @JvmStatic
        fun write(modifyLessonTimeNeedMoreInfo: ModifyLessonTimeNeedMoreInfo?, dest: Parcel?, flags: Int, context: IdentityCollection) {
            var id = context.getKey(modifyLessonTimeNeedMoreInfo)
            // A key other than -1 means this exact instance was already written with this context.
            // Only the key is emitted, and read will return the earlier object for it.
            if (id != -1) {
                dest!!.writeInt(id)
                return
            }
            // Registering before the fields are written lets a nested object that points back here
            // emit just the key instead of recursing without end.
            id = context.put(modifyLessonTimeNeedMoreInfo)
            dest!!.writeInt(id)
            if (modifyLessonTimeNeedMoreInfo!!.avoid_holidays == null) {
                dest.writeInt(-1)
            } else {
                dest.writeInt(1)
                // Booleans travel as ints, true as 1 and false as 0, and read treats only 1 as
                // true.
                dest.writeInt(if (modifyLessonTimeNeedMoreInfo.avoid_holidays!!) 1 else 0)
            }
            // Strings need no presence flag here, because readString on the other side returns the
            // null that writeString recorded.
            dest.writeString(modifyLessonTimeNeedMoreInfo.teacher_name)
            if (modifyLessonTimeNeedMoreInfo.op_user_id == null) {
                dest.writeInt(-1)
            } else {
                dest.writeInt(1)
                dest.writeInt(modifyLessonTimeNeedMoreInfo.op_user_id!!)
            }
            if (modifyLessonTimeNeedMoreInfo.sign_used_count == null) {
                dest.writeInt(-1)
            } else {
                dest.writeInt(1)
                // The value is written with writeFloat, so read must take it with readFloat at the
                // same position.
                dest.writeFloat(modifyLessonTimeNeedMoreInfo.sign_used_count!!)
            }
            if (modifyLessonTimeNeedMoreInfo.class_id == null) {
                dest.writeInt(-1)
            } else {
                dest.writeInt(1)
                dest.writeInt(modifyLessonTimeNeedMoreInfo.class_id!!)
            }
            dest.writeString(modifyLessonTimeNeedMoreInfo.freq)
            // Nested objects get no flag from this method; the nested write emits its own identity
            // key and contents.
            `MClass$$Parcelable`.write(modifyLessonTimeNeedMoreInfo.mClass, dest, flags, context)
            `ClassRoom$$Parcelable`.write(modifyLessonTimeNeedMoreInfo.classroom,dest,flags,context)
            if (modifyLessonTimeNeedMoreInfo.repeat_count == null) {
                dest.writeInt(-1)
            } else {
                dest.writeInt(1)
                dest.writeInt(modifyLessonTimeNeedMoreInfo.repeat_count!!)
            }
            `OrgSupportCategorySetting$$Parcelable`.write(modifyLessonTimeNeedMoreInfo.support_card_categories, dest, flags, context)
            // Example: a byweekday of {1, 3} is written as 2, 1, 1, 1, 3. A null set is just -1,
            // and an empty set is 0 with nothing after it.
            if (modifyLessonTimeNeedMoreInfo.byweekday == null) {
                dest.writeInt(-1)
            } else {
                dest.writeInt(modifyLessonTimeNeedMoreInfo.byweekday!!.size)
                for (weekday in modifyLessonTimeNeedMoreInfo.byweekday!!) {
                    // Each element carries its own flag, so a null entry costs a single -1.
                    if (weekday == null) {
                        dest.writeInt(-1)
                    } else {
                        dest.writeInt(1)
                        dest.writeInt(weekday)
                    }
                }
            }
            if (modifyLessonTimeNeedMoreInfo.teachers == null) {
                dest.writeInt(-1)
            } else {
                dest.writeInt(modifyLessonTimeNeedMoreInfo.teachers!!.size)
                // Every teacher shares the context, so a Teacher object listed twice is written in
                // full once and as a key the second time.
                for (teacher in modifyLessonTimeNeedMoreInfo.teachers!!) {
                    `Teacher$$Parcelable`.write(teacher, dest, flags, context)
                }
            }
            if (modifyLessonTimeNeedMoreInfo.lesson_et == null) {
                dest.writeInt(-1)
            } else {
                dest.writeInt(1)
                // lesson_et, until and dtstart are longs, and read uses readLong for each of them.
                dest.writeLong(modifyLessonTimeNeedMoreInfo.lesson_et!!)
            }
            if (modifyLessonTimeNeedMoreInfo.closed == null) {
                dest.writeInt(-1)
            } else {
                dest.writeInt(1)
                dest.writeInt(if (modifyLessonTimeNeedMoreInfo.closed!!) 1 else 0)
            }
            if (modifyLessonTimeNeedMoreInfo.interval == null) {
                dest.writeInt(-1)
            } else {
                dest.writeInt(1)
                dest.writeInt(modifyLessonTimeNeedMoreInfo.interval!!)
            }
            if (modifyLessonTimeNeedMoreInfo.until == null) {
                dest.writeInt(-1)
            } else {
                dest.writeInt(1)
                dest.writeLong(modifyLessonTimeNeedMoreInfo.until!!)
            }
            if (modifyLessonTimeNeedMoreInfo.id == null) {
                dest.writeInt(-1)
            } else {
                dest.writeInt(1)
                dest.writeInt(modifyLessonTimeNeedMoreInfo.id!!)
            }
            if (modifyLessonTimeNeedMoreInfo.dtstart == null) {
                dest.writeInt(-1)
            } else {
                dest.writeInt(1)
                dest.writeLong(modifyLessonTimeNeedMoreInfo.dtstart!!)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<`ModifyLessonTimeNeedMoreInfo$$Parcelable`> = object : Parcelable.Creator<`ModifyLessonTimeNeedMoreInfo$$Parcelable`> {

            override fun createFromParcel(source: Parcel): `ModifyLessonTimeNeedMoreInfo$$Parcelable` {
                return `ModifyLessonTimeNeedMoreInfo$$Parcelable`(read(source, IdentityCollection()))
            }


            override fun newArray(size: Int): Array<`ModifyLessonTimeNeedMoreInfo$$Parcelable`?> {
                // Returns an array of the requested size with every slot null.
                return arrayOfNulls(size)
            }

        }

        @JvmStatic
        fun read(parcel: Parcel, context: IdentityCollection): ModifyLessonTimeNeedMoreInfo {
            val id = parcel.readInt()
            if (context.containsKey(id)) {
                // A key still marked reserved stands for an instance that is still being built, so
                // reading stops with an exception rather than returning it.
                if (context.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return context.get(id) as ModifyLessonTimeNeedMoreInfo
            }
            // The empty instance is registered before any field is read, so a nested object that
            // refers back to it resolves to this same reference.
            val reservation = context.reserve()
            val modifyLessonTimeNeedMoreInfo = ModifyLessonTimeNeedMoreInfo()
            context.put(reservation, modifyLessonTimeNeedMoreInfo)
            val avoidHolidays: Boolean?
            when {
                // The when condition consumes the presence flag, and the value is read only in the
                // else branch. A null therefore costs one int, and the read position stays in step
                // with write.
                parcel.readInt() < 0 -> avoidHolidays = null
                else -> avoidHolidays = parcel.readInt() == 1
            }
            modifyLessonTimeNeedMoreInfo.avoid_holidays = avoidHolidays
            modifyLessonTimeNeedMoreInfo.teacher_name = parcel.readString()
            modifyLessonTimeNeedMoreInfo.op_user_id = when {
                parcel.readInt() < 0 -> null
                else -> parcel.readInt()
            }
            modifyLessonTimeNeedMoreInfo.sign_used_count = when {
                parcel.readInt() < 0 -> null
                else -> parcel.readFloat()
            }
            modifyLessonTimeNeedMoreInfo.class_id = when {
                parcel.readInt() < 0 -> null
                else -> parcel.readInt()
            }
            modifyLessonTimeNeedMoreInfo.freq = parcel.readString()
            modifyLessonTimeNeedMoreInfo.mClass = `MClass$$Parcelable`.read(parcel, context)
            modifyLessonTimeNeedMoreInfo.classroom = `ClassRoom$$Parcelable`.read(parcel, context)
            modifyLessonTimeNeedMoreInfo.repeat_count = when {
                parcel.readInt() < 0 -> null
                else -> parcel.readInt()
            }
            modifyLessonTimeNeedMoreInfo.support_card_categories = `OrgSupportCategorySetting$$Parcelable`.read(parcel, context)
            val weekdayCount = parcel.readInt()
            modifyLessonTimeNeedMoreInfo.byweekday = when {
                weekdayCount < 0 -> null
                else -> {
                    // Because the values go into a HashSet, equal values collapse, and the set can
                    // end up with fewer than weekdayCount elements.
                    val weekdays = HashSet<Int?>(weekdayCount)
                    for (i in 0 until weekdayCount) {
                        weekdays.add(
                            when {

                                parcel.readInt() < 0 -> null
                                else -> parcel.readInt()
                            }
                        )
                    }
                    // elements may be null, as the parcel allows it
                    @Suppress("UNCHECKED_CAST")
                    (weekdays as Set<Int>)
                }
            }
            val teacherCount = parcel.readInt()
            // A negative count gives null and 0 gives an empty list. Otherwise exactly
            // teacherCount Teacher reads follow, each of which may return a shared instance.
            modifyLessonTimeNeedMoreInfo.teachers = when {


                teacherCount < 0 -> null
                else -> {
                    val teachers = ArrayList<Teacher>(teacherCount)
                    for (i in 0 until teacherCount) {
                        teachers.add(
                            `Teacher$$Parcelable`.read(parcel, context),
                        )
                    }
                    teachers
                }
            }
            modifyLessonTimeNeedMoreInfo.lesson_et = when {
                parcel.readInt() < 0 -> null
                else -> parcel.readLong()
            }
            modifyLessonTimeNeedMoreInfo.closed = when {
                parcel.readInt() < 0 -> null
                else -> parcel.readInt() == 1
            }
            modifyLessonTimeNeedMoreInfo.interval = when {
                parcel.readInt() < 0 -> null
                else -> parcel.readInt()
            }
            modifyLessonTimeNeedMoreInfo.until = when {
                parcel.readInt() < 0 -> null
                else -> parcel.readLong()
            }
            modifyLessonTimeNeedMoreInfo.id = when {
                parcel.readInt() < 0 -> null
                else -> parcel.readInt()
            }
            modifyLessonTimeNeedMoreInfo.dtstart = when {
                parcel.readInt() < 0 -> null
                else -> parcel.readLong()
            }
            // The finished object is also stored under the key taken from the parcel, so a later
            // key-only entry in the same parcel resolves to this instance.
            context.put(id, modifyLessonTimeNeedMoreInfo)
            return modifyLessonTimeNeedMoreInfo
        }
    }
}
