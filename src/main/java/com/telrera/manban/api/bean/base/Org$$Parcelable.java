/*
 * Flattens an Org into an Android Parcel and rebuilds it, field by field, for the Parceler
 * library. writeToParcel and the CREATOR each start a fresh IdentityCollection and hand it to the
 * static write and read. Those methods pass the same collection on through nested child Orgs and
 * the ImageResolution, so an instance met twice is written once and afterwards referred to by its
 * key. The parcel carries no field names, so write and read must visit the fields in exactly the
 * same order with the same encodings, and adding or reordering a field means changing both methods
 * together.
 */
package com.telrera.manban.api.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Org$$Parcelable implements Parcelable, ParcelWrapper<Org> {

/**
 * Rebuilds the wrapper when Android unparcels it; each call builds its own IdentityCollection, so
 * keys from one parcel are never looked up against another.
 */
public static final Parcelable.Creator<Org$$Parcelable> CREATOR = new Parcelable.Creator<Org$$Parcelable>() {
@SuppressWarnings({
"unchecked"
})
@Override
public Org$$Parcelable createFromParcel(Parcel parcel) {
return new Org$$Parcelable(read(parcel, new IdentityCollection()));
}

@Override
public Org$$Parcelable[] newArray(int size) {
return new Org$$Parcelable[size];
}
};

/**
 * The wrapped instance: set once by the constructor, serialized by writeToParcel and returned by
 * getParcel.
 */
private Org org$$0;

public Org$$Parcelable(Org org$$2) {
org$$0 = org$$2;
}

@Override
public void writeToParcel(Parcel parcel, int flags) {
// Each top-level write starts a new identity map, so keys are unique only within this one parcel.
write(org$$0, parcel, flags, new IdentityCollection());
}

/**
 * The identity key is always written first. A key already in the map means this Org was written
 * earlier in the same parcel, so only the key goes out and read returns the earlier object.
 * Otherwise a new key is registered before any field is written, so a child list that holds this
 * same Org again writes just the key instead of recursing without end.
 */
public static void write(Org org$$1, Parcel parcel, int i, IdentityCollection identityMap$$1) {
int identity = identityMap$$1.getKey(org$$1);
if (identity != -1) {
parcel.writeInt(identity);
} else {
parcel.writeInt(identityMap$$1.put(org$$1));
parcel.writeString(org$$1.logo_uri);
parcel.writeString(org$$1.admin_scope);
// Shares the identity map, so an ImageResolution referenced from several Orgs in one parcel is
// stored once.
ImageResolution$$Parcelable.write(org$$1.image_resolution, parcel, i, identityMap$$1);
parcel.writeString(org$$1.new_edition);
// Primitive booleans go out as 1 or 0 with no marker, and read turns any value other than 1 into
// false.
parcel.writeInt(org$$1.isCurOrg ? 1 : 0);
parcel.writeString(org$$1.type);
parcel.writeInt(org$$1.trial ? 1 : 0);
// Nullable wrappers use a presence marker: -1 for null, otherwise 1 followed by the value. For
// example, teacher_perf_enable TRUE writes 1,1 and null writes only -1, and read checks the marker
// to know whether a second int follows.
if (org$$1.teacher_perf_enable == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.teacher_perf_enable ? 1 : 0);
}
// Lists write -1 for null, or else their size and then each element, so an empty list writes 0 and
// comes back as an empty list rather than null.
if (org$$1.children == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(org$$1.children.size());
for (Org object : org$$1.children) {
// Recurses with the same map so the whole child tree shares one key space.
write(object, parcel, i, identityMap$$1);
}
}
if (org$$1.pos_pay == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.pos_pay ? 1 : 0);
}
parcel.writeString(org$$1.logo);
parcel.writeString(org$$1.tel);
parcel.writeInt(org$$1.id);
parcel.writeInt(org$$1.sms_buy_count);
if (org$$1.org_count == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.org_count);
}
if (org$$1.simulated == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.simulated ? 1 : 0);
}
if (org$$1.edition_expired == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.edition_expired ? 1 : 0);
}
if (org$$1.wechat_pay_open == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.wechat_pay_open ? 1 : 0);
}
parcel.writeInt(org$$1.isChecked ? 1 : 0);
if (org$$1.roles_name == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(org$$1.roles_name.size());
for (String string : org$$1.roles_name) {
parcel.writeString(string);
}
}
parcel.writeInt(org$$1.sms_reward_count);
if (org$$1.finance_system == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.finance_system ? 1 : 0);
}
if (org$$1.parent_id == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.parent_id);
}
parcel.writeString(org$$1.name);
parcel.writeInt(org$$1.class_count);
if (org$$1.can_edit_salesman == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.can_edit_salesman ? 1 : 0);
}
// Written with Java serialization, so the list and every Role in it must be Serializable or
// writeSerializable throws; read casts the result back without checking the element type.
parcel.writeSerializable(org$$1.staffOrgRoles);
parcel.writeString(org$$1.status);
if (org$$1.org_quota == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.org_quota);
}
if (org$$1.share_staff == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.share_staff ? 1 : 0);
}
if (org$$1.student_quota == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.student_quota);
}
parcel.writeInt(org$$1.admin_quota);
parcel.writeInt(org$$1.trial_remains);
parcel.writeString(org$$1.edition);
if (org$$1.wechat_notify_enable == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.wechat_notify_enable ? 1 : 0);
}
if (org$$1.teacher_assistant == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.teacher_assistant ? 1 : 0);
}
parcel.writeString(org$$1.user_role);
parcel.writeInt(org$$1.customer_trial ? 1 : 0);
parcel.writeInt(org$$1.isSelected ? 1 : 0);
if (org$$1.course_arrangement_auth == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.course_arrangement_auth ? 1 : 0);
}
if (org$$1.remain_notify_enable == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.remain_notify_enable ? 1 : 0);
}
parcel.writeString(org$$1.sales_statistics_type);
parcel.writeInt(org$$1.card_type_count);
parcel.writeInt(org$$1.teacher_quota);
parcel.writeInt(org$$1.student_count);
parcel.writeString(org$$1.address);
if (org$$1.isSelect == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.isSelect ? 1 : 0);
}
if (org$$1.merchant_open == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.merchant_open ? 1 : 0);
}
if (org$$1.appointment_system == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.appointment_system ? 1 : 0);
}
if (org$$1.show_teacher_aval_time == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.show_teacher_aval_time ? 1 : 0);
}
if (org$$1.share_students_in_group == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.share_students_in_group ? 1 : 0);
}
if (org$$1.menu == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(org$$1.menu.size());
for (String string : org$$1.menu) {
parcel.writeString(string);
}
}
if (org$$1.org_store_open == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.org_store_open ? 1 : 0);
}
if (org$$1.finance_auth == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.finance_auth ? 1 : 0);
}
parcel.writeString(org$$1.expire_date);
if (org$$1.func == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(org$$1.func.size());
for (String string : org$$1.func) {
parcel.writeString(string);
}
}
if (org$$1.org_unread_msg_count == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(1);
parcel.writeInt(org$$1.org_unread_msg_count);
}
if (org$$1.roles == null) {
parcel.writeInt(-1);
} else {
parcel.writeInt(org$$1.roles.size());
for (String role : org$$1.roles) {
parcel.writeString(role);
}
}
parcel.writeInt(org$$1.admin_count);
parcel.writeInt(org$$1.teacher_count);
parcel.writeInt(org$$1.course_count);
}
}

