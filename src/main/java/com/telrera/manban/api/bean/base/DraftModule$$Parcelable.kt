/*
 * Carries a DraftModule across Android Parcel boundaries by writing its attachment list and three
 * strings. writeToParcel and CREATOR each start a fresh IdentityCollection and pass it to the
 * static write and read. Those pass the same collection on to the AttachmentModel wrapper, so an
 * instance met twice in one parcel is stored once and rebuilt as one object. read must consume
 * values in exactly the order write emits them: id, list size, each attachment, visual_range,
 * title, content.
 */
package com.telrera.manban.api.bean.base

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `DraftModule$$Parcelable` : Parcelable, ParcelWrapper<DraftModule> {
    private val draftModule: DraftModule

    constructor(draftModule: DraftModule) {
        this.draftModule = draftModule
    }

    override fun getParcel(): DraftModule {
        return draftModule
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        write(draftModule, dest, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<`DraftModule$$Parcelable`> = object : Parcelable.Creator<`DraftModule$$Parcelable`> {
            override fun createFromParcel(`in`: Parcel): `DraftModule$$Parcelable` {
                return `DraftModule$$Parcelable`(read(`in`, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`DraftModule$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun read(`in`: Parcel, context: IdentityCollection): DraftModule {
            // The first int is the id write assigned; an id already in the collection means that
            // object was rebuilt earlier in this parcel.
            val __nextId = `in`.readInt()
            if (context.containsKey(__nextId)) {
                // A reserved but unfilled id means the instance is still being read further up the
                // call stack, so it cannot be handed back complete.
                if (context.isReserved(__nextId)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                }
                return context.get(__nextId)
            }
            // The empty instance is registered before its fields are read so nested reads that
            // point back to it can find it.
            val __id = context.reserve()
            val draftModule = DraftModule()
            context.put(__id, draftModule)

            // A size of -1 marks a null list, matching write; 0 gives an empty list.
            val attachmentMoudlesSize = `in`.readInt()
            val attachmentMoudles: MutableList<AttachmentModel>? = if (attachmentMoudlesSize < 0) {
                (null)
            } else {
                var attachmentMoudlesTemp: MutableList<AttachmentModel> = ArrayList(attachmentMoudlesSize)
                for (attachmentMoudlesIndex in 0 until attachmentMoudlesSize) {
                    attachmentMoudlesTemp.add(`AttachmentModel$$Parcelable`.read(`in`, context))
                }
                attachmentMoudlesTemp
            }

            draftModule.attachmentMoudles = attachmentMoudles
            draftModule.visual_range = `in`.readString()
            draftModule.title = `in`.readString()
            draftModule.content = `in`.readString()
            // Registering under the stream's id lets later repeats of that id resolve to this
            // object.
            context.put(__nextId, draftModule)
            return draftModule
        }

        @JvmStatic
        fun write(draftModule: DraftModule, dest: Parcel, flags: Int, context: IdentityCollection) {
            // getKey gives -1 for an instance not yet written in this parcel; a known instance is
            // written as its id alone.
            val __nextId = context.getKey(draftModule)
            if (__nextId != -1) {
                dest.writeInt(__nextId)
            } else {
                val __id = context.put(draftModule)
                dest.writeInt(__id)

                val attachmentMoudles = draftModule.attachmentMoudles
                if (attachmentMoudles == null) {
                    dest.writeInt(-1)
                } else {
                    dest.writeInt(attachmentMoudles.size)
                    for (attachmentMoudlesIndex in attachmentMoudles.indices) {
                        `AttachmentModel$$Parcelable`.write(attachmentMoudles[attachmentMoudlesIndex], dest, flags, context)
                    }
                }
                dest.writeString(draftModule.visual_range)
                dest.writeString(draftModule.title)
                dest.writeString(draftModule.content)
            }
        }
    }

}
