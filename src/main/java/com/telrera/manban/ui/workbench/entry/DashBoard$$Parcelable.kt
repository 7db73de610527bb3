/*
 * Lets a DashBoard cross an Android Parcel, with write and read mirroring each other field by
 * field. Each object is first written as an identity number from an IdentityCollection, so a
 * number seen before stands for an object already written and is read back as that same instance.
 * writeToParcel starts a fresh collection for each write, and CREATOR starts one for each read, so
 * identities only match within one parcel.
 */
package com.telrera.manban.ui.workbench.entry

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DashBoard$$Parcelable`(private val dashBoard: DashBoard?) : Parcelable, ParcelWrapper<DashBoard> {
    override fun getParcel(): DashBoard? = dashBoard

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(dashBoard, dest, flags, IdentityCollection())
    }

    companion object {
        @JvmStatic
        fun read(input: Parcel, context: IdentityCollection): DashBoard {
            val identity = input.readInt()
            // A known identity returns the instance built earlier, but a reserved one means that
            // object is still under construction, which is treated as a loop and aborts the read.
            return if (context.containsKey(identity)) {
                if (context.isReserved(identity)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                context.get<Any>(identity) as DashBoard
            } else {
                // The reservation marks construction as in progress before any fields are read,
                // and the identity is mapped to the object so later references resolve to it.
                val reservation = context.reserve()
                val dashBoard = DashBoard()
                context.put(reservation, dashBoard)

                context.put(identity, dashBoard)
                // The list comes as its size (-1 for null), then each box's four strings.
                val size = input.readInt()
                // A size of -1 leaves dashboards null. A size of 2 reads eight strings: type,
                // title, unit and value for the first box, then the same four for the second.
                if (size >= 0) {
                    // dashboards has a private setter, so the list is set through reflection by
                    // field name.
                    InjectionUtil.setField(DashBoard::class.java, dashBoard, "dashboards", ArrayList<DashBoardBaseInfo>(size).apply {
                        repeat(size) {
                            add(DashBoardBaseInfo().apply {
                                type = input.readString()
                                title = input.readString()
                                unit = input.readString()
                                value = input.readString()
                            })
                        }
                    })
                }
                return dashBoard
            }
        }

        @JvmStatic
        fun write(sourceDashBoard: DashBoard?, output: Parcel, flags: Int, context: IdentityCollection) {
            val identity = context.getKey(sourceDashBoard)
            // -1 means this object has not been written in this context yet, so its fields follow
            // its new identity.
            if (identity != -1) {
                output.writeInt(identity)
            } else {
                output.writeInt(context.put(sourceDashBoard))
                val dashboards = sourceDashBoard!!.dashboards
                // Writing -1 for a null list lets read tell it apart from an empty one.
                output.writeInt(dashboards?.size ?: -1)
                dashboards?.forEach {
                    // The order here must match the four readString calls in read.
                    output.writeString(it.type)
                    output.writeString(it.title)
                    output.writeString(it.unit)
                    output.writeString(it.value)
                }
            }

        }

        @JvmField
        val CREATOR: Parcelable.Creator<`DashBoard$$Parcelable`> = object : Parcelable.Creator<`DashBoard$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `DashBoard$$Parcelable` {
                return `DashBoard$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DashBoard$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }
    }
}
