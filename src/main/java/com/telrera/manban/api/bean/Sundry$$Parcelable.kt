/*
 * Converts a Sundry to and from an Android Parcel, one field at a time, so it can be passed in
 * Intents and Bundles. The wrapper holds one Sundry: writeToParcel hands it to the companion's
 * write with a fresh IdentityCollection, and CREATOR rebuilds it through read with another fresh
 * one. write and read must visit the same fields in the same order, because a Parcel is a flat
 * stream with no field names. Each object is first tagged with an integer id from the shared
 * IdentityCollection, so an instance met twice is written in full once and then referenced by id;
 * nested SundryAttribute, SundryInstance and FormatBigDecimal values go through their own read and
 * write with the same collection.
 */
package com.telrera.manban.api.bean

import android.os.Parcel
import android.os.Parcelable
import com.telrera.manban.api.bean.base.`FormatBigDecimal$$Parcelable`
import com.telrera.manban.api.bean.sundry.SundryAttribute
import com.telrera.manban.api.bean.sundry.`SundryAttribute$$Parcelable`
import com.telrera.manban.api.bean.sundry.SundryInstance
import com.telrera.manban.api.bean.sundry.`SundryInstance$$Parcelable`
import java.util.ArrayList
import java.util.HashMap
import org.parceler.IdentityCollection
import org.parceler.ParcelerRuntimeException
import org.parceler.MapsUtil
import org.parceler.ParcelWrapper

/**
 * Unchecked casts occur where read takes an already-built instance back out of the
 * IdentityCollection as Sundry?.
 */
@Suppress("UNCHECKED_CAST")
class `Sundry$$Parcelable`(private val sundry: Sundry?) : Parcelable, ParcelWrapper<Sundry?> {
    /**
     * Returns the wrapped Sundry, which is null when the wrapper was built around null.
     */
    override fun getParcel(): Sundry? {
        return sundry
    }

