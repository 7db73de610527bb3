/*
 * Flattens a StudentOrder and its nested objects into an Android Parcel and rebuilds it from one.
 * writeToParcel and CREATOR.createFromParcel each start a fresh IdentityCollection and pass it to
 * the static write and read. Those pass the same map on to every nested type's write and read, so
 * an object met twice in one parcel is stored once and afterwards referenced by its key. read must
 * take values in exactly the order write emits them; a field placed differently in one of the two
 * shifts every value after it.
 */
package com.telrera.manban.api.body.student_order;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrera.manban.api.bean.Achievement$$Parcelable;
import com.telrera.manban.api.bean.Order$$Parcelable;
import com.telrera.manban.api.bean.StudentCard$$Parcelable;
import com.telrera.manban.api.bean.SundryItems$$Parcelable;
import com.telrera.manban.api.bean.base.Attachment$$Parcelable;
import com.telrera.manban.api.bean.base.BindStream$$Parcelable;
import com.telrera.manban.api.bean.base.CardType$$Parcelable;
import com.telrera.manban.api.bean.base.FormatBigDecimal$$Parcelable;
import com.telrera.manban.api.bean.base.MoveOutInfo$$Parcelable;
import com.telrera.manban.api.bean.base.OperateUser$$Parcelable;
import com.telrera.manban.api.bean.base.OrderPayments$$Parcelable;
import com.telrera.manban.api.bean.base.OrderRefunds$$Parcelable;
import com.telrera.manban.api.bean.base.Payment$$Parcelable;
import com.telrera.manban.api.bean.base.Refund$$Parcelable;
import com.telrera.manban.api.bean.base.RefundInfo$$Parcelable;
import com.telrera.manban.api.bean.base.ShareWxMiniInfo$$Parcelable;
import com.telrera.manban.api.bean.base.Student$$Parcelable;
import com.telrera.manban.ui.me.activity.student_info.bean.StudentWallet$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Holds one StudentOrder and exposes it as a Parcelable; getParcel hands back the same instance
 * that was passed in or read.
 */
