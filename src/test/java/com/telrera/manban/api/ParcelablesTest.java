/*
 * Sends Parceler-wrapped types, and lists, sets and maps of them, through a real Parcel and
 * compares fields before and after. Each case builds an object with make (no-argument constructor,
 * then fill sets the named fields) and hands it to crosses. crosses wraps it with Parcels.wrap,
 * writes and rewinds a Parcel, reads and unwraps it, then compares every listed path through get.
 * A path is a dotted chain of field names, list indexes and map keys. Failures are collected
 * rather than thrown, so one run reports every type that does not survive, and the single test
 * fails at the end if any were collected.
 */
package com.telrera.manban.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;
import com.telrera.manban.api.bean.Achievement;
import com.telrera.manban.api.bean.ActivityBean;
import com.telrera.manban.api.bean.CategoryType;
import com.telrera.manban.api.bean.Commission;
import com.telrera.manban.api.bean.Leads;
import com.telrera.manban.api.bean.LessonDetails;
import com.telrera.manban.api.bean.LessonUseSettingResult;
import com.telrera.manban.api.bean.Logs;
import com.telrera.manban.api.bean.MakeUpStudents;
import com.telrera.manban.api.bean.ModifyLessonTimeNeedMoreInfo;
import com.telrera.manban.api.bean.Moment;
import com.telrera.manban.api.bean.Order;
import com.telrera.manban.api.bean.OrderRightsRefund;
import com.telrera.manban.api.bean.OrgSupportCategorySetting;
import com.telrera.manban.api.bean.Praisy;
import com.telrera.manban.api.bean.RewardPointRecord;
import com.telrera.manban.api.bean.SmartForm;
import com.telrera.manban.api.bean.StudentCard;
import com.telrera.manban.api.bean.StudentWithStreamID;
import com.telrera.manban.api.bean.StudentWithStreamIdList;
import com.telrera.manban.api.bean.Sundry;
import com.telrera.manban.api.bean.SundryItems;
import com.telrera.manban.api.bean.WaitReceivedSundryList;
import com.telrera.manban.api.bean.WcMass;
import com.telrera.manban.api.bean.WcOfficialAccount;
import com.telrera.manban.api.bean.base.AppOrder;
import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.BuyInfo;
import com.telrera.manban.api.bean.base.CardType;
import com.telrera.manban.api.bean.base.Comment;
import com.telrera.manban.api.bean.base.Course;
import com.telrera.manban.api.bean.base.FormatBigDecimal;
import com.telrera.manban.api.bean.base.GoodsInfo;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.PayWay;
import com.telrera.manban.api.bean.base.Payment;
import com.telrera.manban.api.bean.base.PaymentAndRefund;
import com.telrera.manban.api.bean.base.RefundInfo;
import com.telrera.manban.api.bean.base.Rights;
import com.telrera.manban.api.bean.base.Spec;
import com.telrera.manban.api.bean.base.Staff;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.bean.base.Template;
import com.telrera.manban.api.bean.contract.Contract;
import com.telrera.manban.api.bean.sundry.SundryAttribute;
import com.telrera.manban.api.bean.sundry.SundryInstance;
import com.telrera.manban.api.bean.user.Salesman;
import com.telrera.manban.api.bean.user.User;
import com.telrera.manban.api.bean.user_old.Owner;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.api.body.Add1v1TrialLesson;
import com.telrera.manban.api.body.NotifySettingQuery;
import com.telrera.manban.api.body.student_order.CreateStuCard;
import com.telrera.manban.api.body.student_order.CreateStudentCard;
import com.telrera.manban.api.body.student_order.CreateStudentCardWithCard;
import com.telrera.manban.api.body.student_order.StudentOrder;
import com.telrera.manban.ui.common.web_view_activity.H5Params;
import com.telrera.manban.ui.me.activity.manage_org.bean.AccountsBean;
import com.telrera.manban.ui.me.activity.manage_org.bean.AppointmentSettingResponse;
import com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean;
import com.telrera.manban.ui.me.activity.manage_org.bean.LearningStation;
import com.telrera.manban.ui.me.activity.student_info.bean.StudentWallet;
import com.telrera.manban.ui.student.entrys.SundryDetail;
import com.telrera.manban.ui.workbench.entry.DashBoard;
import com.telrera.manban.ui.workbench.entry.DashBoardBaseInfo;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