    /**
     * Each call starts a new IdentityCollection, so shared-reference tracking covers one top-level
     * write and its nested objects, never separate parcels.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        `Sundry$$Parcelable`.Companion.write(sundry, dest, flags, IdentityCollection())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`Sundry$$Parcelable`?> = object : Parcelable.Creator<`Sundry$$Parcelable`?> {
            // The fresh IdentityCollection matches the fresh one used in writeToParcel, so ids
            // read back line up with the ids that were written.
            override fun createFromParcel(parcel: Parcel): `Sundry$$Parcelable` {
                return `Sundry$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`Sundry$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads one Sundry at the parcel's current position and moves past all of its fields,
         * including nested objects, so callers can call it repeatedly for list elements. The
         * context must be the same collection used for sibling and nested reads of this parcel.
         */
        @JvmStatic
        fun read(__parcel__: Parcel, __context__: IdentityCollection): Sundry? {
            var __parcelAwareClass__: Sundry?
            val __nextId__: Int = __parcel__.readInt()
            // An id already in the context means the writer emitted only a back-reference, so no
            // field data follows for this object.
            if (__context__.containsKey(__nextId__)) {
                // A reserved id marks an instance that is still being built; meeting it again
                // means a reference loop, and reading stops with an exception.
                if (__context__.isReserved(__nextId__)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    // Returns the earlier instance, so repeated references on the writing side
                    // become one shared object after reading.
                    __parcelAwareClass__ = __context__.get(__nextId__) as Sundry?
                }
            } else {
                // The new instance is registered before its fields are read, so nested reads that
                // refer back to it find it instead of building a copy.
                val _id: Int = __context__.reserve()
                __parcelAwareClass__ = Sundry()
                __context__.put(_id, __parcelAwareClass__)
                // Strings rely on Parcel's own null handling, so no presence marker comes before
                // them.
                __parcelAwareClass__!!.setSelectSundryInstanceDesc(__parcel__.readString())
                __parcelAwareClass__!!.setNote(__parcel__.readString())
                // A nullable number is a marker int followed by the value. For Sundry_id 7 the
                // stream holds 1, 7: the first readInt sees 1, so the second yields 7. For null
                // the stream holds only -1, and no second int is read.
                __parcelAwareClass__!!.setSundry_id(if (__parcel__.readInt() < 0) null else __parcel__.readInt())
                __parcelAwareClass__!!.setSundry_instance_id(if (__parcel__.readInt() < 0) null else __parcel__.readInt())
                var sundry_attributesValue: ArrayList<SundryAttribute?>? = null
                // A negative count stands for a null list, while 0 gives an empty list.
                val sundry_attributesValuePosition: Int = __parcel__.readInt()
                if (sundry_attributesValuePosition >= 0) {
                    sundry_attributesValue = ArrayList(sundry_attributesValuePosition)
                    for (_i in 0 until sundry_attributesValuePosition) {
                        var _value: SundryAttribute?
                        _value = `SundryAttribute$$Parcelable`.read(__parcel__, __context__)
                        sundry_attributesValue.add(_value)
                    }
                }
                __parcelAwareClass__!!.setSundry_attributes(sundry_attributesValue)
                __parcelAwareClass__!!.setTitle(__parcel__.readString())
                // Maps use the same scheme: -1 for null, otherwise the entry count followed by key
                // and value pairs, each with its own null marker.
                var selectSundryInstanceMapValue: HashMap<Int?, Int?>? = null
                val selectSundryInstanceMapValuePosition: Int = __parcel__.readInt()
                if (selectSundryInstanceMapValuePosition >= 0) {
                    // MapsUtil sizes the table for the entry count, so filling it does not force a
                    // rehash.
                    selectSundryInstanceMapValue = HashMap<Int?, Int?>(MapsUtil.initialHashMapCapacity(selectSundryInstanceMapValuePosition))
                    for (_j in 0 until selectSundryInstanceMapValuePosition) {
                        // The key is read before the value because write emits the key's marker
                        // and value first.
                        val _key: Int? = if (__parcel__.readInt() < 0) null else __parcel__.readInt()
                        val _value: Int? = if (__parcel__.readInt() < 0) null else __parcel__.readInt()
                        selectSundryInstanceMapValue!!.put(_key, _value)
                    }
                }
                __parcelAwareClass__!!.setSelectSundryInstanceMap(selectSundryInstanceMapValue)
                __parcelAwareClass__!!.setSelectSundryInstanceId(if (__parcel__.readInt() < 0) null else __parcel__.readInt())
                __parcelAwareClass__!!.setId(if (__parcel__.readInt() < 0) null else __parcel__.readInt())
                // A Boolean takes two ints, -1 for null or 1 followed by 1 for true and 0 for
                // false. Comparing the second int with 1 gives the value, so the pair 1, 1 reads
                // as true.
                __parcelAwareClass__!!.setStock(if (__parcel__.readInt() < 0) null else __parcel__.readInt() == 1)
                // Nested objects read their own id and null handling and share this context, so
                // references across the whole object graph are resolved.
                __parcelAwareClass__!!.setSundry_instance(`SundryInstance$$Parcelable`.read(__parcel__, __context__))
                __parcelAwareClass__!!.setPre_refund_count(if (__parcel__.readInt() < 0) null else __parcel__.readInt())
                __parcelAwareClass__!!.setAmount(`FormatBigDecimal$$Parcelable`.read(__parcel__, __context__))
                __parcelAwareClass__!!.setSundry_specs(__parcel__.readString())
                // Create_time is a long, so after the marker its value comes from readLong.
                // Reading an int here would shift every later field.
                __parcelAwareClass__!!.setCreate_time(if (__parcel__.readInt() < 0) null else __parcel__.readLong())
                __parcelAwareClass__!!.setStock_count(if (__parcel__.readInt() < 0) null else __parcel__.readInt())
                var sundry_instancesValue: ArrayList<SundryInstance?>? = null
                val sundry_instancesValuePosition: Int = __parcel__.readInt()
                if (sundry_instancesValuePosition >= 0) {
                    sundry_instancesValue = ArrayList(sundry_instancesValuePosition)
                    for (_j in 0 until sundry_instancesValuePosition) {
                        var _value: SundryInstance?
                        _value = `SundryInstance$$Parcelable`.read(__parcel__, __context__)
                        sundry_instancesValue!!.add(_value)
                    }
                }
                __parcelAwareClass__!!.setSundry_instances(sundry_instancesValue)
                // If default_sundry_instance is an instance already read, the shared context
                // resolves it to that same object instead of a copy.
                __parcelAwareClass__!!.setDefault_sundry_instance(`SundryInstance$$Parcelable`.read(__parcel__, __context__))
                __parcelAwareClass__!!.setReceived_count(if (__parcel__.readInt() < 0) null else __parcel__.readInt())
                __parcelAwareClass__!!.setCount(if (__parcel__.readInt() < 0) null else __parcel__.readInt())
                __parcelAwareClass__!!.setUnit_amount(`FormatBigDecimal$$Parcelable`.read(__parcel__, __context__))
                __parcelAwareClass__!!.setSpecs_desc(__parcel__.readString())
                __parcelAwareClass__!!.setUnit(__parcel__.readString())
                // Values in this map are strings, so only the key has a marker and the value uses
                // readString's null handling.
                var selectSundryInstanceSpecValueMapValue: HashMap<Int?, String?>? = null
                val selectSundryInstanceSpecValueMapValuePosition: Int = __parcel__.readInt()
                if (selectSundryInstanceSpecValueMapValuePosition >= 0) {
                    selectSundryInstanceSpecValueMapValue = HashMap<Int?, String?>(MapsUtil.initialHashMapCapacity(selectSundryInstanceSpecValueMapValuePosition))
                    for (_j in 0 until selectSundryInstanceSpecValueMapValuePosition) {
                        val _key: Int? = if (__parcel__.readInt() < 0) null else __parcel__.readInt()
                        val _value: String? = __parcel__.readString()
                        selectSundryInstanceSpecValueMapValue!!.put(_key, _value)
                    }
                }
                __parcelAwareClass__!!.setSelectSundryInstanceSpecValueMap(selectSundryInstanceSpecValueMapValue)
                __parcelAwareClass__!!.setPre_wait_received_count(if (__parcel__.readInt() < 0) null else __parcel__.readInt())
                __parcelAwareClass__!!.setWait_received_count(if (__parcel__.readInt() < 0) null else __parcel__.readInt())
                // Stores the finished instance under the id read at the start, so later
                // back-references with that id resolve to it.
                __context__.put(__nextId__, __parcelAwareClass__)
            }
            return __parcelAwareClass__
        }