/**
 * 0 because nothing written here is a file descriptor.
 */
@Override
public int describeContents() {
return 0;
}

@Override
public Org getParcel() {
return org$$0;
}

@SuppressWarnings({
"unchecked"
})
public static Org read(Parcel parcel, IdentityCollection identityMap$$1) {
// A key already present returns the instance built earlier. If that key is still only reserved,
// the object's own nested data is asking for it before it exists, which cannot be resolved, so
// reading stops with an exception.
int identity = parcel.readInt();
if (identityMap$$1.containsKey(identity)) {
if (identityMap$$1.isReserved(identity)) {
throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
}
return (Org) identityMap$$1.get(identity);
}
// The new Org is stored under a fresh reservation before any field is read, so nested reads that
// point back to this object get this same instance.
int reservation = identityMap$$1.reserve();
Org org$$2 = new Org();
identityMap$$1.put(reservation, org$$2);
org$$2.logo_uri = parcel.readString();
org$$2.admin_scope = parcel.readString();
org$$2.image_resolution = ImageResolution$$Parcelable.read(parcel, identityMap$$1);
org$$2.new_edition = parcel.readString();
org$$2.isCurOrg = parcel.readInt() == 1;
org$$2.type = parcel.readString();
org$$2.trial = parcel.readInt() == 1;
// The marker int is read first, and the second int is read only when the marker is non-negative,
// matching the -1 or 1,value pairs from write. Reading a value without its marker would shift
// every later field.
org$$2.teacher_perf_enable = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
// A negative size stands for the -1 written for a null list; each child is read recursively
// through read with the shared map.
int childrenSize = parcel.readInt();
ArrayList<Org> children;
if (childrenSize < 0) {
children = null;
} else {
children = new ArrayList<Org>(childrenSize);
for (int index = 0; index < childrenSize; index++) {
children.add(read(parcel, identityMap$$1));
}
}
org$$2.children = children;
org$$2.pos_pay = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
org$$2.logo = parcel.readString();
org$$2.tel = parcel.readString();
org$$2.id = parcel.readInt();
org$$2.sms_buy_count = parcel.readInt();
org$$2.org_count = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
org$$2.simulated = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
org$$2.edition_expired = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
org$$2.wechat_pay_open = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
org$$2.isChecked = parcel.readInt() == 1;
int rolesNameSize = parcel.readInt();
ArrayList<String> rolesName;
if (rolesNameSize < 0) {
rolesName = null;
} else {
rolesName = new ArrayList<String>(rolesNameSize);
for (int index = 0; index < rolesNameSize; index++) {
rolesName.add(parcel.readString());
}
}
org$$2.roles_name = rolesName;
org$$2.sms_reward_count = parcel.readInt();
org$$2.finance_system = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
org$$2.parent_id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
org$$2.name = parcel.readString();
org$$2.class_count = parcel.readInt();
org$$2.can_edit_salesman = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
// Unchecked cast of whatever readSerializable returns; the elements are not checked to be Role
// here.
org$$2.staffOrgRoles = (ArrayList<Role>) parcel.readSerializable();
org$$2.status = parcel.readString();
org$$2.org_quota = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
org$$2.share_staff = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
org$$2.student_quota = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
org$$2.admin_quota = parcel.readInt();
org$$2.trial_remains = parcel.readInt();
org$$2.edition = parcel.readString();
org$$2.wechat_notify_enable = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
org$$2.teacher_assistant = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
org$$2.user_role = parcel.readString();
org$$2.customer_trial = parcel.readInt() == 1;
org$$2.isSelected = parcel.readInt() == 1;
org$$2.course_arrangement_auth = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
org$$2.remain_notify_enable = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
org$$2.sales_statistics_type = parcel.readString();
org$$2.card_type_count = parcel.readInt();
org$$2.teacher_quota = parcel.readInt();
org$$2.student_count = parcel.readInt();
org$$2.address = parcel.readString();
org$$2.isSelect = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
org$$2.merchant_open = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
org$$2.appointment_system = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
org$$2.show_teacher_aval_time = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
org$$2.share_students_in_group = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
int menuSize = parcel.readInt();
ArrayList<String> menu;
if (menuSize < 0) {
menu = null;
} else {
menu = new ArrayList<String>(menuSize);
for (int index = 0; index < menuSize; index++) {
menu.add(parcel.readString());
}
}
org$$2.menu = menu;
org$$2.org_store_open = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
org$$2.finance_auth = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
org$$2.expire_date = parcel.readString();
int funcSize = parcel.readInt();
ArrayList<String> func;
if (funcSize < 0) {
func = null;
} else {
func = new ArrayList<String>(funcSize);
for (int index = 0; index < funcSize; index++) {
func.add(parcel.readString());
}
}
org$$2.func = func;
org$$2.org_unread_msg_count = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
int rolesSize = parcel.readInt();
ArrayList<String> roles;
if (rolesSize < 0) {
roles = null;
} else {
roles = new ArrayList<String>(rolesSize);
for (int index = 0; index < rolesSize; index++) {
roles.add(parcel.readString());
}
}
org$$2.roles = roles;
// The last three ints must stay in the same place as the last three writes at the end of write, or
// every field read after a change would be misaligned.
org$$2.admin_count = parcel.readInt();
org$$2.teacher_count = parcel.readInt();
org$$2.course_count = parcel.readInt();
// Registers the finished Org under the key read from the parcel, which later references to it look
// up.
identityMap$$1.put(identity, org$$2);
return org$$2;
}
}