/**
 * The types the app hands between screens with Parcels.wrap (each call's static type in src/main/java,
 * Java and Kotlin), and the lists, sets and maps of them it wraps: each is wrapped with a field or two
 * set, written to a Parcel as a phone writes an Intent's extras, read back and unwrapped. A list's or
 * map's items are wrapped one by one as they are written, so each item type needs its $$Parcelable too.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelablesTest {

    /**
     * Filled by crosses and checked only by the final assert; JUnit makes a new instance per test
     * method, so runs do not share it.
     */
    private final List<String> failures = new ArrayList<>();

    /**
     * Errors inside make or fill happen before crosses is entered, so they escape its try block
     * and stop the test at once instead of joining the failure list.
     */
    @Test
    public void eachWrappedTypeCrossesAParcel() throws Exception {
        // The ones that had no wrapper: the notice detail's 再发一次/重新编辑, the salesman pickers, the
        // order's payments, and a contract on an order's item.
        MClass mclass = make(MClass.class, "id", 701, "name", "一年级美术班");
        // One wrapped value reaching several nested types: the mclass built above inside classes,
        // plus a Student, an Attachment and a User, each needing its own generated parcelable;
        // paths such as classes.0.name reach into them.
        crosses(make(WcMass.class, "id", 1202, "content", "美术班作品展邀请", "range", "class_", "feedback", true,
                        "first_send", false, "send_time", "1700000000",
                        "classes", list(mclass), "students", list(make(Student.class, "id", 31, "name", "李小红")),
                        "attachments", list(make(Attachment.class, "type", "image", "url", "https://files.example/a.jpg")),
                        "op_user", make(User.class, "id", 11, "name", "王芳")),
                "id", "content", "range", "feedback", "first_send", "send_time", "classes.0.id", "classes.0.name",
                "students.0.name", "attachments.0.url", "op_user.name");
        // Built once so the same Salesman is checked alone and as the first list item; roles is a
        // list of plain strings compared whole.
        Salesman salesman = make(Salesman.class, "id", 41, "name", "周敏", "isSelected", true,
                "roles", list("销售", "顾问"), "index", 2);
        crosses(salesman, "id", "name", "isSelected", "roles", "index");
        // The wrapped value is a bare ArrayList, so a failure is labelled ArrayList. "1.roles"
        // reads the second salesman's roles, which was never set, and compares it with whatever it
        // held before.
        crosses(list(salesman, make(Salesman.class, "id", 42, "name", "吴强")), "0.name", "1.id", "1.roles");
        // can_refund_amount is set as a plain BigDecimal and compared with equals, so value and
        // scale must both survive.
        crosses(make(PaymentAndRefund.class, "payment", make(Payment.class, "id", 9, "method", "wechat",
                                "can_refund_amount", new BigDecimal("12000")),
                        "refund_method_box", list(make(PayWay.class, "channel", "wallet", "student_wallet_id", 3,
                                "origin_way", false))),
                "payment.id", "payment.method", "payment.can_refund_amount", "refund_method_box.0.channel", "refund_method_box.0.student_wallet_id",
                "refund_method_box.0.origin_way");
        // The deepest path here: card_items.0.contract.status goes from StudentOrder's card_items
        // to list item 0, its contract field, then that contract's status, "signed".
        crosses(make(StudentOrder.class, "method", "cash", "card_items", list(make(CreateStudentCardWithCard.class,
                        "title", "美术 20 课时", "can_allocation", true, "contract",
                        make(Contract.class, "id", 5, "status", "signed", "title", "报名合同")))),
                "method", "card_items.0.title", "card_items.0.can_allocation", "card_items.0.contract.status",
                "card_items.0.contract.title");
        crosses(make(ActivityBean.class, "id", 77, "content", "电话回访", "activity_type", 2, "isCall", true,
                        "leads", make(Leads.class, "name", "陈晨")),
                "id", "content", "activity_type", "isCall", "leads.name");

        // The others the app wraps, each with a field or two.
        crosses(make(Achievement.class, "type", "by_user"), "type");
        // Fully qualified because a second class named AppointmentSetting, from the manage_org
        // bean package, is checked further down.
        crosses(make(com.telrera.manban.api.bean.AppointmentSetting.class, "max_count", 8), "max_count");
        crosses(make(Leads.class, "id", 3, "name", "陈晨"), "id", "name");
        crosses(make(LessonDetails.class, "remove_student_count", 2), "remove_student_count");
        crosses(make(LessonUseSettingResult.class, "default_card_category", "class_hour"), "default_card_category");
        crosses(make(ModifyLessonTimeNeedMoreInfo.class, "teacher_name", "王芳"), "teacher_name");
        crosses(make(Moment.class, "comment_count", 3, "class_name", "一年级美术班"), "comment_count", "class_name");
        // amount.bigDecimal reads the bigDecimal field inside the FormatBigDecimal, so the inner
        // BigDecimal is compared, not the wrapper object.
        crosses(make(Order.class, "id", 88, "note", "首次报名", "amount", new FormatBigDecimal(new BigDecimal("3600"))),
                "id", "note", "amount.bigDecimal");
        // fee.count compares the count field of the CategoryType built from 2f.
        crosses(make(OrgSupportCategorySetting.class, "fee", new CategoryType(2f)), "fee.count");
        crosses(make(SmartForm.class, "id", 6, "title", "试听报名表"), "id", "title");
        crosses(make(StudentCard.class, "error_msg", "已过期"), "error_msg");
        crosses(make(Sundry.class, "id", 12), "id");
        crosses(make(SundryItems.class, "discount_type", "percent", "show_received_menu", true,
                "origin_total_amount", new FormatBigDecimal(new BigDecimal("50"))),
                "discount_type", "show_received_menu", "origin_total_amount.bigDecimal");
        crosses(make(WcOfficialAccount.class, "qrcode_url", "https://mp.example/qr"), "qrcode_url");
        crosses(make(AppOrder.class, "order_no", "A1001"), "order_no");
        crosses(make(CardType.class, "id", 4, "name", "课时卡"), "id", "name");
        crosses(make(Course.class, "id", 2, "name", "美术"), "id", "name");
        crosses(make(GoodsInfo.class, "name", "画具套装", "specs", list(make(Spec.class, "desc", "20 课时"))),
                "name", "specs.0.desc");
        // deny is a HashSet, and Set.equals ignores order, so the plain path "deny" compares the
        // whole set.
        crosses(make(Lesson.class, "id", 501, "date", "2024-03-02", "appointment_status", "open",
                "deny", new HashSet<>(Arrays.asList("stop"))), "id", "date", "appointment_status", "deny");
        crosses(mclass, "id", "name");
        crosses(make(Org.class, "id", 1, "name", "小树苗艺术"), "id", "name");
        crosses(make(Rights.class, "category", "class_hour"), "category");
        crosses(make(Spec.class, "desc", "20 课时"), "desc");
        crosses(make(Staff.class, "id", 11, "name", "王芳"), "id", "name");
        crosses(make(Student.class, "id", 31, "name", "李小红", "joined_classes", list(mclass),
                "deny", new HashSet<>(Arrays.asList("delete"))), "id", "name", "joined_classes.0.name", "deny");
        crosses(make(SundryAttribute.class, "id", 7, "title", "尺码"), "id", "title");
        crosses(make(SundryInstance.class, "id", 8), "id");
        crosses(make(User.class, "id", 11, "name", "王芳", "index", 2), "id", "name", "index");
        crosses(make(Owner.class, "id", 11, "name", "王芳"), "id", "name");
        crosses(make(Teacher.class, "mobile", "13800000011", "staff_id", 11), "mobile", "staff_id");
        crosses(make(Add1v1TrialLesson.class, "course_id", 2), "course_id");
        crosses(make(CreateStuCard.class, "card_type_id", 4), "card_type_id");
        crosses(make(CreateStudentCard.class, "id", 21, "title", "美术 20 课时"), "id", "title");
        crosses(make(H5Params.class, "url", "https://h5.example/", "title", "帮助"), "url", "title");
        crosses(make(AccountsBean.Account.class, "id", 3, "name", "现金"), "id", "name");
        crosses(make(com.telrera.manban.ui.me.activity.manage_org.bean.AppointmentSetting.class, "lock_before", "2h"),
                "lock_before");
        // Built through its one-argument constructor and then filled, since make only handles
        // no-argument constructors.
        crosses(fill(new AppointmentSettingResponse(null), "appointment_strategy", "fixed"), "appointment_strategy");
        crosses(make(ClassRoomBean.ClassRoom.class, "id", 9, "name", "201 教室"), "id", "name");
        crosses(make(LearningStation.class, "id", 2, "name", "东校区"), "id", "name");
        crosses(make(StudentWallet.class, "id", 5, "desc", "余额", "student_order_id", 88, "payment_id", 9),
                "id", "desc", "student_order_id", "payment_id");
        crosses(make(BuyInfo.class, "note", "赠 2 课时"), "note");
        crosses(make(MakeUpStudents.class, "classroom_id", 9), "classroom_id");
        crosses(make(NotifySettingQuery.class, "cancel_sign", "on"), "cancel_sign");
        crosses(make(Logs.class, "total_count", 14), "total_count");
        crosses(make(Template.class, "title", "上课提醒"), "title");
        // Reused so the same value is checked on its own and as the item that
        // StudentWithStreamIdList holds.
        StudentWithStreamID withStream = make(StudentWithStreamID.class, "stream_id", 64);
        crosses(withStream, "stream_id");
        crosses(make(StudentWithStreamIdList.class, "list", list(withStream)), "list.0.stream_id");
        // Each attachment field gets distinct text, so a value written or read in the wrong slot
        // shows as a mismatch instead of passing by coincidence.
        crosses(make(Attachment.class, "type", "image", "url", "https://files.example/a.jpg",
                "image", "org/1/a.jpg", "video", "org/1/b.mp4", "audio", "org/1/c.mp3", "file", "org/1/d.pdf",
                "code", "org/1/e.png"), "type", "url", "image", "video", "audio", "file", "code");
        crosses(make(Commission.class, "user_id", 11), "user_id");
        // Records with a wrapper that no screen wraps today: their fields cross all the same.
        crosses(make(OrderRightsRefund.class, "note", "退一半", "amount", new FormatBigDecimal(new BigDecimal("600")),
                "create_time", 1700000000000L, "op_user", make(User.class, "id", 11, "name", "王芳")),
                "note", "amount.bigDecimal", "create_time", "op_user.name");
        // sundry_items.0.id shows that a list inside a record is also carried item by item.
        crosses(make(WaitReceivedSundryList.class, "sundry_items", list(make(Sundry.class, "id", 12))), "sundry_items.0.id");
        crosses(make(SundryDetail.class, "sundry", make(Sundry.class, "id", 12, "title", "画具套装"),
                "menu", list("open_stock")), "sundry.id", "sundry.title", "menu");
        crosses(make(DashBoard.class, "dashboards", list(make(DashBoardBaseInfo.class, "type", "student_count",
                "title", "在读学员", "unit", "人", "value", "42"))), "dashboards.0.type", "dashboards.0.title",
                "dashboards.0.unit", "dashboards.0.value");
        // The base Teacher is named in full because the imported Teacher is the user_old one; here
        // and in Comment the value put in user is the base type.
        crosses(make(Praisy.class, "id", 3, "user", make(com.telrera.manban.api.bean.base.Teacher.class, "id", 11,
                "name", "王芳"), "student_agent", make(Student.class, "id", 31, "name", "李小红")),
                "id", "user.id", "user.name", "student_agent.name");
        crosses(make(RewardPointRecord.class, "point", 5, "reward_desc", "按时签到", "refer_type", "sign_in",
                "op_user", make(User.class, "id", 11, "name", "王芳"), "create_time", "1700000000",
                "extra", make(com.telrera.manban.api.bean.RewardPointExtra.class, "lesson_id", 30001)),
                "point", "reward_desc", "refer_type", "op_user.name", "create_time", "extra.lesson_id");
        crosses(make(Comment.class, "id", 8, "content", "画得真好",
                "user", make(com.telrera.manban.api.bean.base.Teacher.class, "id", 11, "name", "王芳"),
                "student_agent", make(Student.class, "id", 31, "name", "李小红"), "reviewed", true,
                "attachments", list(make(Attachment.class, "url", "https://files.example/a.jpg")),
                "create_time", "1700000000"),
                "id", "content", "user.name", "student_agent.name", "reviewed", "attachments.0.url", "create_time");
        // Both FormatBigDecimal totals are compared through their bigDecimal field, as with
        // Order's amount.
        crosses(make(RefundInfo.class, "total_refund_record_count", 2, "total_refund_count",
                new FormatBigDecimal(new BigDecimal("4")), "total_refund_amount", new FormatBigDecimal(new BigDecimal("600"))),
                "total_refund_record_count", "total_refund_count.bigDecimal", "total_refund_amount.bigDecimal");

        // Lists, sets and maps as the app wraps them: their items are wrapped one by one.
        crosses(list(make(Student.class, "id", 31, "name", "李小红")), "0.name");
        // This Teacher is the imported user_old class, whose mobile field is set, unlike the base
        // Teacher used in Praisy and Comment.
        crosses(list(make(Teacher.class, "mobile", "13800000011")), "0.mobile");
        crosses(list(make(User.class, "id", 11, "name", "王芳")), "0.name");
        crosses(list(make(Owner.class, "id", 11, "name", "王芳")), "0.name");
        crosses(list(make(Commission.class, "user_id", 11)), "0.user_id");
        crosses(list(make(Attachment.class, "url", "https://files.example/a.jpg")), "0.url");
        crosses(list(make(SundryInstance.class, "id", 8)), "0.id");
        crosses(list(make(Lesson.class, "id", 501)), "0.id");
        crosses(list(make(StudentCard.class, "error_msg", "已过期")), "0.error_msg");
        crosses(list(make(Spec.class, "desc", "20 课时")), "0.desc");
        // A list of plain strings: path "0" compares the first text directly.
        crosses(list("/sdcard/a.jpg"), "0");
        // The empty path makes get return the whole set, so the LinkedHashSet of 1 and 3 is
        // compared with Set.equals.
        crosses(new LinkedHashSet<>(Arrays.asList(1, 3)), "");
        // Keys are Integers: for "4.name", get finds no String key "4", falls back to
        // Integer.valueOf("4"), reads the CardType and then its name.
        Map<Integer, CardType> cards = new LinkedHashMap<>();
        cards.put(4, make(CardType.class, "id", 4, "name", "课时卡"));
        crosses(cards, "4.name");
        Map<Integer, Student> students = new LinkedHashMap<>();
        students.put(31, make(Student.class, "id", 31, "name", "李小红"));
        crosses(students, "31.name");
        // String keys with plain values; student_id holds the Double 31.0. The path finds the
        // String key first, so the Integer fallback is never tried.
        HashMap<String, Object> rnParams = new HashMap<>();
        rnParams.put("page", "student_detail");
        rnParams.put("student_id", 31.0);
        crosses(rnParams, "page", "student_id");

        // Joins every collected failure, each naming its type and path with the values before and
        // after, into one message.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /** value wrapped, written to a Parcel and read back; each path must read the same on both. */
    private void crosses(Object value, String... paths) {
        // Runtime class's simple name, used only to label failures; a collection is reported by
        // its own class, not its item type.
        String name = value.getClass().getSimpleName();
        // Catching Throwable also takes the AssertionErrors from the two asserts below and any
        // exception Parceler throws while wrapping, so the remaining cases still run.
        try {
            Object back = throughParcel(value);
            assertNotNull(back);
            // The unwrapped value must have exactly the same class; coming back as a supertype or
            // another implementation fails here.
            assertEquals(value.getClass(), back.getClass());
            for (String path : paths) {
                Object want = get(value, path);
                Object got = get(back, path);
                // Objects.equals is null-safe, so a field null on both sides matches. Each path
                // ends at a value with its own equals (a String, number, Boolean or collection),
                // not at a bean that would compare by identity.
                if (!Objects.equals(want, got)) failures.add(name + "." + path + ": " + want + " came back as " + got);
            }
        } catch (Throwable e) {
            failures.add(name + ": " + e);
        }
    }

    private static Object throughParcel(Object value) {
        // Takes a Parcel from the platform's pool; the finally block returns it even when writing
        // or reading throws.
        Parcel parcel = Parcel.obtain();
        try {
            // writeParcelable records the wrapper's class name before its contents; readParcelable
            // uses that name to find the class again.
            parcel.writeParcelable(Parcels.wrap(value), 0);
            // Writing left the position at the end, so without rewinding the read would find
            // nothing.
            parcel.setDataPosition(0);
            // The test's class loader is passed so the generated wrapper classes can be found by
            // name.
            Parcelable read = parcel.readParcelable(ParcelablesTest.class.getClassLoader());
            return Parcels.unwrap(read);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Copies into a real ArrayList, because Arrays.asList gives a fixed-size list of another class
     * that cannot be set into a field declared as ArrayList.
     */
    @SafeVarargs
    private static <T> ArrayList<T> list(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * Needs a no-argument constructor of any visibility; a type without one throws
     * NoSuchMethodException out of the test.
     */
    private static <T> T make(Class<T> type, Object... namesAndValues) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return fill(constructor.newInstance(), namesAndValues);
    }

    /**
     * Arguments alternate field name and value: ("id", 31, "name", …) sets id, then name, and an
     * odd count runs past the end at i + 1. Field.set unboxes and widens, so Integer 31 fits an
     * int or long field; otherwise the value must match the field's type.
     */
    private static <T> T fill(T value, Object... namesAndValues) throws ReflectiveOperationException {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            field(value.getClass(), (String) namesAndValues[i]).set(value, namesAndValues[i + 1]);
        }
        return value;
    }

    /**
     * Searches the class, then each superclass, so inherited fields are found and a subclass field
     * shadows a same-named one higher up; the exception names the starting type.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    /** Follows a path of field names, list indexes and map keys ("card_items.0.contract.status"). */
    private static Object get(Object value, String path) throws ReflectiveOperationException {
        // An empty path compares the value itself, as for the set of ids.
        if (path.isEmpty()) return value;
        for (String step : path.split("\\.")) {
            // A null partway yields null, so a missing nested object matches only if it is also
            // missing on the other side.
            if (value == null) return null;
            if (value instanceof List) {
                // A list step is parsed as an index; a non-numeric step throws
                // NumberFormatException.
                value = ((List<?>) value).get(Integer.parseInt(step));
            } else if (value instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) value;
                // Tries the step as a String key first, then as an Integer; for a String-keyed map
                // that lacks the key, a non-numeric step throws NumberFormatException.
                value = map.containsKey(step) ? map.get(step) : map.get(Integer.valueOf(step));
            } else {
                // Any other value is read through field(), from its class or a superclass.
                value = field(value.getClass(), step).get(value);
            }
        }
        return value;
    }
}