        /**
         * Writes the object at the current position in exactly the order read consumes it: the id
         * first, then each field. Adding, removing or reordering a field here needs the same
         * change in read, or every later field is misread.
         */
        @JvmStatic
        fun write(`object`: Sundry?, parcel: Parcel, parcelFlags: Int, context: IdentityCollection) {
            // getKey returns -1 for an object that has not yet been written with this context.
            val __nextId__: Int = context.getKey(`object`)
            if (__nextId__ != -1) {
                // Only the id is written, and read then returns the instance it already built for
                // that id.
                parcel.writeInt(__nextId__)
            } else {
                // put records the object and returns a new id, which read uses to register the
                // rebuilt instance.
                val _id: Int = context.put(`object`)
                parcel.writeInt(_id)
                parcel.writeString(`object`!!.getSelectSundryInstanceDesc())
                parcel.writeString(`object`.getNote())
                // Presence marker: -1 alone for null, or 1 followed by the value. read tests the
                // marker with < 0.
                if (`object`.getSundry_id() == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(`object`.getSundry_id())
                }
                if (`object`.getSundry_instance_id() == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(`object`.getSundry_instance_id())
                }
                if (`object`.getSundry_attributes() == null) {
                    parcel.writeInt(-1)
                } else {
                    // The size is written first so read knows how many elements follow. Each
                    // element is written with its own id, or as a back-reference.
                    parcel.writeInt(`object`.getSundry_attributes().size)
                    for (sundry_attributesValue in `object`.getSundry_attributes()) {
                        `SundryAttribute$$Parcelable`.write(sundry_attributesValue, parcel, parcelFlags, context)
                    }
                }
                parcel.writeString(`object`.getTitle())
                if (`object`.getSelectSundryInstanceMap() == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(`object`.getSelectSundryInstanceMap().size)
                    // Entries are written in the map's iteration order. read puts them into a new
                    // HashMap, which does not keep that order but keeps every pair.
                    for ((key, value) in `object`.getSelectSundryInstanceMap().entries) {
                        if (key == null) {
                            parcel.writeInt(-1)
                        } else {
                            parcel.writeInt(1)
                            parcel.writeInt(key)
                        }
                        if (value == null) {
                            parcel.writeInt(-1)
                        } else {
                            parcel.writeInt(1)
                            parcel.writeInt(value)
                        }
                    }
                }
                if (`object`.getSelectSundryInstanceId() == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(`object`.getSelectSundryInstanceId())
                }
                if (`object`.getId() == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(`object`.getId())
                }
                if (`object`.getStock() == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(if (`object`.getStock()) 1 else 0)
                }
                // Nested writers get the same context, so an instance reachable from several
                // fields is written in full only once.
                `SundryInstance$$Parcelable`.write(`object`.getSundry_instance(), parcel, parcelFlags, context)
                if (`object`.getPre_refund_count() == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(`object`.getPre_refund_count())
                }
                `FormatBigDecimal$$Parcelable`.write(`object`.getAmount(), parcel, parcelFlags, context)
                parcel.writeString(`object`.getSundry_specs())
                // The marker is an int, but the value is written with writeLong to match readLong
                // in read.
                if (`object`.getCreate_time() == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeLong(`object`.getCreate_time())
                }
                if (`object`.getStock_count() == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(`object`.getStock_count())
                }
                // -1 keeps a null list distinct from an empty one, which writes 0 and no elements.
                if (`object`.getSundry_instances() == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(`object`.getSundry_instances().size)
                    for (sundry_instancesValue in `object`.getSundry_instances()) {
                        `SundryInstance$$Parcelable`.write(sundry_instancesValue, parcel, parcelFlags, context)
                    }
                }
                `SundryInstance$$Parcelable`.write(`object`.getDefault_sundry_instance(), parcel, parcelFlags, context)
                if (`object`.getReceived_count() == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(`object`.getReceived_count())
                }
                if (`object`.getCount() == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(`object`.getCount())
                }
                `FormatBigDecimal$$Parcelable`.write(`object`.getUnit_amount(), parcel, parcelFlags, context)
                parcel.writeString(`object`.getSpecs_desc())
                parcel.writeString(`object`.getUnit())
                if (`object`.getSelectSundryInstanceSpecValueMap() == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(`object`.getSelectSundryInstanceSpecValueMap().size)
                    for ((key, value) in `object`.getSelectSundryInstanceSpecValueMap().entries) {
                        if (key == null) {
                            parcel.writeInt(-1)
                        } else {
                            parcel.writeInt(1)
                            parcel.writeInt(key)
                        }
                        // writeString handles a null value itself, so no marker is written for it.
                        parcel.writeString(value)
                    }
                }
                if (`object`.getPre_wait_received_count() == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(`object`.getPre_wait_received_count())
                }
                if (`object`.getWait_received_count() == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(`object`.getWait_received_count())
                }
            }
        }
    }
}