public class StudentOrder$$Parcelable
    implements Parcelable, ParcelWrapper<com.telrera.manban.api.body.student_order.StudentOrder>
{

  /**
   * The wrapped order: it is what writeToParcel writes and what getParcel returns.
   */
  private com.telrera.manban.api.body.student_order.StudentOrder studentOrder;

  /**
   * The platform rebuilds instances through this creator; each call gets its own identity map, so
   * shared-instance tracking never spans two parcels.
   */
  public static final Parcelable.Creator<StudentOrder$$Parcelable> CREATOR = new Parcelable.Creator<StudentOrder$$Parcelable>() {


    @Override
    public StudentOrder$$Parcelable createFromParcel(Parcel parcel) {
      // read starts with an empty identity map here, so the first int in the parcel is always
      // treated as the key of a new order, not a back-reference.
      return new StudentOrder$$Parcelable(read(parcel, new IdentityCollection()));

    }

    @Override
    public StudentOrder$$Parcelable[] newArray(int size) {
      // Only allocates the array; its slots stay null until the caller fills them.
      return new StudentOrder$$Parcelable[size];
    }

  }
  ;

  /**
   * Keeps the reference as given, so later changes to the order show up when it is written.
   */
  public StudentOrder$$Parcelable(com.telrera.manban.api.body.student_order.StudentOrder order) {
    studentOrder = order;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A new IdentityCollection per call restarts the keys for every top-level write, matching the
    // fresh map createFromParcel uses on the reading side.
    write(studentOrder, parcel, flags, new IdentityCollection());
  }

  /**
   * Writes either a back-reference or the full order. The first int is always a key. If the order
   * is already in identityMap, only that key is written; otherwise the key assigned by put is
   * written, followed by every field in a fixed order. Nested beans go through their own static
   * write with the same map, so an object shared by two fields of the tree is written once.
   */
  public static void write(com.telrera.manban.api.body.student_order.StudentOrder order, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey answers -1 for an instance not yet written in this parcel; any other value is the key
    // it was stored under earlier.
    int id = identityMap.getKey(order);
    if (id != -1) {
      parcel.writeInt(id);
    } else {
      // Registering before the fields are written lets a nested object that points back to this
      // order be written as a key instead of recursing without end.
      parcel.writeInt(identityMap.put(order));
      Achievement$$Parcelable.write(order.achievement, parcel, flags, identityMap);
      parcel.writeString(order.subject);
      parcel.writeString(order.type);
      OperateUser$$Parcelable.write(order.op_user, parcel, flags, identityMap);
      // Collections use their size as the null marker: -1 for null, otherwise the count followed
      // by that many entries. Example: two bind streams write 2 and then both streams; an empty
      // list writes 0 and reads back as an empty list, not null.
      if (order.bind_streams == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(order.bind_streams.size());
        for (com.telrera.manban.api.bean.base.BindStream bindStream : order.bind_streams) {
          BindStream$$Parcelable.write(bindStream, parcel, flags, identityMap);
        }
      }
      // A nullable Boolean takes one or two ints: -1 alone for null, else 1 followed by 1 for true
      // or 0 for false, so Boolean.FALSE writes 1,0.
      if (order.not_found_or_deleted == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(order.not_found_or_deleted ? 1 : 0);
      }
      // Boxed numbers follow the same pattern: -1 for null, else 1 followed by the value.
      // student_card_id 42 writes 1,42, and read restores 42 rather than null.
      if (order.student_card_id == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(order.student_card_id);
      }
      // BigDecimal goes through Java serialization; writeSerializable and readSerializable carry
      // null themselves, so no marker int is written.
      parcel.writeSerializable(order.price);
      // A primitive boolean cannot be null, so it is a single int: 1 for true, 0 for false.
      parcel.writeInt(order.need_allocation ? 1 : 0);
      if (order.id == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(order.id);
      }
      Order$$Parcelable.write(order.order, parcel, flags, identityMap);
      if (order.need_stu_info == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(order.need_stu_info ? 1 : 0);
      }
      if (order.wallet_items == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(order.wallet_items.size());
        for (com.telrera.manban.ui.me.activity.student_info.bean.StudentWallet studentWallet : order.wallet_items) {
          StudentWallet$$Parcelable.write(studentWallet, parcel, flags, identityMap);
        }
      }
      if (order.create_time == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        // Long values follow their marker through writeLong, so read must use readLong at this
        // position; reading an int instead would misalign every field after it.
        parcel.writeLong(order.create_time);
      }
      parcel.writeString(order.method);
      parcel.writeString(order.top_status);
      parcel.writeString(order.finish_time);
      SundryItems$$Parcelable.write(order.sundry_items, parcel, flags, identityMap);
      if (order.can_generate_contract == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(order.can_generate_contract ? 1 : 0);
      }
      parcel.writeSerializable(order.paid_amount);
      if (order.used_lesson_count == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        // used_lesson_count is a nullable Float and gets a marker, unlike avl_lesson_count further
        // down, which is a primitive float written bare.
        parcel.writeFloat(order.used_lesson_count);
      }
      parcel.writeString(order.status);
      parcel.writeString(order.note);
      if (order.group_buy_users == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(order.group_buy_users.size());
        for (GroupBuyUser groupBuyUser : order.group_buy_users) {
          GroupBuyUser$$Parcelable.write(groupBuyUser, parcel, flags, identityMap);
        }
      }
      if (order.attachments == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(order.attachments.size());
        for (com.telrera.manban.api.bean.base.Attachment attachment : order.attachments) {
          Attachment$$Parcelable.write(attachment, parcel, flags, identityMap);
        }
      }
      Student$$Parcelable.write(order.student, parcel, flags, identityMap);
      if (order.payments == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(order.payments.size());
        for (com.telrera.manban.api.bean.base.Payment payment : order.payments) {
          Payment$$Parcelable.write(payment, parcel, flags, identityMap);
        }
      }
      ProfitSharing$$Parcelable.write(order.profit_sharing, parcel, flags, identityMap);
      parcel.writeString(order.title);
      if (order.order_change_count == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(order.order_change_count);
      }
      StudentCard$$Parcelable.write(order.student_card, parcel, flags, identityMap);
      if (order.can_change_note == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(order.can_change_note ? 1 : 0);
      }
      if (order.refunds == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(order.refunds.size());
        for (com.telrera.manban.api.bean.base.Refund refund : order.refunds) {
          Refund$$Parcelable.write(refund, parcel, flags, identityMap);
        }
      }
      FormatBigDecimal$$Parcelable.write(order.origin_amount, parcel, flags, identityMap);
      OrderPayments$$Parcelable.write(order.order_payments, parcel, flags, identityMap);
      parcel.writeSerializable(order.refund_amount);
      if (order.refund_count == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(order.refund_count);
      }
      if (order.deadline == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(order.deadline);
      }
      parcel.writeString(order.start_date);
      // List strings are written directly with writeString and no per-entry marker; a null entry
      // comes back as null through writeString and readString themselves.
      if (order.top_menu == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(order.top_menu.size());
        for (java.lang.String string : order.top_menu) {
          parcel.writeString(string);
        }
      }
      FormatBigDecimal$$Parcelable.write(order.amount, parcel, flags, identityMap);
      if (order.can_change_achievement_or_commission == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(order.can_change_achievement_or_commission ? 1 : 0);
      }
      // buttons is a Set. It is written in the set's iteration order and read back into a HashSet,
      // so only the members survive, not their order or the set implementation.
      if (order.buttons == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(order.buttons.size());
        for (java.lang.String string : order.buttons) {
          parcel.writeString(string);
        }
      }
      // Written with no marker because the field is a primitive float; read takes it back with
      // readFloat at the same position.
      parcel.writeFloat(order.avl_lesson_count);
      GroupBuy$$Parcelable.write(order.group_buy, parcel, flags, identityMap);
      FormatBigDecimal$$Parcelable.write(order.discounted_amount, parcel, flags, identityMap);
      RefundInfo$$Parcelable.write(order.refund_info, parcel, flags, identityMap);
      parcel.writeSerializable(order.discount_value);
      parcel.writeInt(order.in_arrear ? 1 : 0);
      parcel.writeString(order.discount_type);
      CardType$$Parcelable.write(order.card_type, parcel, flags, identityMap);
      if (order.can_partial_receivables == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(order.can_partial_receivables ? 1 : 0);
      }
      if (order.attend_class_before_order == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(order.attend_class_before_order ? 1 : 0);
      }
      OrderRefunds$$Parcelable.write(order.order_refunds, parcel, flags, identityMap);
      FormatBigDecimal$$Parcelable.write(order.lesson_count, parcel, flags, identityMap);
      parcel.writeString(order.expire_date);
      if (order.card_items == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(order.card_items.size());
        for (com.telrera.manban.api.body.student_order.CreateStudentCardWithCard createStudentCardWithCard : order.card_items) {
          CreateStudentCardWithCard$$Parcelable.write(createStudentCardWithCard, parcel, flags, identityMap);
        }
      }
      if (order.days == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(order.days);
      }
      ShareWxMiniInfo$$Parcelable.write(order.shareWXMini, parcel, flags, identityMap);
      if (order.time == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(order.time);
      }
      parcel.writeString(order.category);
      // The last value written; read ends with this same field before registering the order under
      // its key.
      MoveOutInfo$$Parcelable.write(order.move_out_info, parcel, flags, identityMap);
    }
  }

  @Override
  public com.telrera.manban.api.body.student_order.StudentOrder getParcel() {
    // Returns the instance this wrapper holds, whether it came from the constructor or from
    // createFromParcel.
    return studentOrder;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  /**
   * Rebuilds one order from the parcel's current position, moving past every value it reads. The
   * leading int is either the key of an order already rebuilt in this parcel, which is returned as
   * that same instance, or the key of a new order whose fields follow in write order.
   */
  public static com.telrera.manban.api.body.student_order.StudentOrder read(Parcel parcel, IdentityCollection identityMap) {
    int id = parcel.readInt();
    if (identityMap.containsKey(id)) {
      // A key that is known but still only reserved means this order is being read during its own
      // construction; read stops with ParcelerRuntimeException rather than return a half-built
      // object.
      if (identityMap.isReserved(id)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      // Back-reference: the earlier instance is returned as is, so two fields that shared one
      // order before parceling share it again afterwards.
      return ((com.telrera.manban.api.body.student_order.StudentOrder)identityMap.get(id));
    } else {
      // Takes a slot in the identity map before any nested object is read, at the same point where
      // write gave this order its key.
      int reservation = identityMap.reserve();
      com.telrera.manban.api.body.student_order.StudentOrder order;
      int index = 0;
      order = new com.telrera.manban.api.body.student_order.StudentOrder();
      // The empty order is stored before its fields are read, so a nested value that refers back
      // to it resolves to this same instance.
      identityMap.put(reservation, order);
      order.achievement = Achievement$$Parcelable.read(parcel, identityMap);
      order.subject = parcel.readString();
      order.type = parcel.readString();
      order.op_user = OperateUser$$Parcelable.read(parcel, identityMap);
      // A negative size stands for a null list; any other value is the number of entries that
      // follow, each read by the element type's own read.
      int bindStreamsSize = parcel.readInt();
      java.util.ArrayList<com.telrera.manban.api.bean.base.BindStream> bindStreams;
      if (bindStreamsSize < 0) {
        bindStreams = null;
      } else {
        bindStreams = new java.util.ArrayList<com.telrera.manban.api.bean.base.BindStream>(bindStreamsSize);
        for (int i = 0; i < bindStreamsSize; i++) {
          bindStreams.add(BindStream$$Parcelable.read(parcel, identityMap));
        }
      }
      order.bind_streams = bindStreams;
      Boolean notFoundOrDeleted;
      // The marker int is consumed first. Only when it is not negative is a second int read and
      // compared with 1, so any value other than 1 gives false.
      if (parcel.readInt() < 0) {
        notFoundOrDeleted = null;
      } else {
        notFoundOrDeleted = (parcel.readInt() == 1);
      }
      order.not_found_or_deleted = notFoundOrDeleted;
      Integer studentCardId;
      if (parcel.readInt() < 0) {
        studentCardId = null;
      } else {
        studentCardId = parcel.readInt();
      }
      order.student_card_id = studentCardId;
      order.price = ((java.math.BigDecimal)parcel.readSerializable());
      // Primitive boolean: one int with no marker, true only when it equals 1.
      order.need_allocation = (parcel.readInt() == 1);
      Integer orderId;
      if (parcel.readInt() < 0) {
        orderId = null;
      } else {
        orderId = parcel.readInt();
      }
      order.id = orderId;
      order.order = Order$$Parcelable.read(parcel, identityMap);
      Boolean needStuInfo;
      if (parcel.readInt() < 0) {
        needStuInfo = null;
      } else {
        needStuInfo = (parcel.readInt() == 1);
      }
      order.need_stu_info = needStuInfo;
      int walletItemsSize = parcel.readInt();
      java.util.ArrayList<com.telrera.manban.ui.me.activity.student_info.bean.StudentWallet> walletItems;
      if (walletItemsSize < 0) {
        walletItems = null;
      } else {
        walletItems = new java.util.ArrayList<com.telrera.manban.ui.me.activity.student_info.bean.StudentWallet>(walletItemsSize);
        for (int i = 0; i < walletItemsSize; i++) {
          walletItems.add(StudentWallet$$Parcelable.read(parcel, identityMap));
        }
      }
      order.wallet_items = walletItems;
      Long createTime;
      if (parcel.readInt() < 0) {
        createTime = null;
      } else {
        createTime = parcel.readLong();
      }
      order.create_time = createTime;
      order.method = parcel.readString();
      order.top_status = parcel.readString();
      order.finish_time = parcel.readString();
      order.sundry_items = SundryItems$$Parcelable.read(parcel, identityMap);
      Boolean canGenerateContract;
      if (parcel.readInt() < 0) {
        canGenerateContract = null;
      } else {
        canGenerateContract = (parcel.readInt() == 1);
      }
      order.can_generate_contract = canGenerateContract;
      order.paid_amount = ((java.math.BigDecimal)parcel.readSerializable());
      Float usedLessonCount;
      if (parcel.readInt() < 0) {
        usedLessonCount = null;
      } else {
        usedLessonCount = parcel.readFloat();
      }
      order.used_lesson_count = usedLessonCount;
      order.status = parcel.readString();
      order.note = parcel.readString();
      int groupBuyUsersSize = parcel.readInt();
      java.util.ArrayList<GroupBuyUser> groupBuyUsers;
      if (groupBuyUsersSize < 0) {
        groupBuyUsers = null;
      } else {
        groupBuyUsers = new java.util.ArrayList<GroupBuyUser>(groupBuyUsersSize);
        for (int i = 0; i < groupBuyUsersSize; i++) {
          groupBuyUsers.add(GroupBuyUser$$Parcelable.read(parcel, identityMap));
        }
      }
      order.group_buy_users = groupBuyUsers;
      int attachmentsSize = parcel.readInt();
      java.util.ArrayList<com.telrera.manban.api.bean.base.Attachment> attachments;
      if (attachmentsSize < 0) {
        attachments = null;
      } else {
        attachments = new java.util.ArrayList<com.telrera.manban.api.bean.base.Attachment>(attachmentsSize);
        for (int i = 0; i < attachmentsSize; i++) {
          attachments.add(Attachment$$Parcelable.read(parcel, identityMap));
        }
      }
      order.attachments = attachments;
      order.student = Student$$Parcelable.read(parcel, identityMap);
      int paymentsSize = parcel.readInt();
      java.util.ArrayList<com.telrera.manban.api.bean.base.Payment> payments;
      if (paymentsSize < 0) {
        payments = null;
      } else {
        payments = new java.util.ArrayList<com.telrera.manban.api.bean.base.Payment>(paymentsSize);
        for (int i = 0; i < paymentsSize; i++) {
          payments.add(Payment$$Parcelable.read(parcel, identityMap));
        }
      }
      order.payments = payments;
      order.profit_sharing = ProfitSharing$$Parcelable.read(parcel, identityMap);
      order.title = parcel.readString();
      Integer orderChangeCount;
      if (parcel.readInt() < 0) {
        orderChangeCount = null;
      } else {
        orderChangeCount = parcel.readInt();
      }
      order.order_change_count = orderChangeCount;
      order.student_card = StudentCard$$Parcelable.read(parcel, identityMap);
      Boolean canChangeNote;
      if (parcel.readInt() < 0) {
        canChangeNote = null;
      } else {
        canChangeNote = (parcel.readInt() == 1);
      }
      order.can_change_note = canChangeNote;
      int refundsSize = parcel.readInt();
      java.util.ArrayList<com.telrera.manban.api.bean.base.Refund> refunds;
      if (refundsSize < 0) {
        refunds = null;
      } else {
        refunds = new java.util.ArrayList<com.telrera.manban.api.bean.base.Refund>(refundsSize);
        for (int i = 0; i < refundsSize; i++) {
          refunds.add(Refund$$Parcelable.read(parcel, identityMap));
        }
      }
      order.refunds = refunds;
      order.origin_amount = FormatBigDecimal$$Parcelable.read(parcel, identityMap);
      order.order_payments = OrderPayments$$Parcelable.read(parcel, identityMap);
      order.refund_amount = ((java.math.BigDecimal)parcel.readSerializable());
      Integer refundCount;
      if (parcel.readInt() < 0) {
        refundCount = null;
      } else {
        refundCount = parcel.readInt();
      }
      order.refund_count = refundCount;
      Long deadline;
      if (parcel.readInt() < 0) {
        deadline = null;
      } else {
        deadline = parcel.readLong();
      }
      order.deadline = deadline;
      order.start_date = parcel.readString();
      int topMenuSize = parcel.readInt();
      java.util.ArrayList<java.lang.String> topMenu;
      if (topMenuSize < 0) {
        topMenu = null;
      } else {
        topMenu = new java.util.ArrayList<java.lang.String>(topMenuSize);
        for (int i = 0; i < topMenuSize; i++) {
          topMenu.add(parcel.readString());
        }
      }
      order.top_menu = topMenu;
      order.amount = FormatBigDecimal$$Parcelable.read(parcel, identityMap);
      Boolean canChangeAchievementOrCommission;
      if (parcel.readInt() < 0) {
        canChangeAchievementOrCommission = null;
      } else {
        canChangeAchievementOrCommission = (parcel.readInt() == 1);
      }
      order.can_change_achievement_or_commission = canChangeAchievementOrCommission;
      int buttonsSize = parcel.readInt();
      java.util.Set<java.lang.String> buttons;
      if (buttonsSize < 0) {
        buttons = null;
      } else {
        // HashSet collapses repeated strings, so a parcel that lists the same button twice yields
        // a set with one entry.
        buttons = new java.util.HashSet<java.lang.String>(buttonsSize);
        for (int i = 0; i < buttonsSize; i++) {
          buttons.add(parcel.readString());
        }
      }
      order.buttons = buttons;
      order.avl_lesson_count = parcel.readFloat();
      order.group_buy = GroupBuy$$Parcelable.read(parcel, identityMap);
      order.discounted_amount = FormatBigDecimal$$Parcelable.read(parcel, identityMap);
      order.refund_info = RefundInfo$$Parcelable.read(parcel, identityMap);
      order.discount_value = ((java.math.BigDecimal)parcel.readSerializable());
      order.in_arrear = (parcel.readInt() == 1);
      order.discount_type = parcel.readString();
      order.card_type = CardType$$Parcelable.read(parcel, identityMap);
      Boolean canPartialReceivables;
      if (parcel.readInt() < 0) {
        canPartialReceivables = null;
      } else {
        canPartialReceivables = (parcel.readInt() == 1);
      }
      order.can_partial_receivables = canPartialReceivables;
      Boolean attendClassBeforeOrder;
      if (parcel.readInt() < 0) {
        attendClassBeforeOrder = null;
      } else {
        attendClassBeforeOrder = (parcel.readInt() == 1);
      }
      order.attend_class_before_order = attendClassBeforeOrder;
      order.order_refunds = OrderRefunds$$Parcelable.read(parcel, identityMap);
      order.lesson_count = FormatBigDecimal$$Parcelable.read(parcel, identityMap);
      order.expire_date = parcel.readString();
      int cardItemsSize = parcel.readInt();
      java.util.ArrayList<com.telrera.manban.api.body.student_order.CreateStudentCardWithCard> cardItems;
      if (cardItemsSize < 0) {
        cardItems = null;
      } else {
        cardItems = new java.util.ArrayList<com.telrera.manban.api.body.student_order.CreateStudentCardWithCard>(cardItemsSize);
        for (; index < cardItemsSize; index++) {
          cardItems.add(CreateStudentCardWithCard$$Parcelable.read(parcel, identityMap));
        }
      }
      order.card_items = cardItems;
      Integer days;
      if (parcel.readInt() < 0) {
        days = null;
      } else {
        days = parcel.readInt();
      }
      order.days = days;
      order.shareWXMini = ShareWxMiniInfo$$Parcelable.read(parcel, identityMap);
      Long time;
      if (parcel.readInt() < 0) {
        time = null;
      } else {
        time = parcel.readLong();
      }
      order.time = time;
      order.category = parcel.readString();
      order.move_out_info = MoveOutInfo$$Parcelable.read(parcel, identityMap);
      // Stores the finished order under the key read at the start, so later back-references to
      // that key return it.
      identityMap.put(id, order);
      return order;
    }
  }

}
