/*
 * Gathers the parameters of many separate operations into one flat object with public fields.
 * These operations cover lesson scheduling, appointments, leads, orders, payments, stock, homework
 * and store goods. Each static factory creates a fresh PostPack, copies its arguments into the few
 * fields that operation needs, and returns it. Fields a factory does not touch keep their
 * defaults. Most values are copied as given, but a few factories normalise input: several map an
 * id of -1 to null, two replace empty inputs with null, one wraps a single id in a set, one builds
 * a nested Payment, and one copies a note into a second field. Several factories yield packs with
 * identical field sets, so a pack's operation is decided by its caller, not by its content.
 */
package com.telrera.manban.api.body;

import android.text.TextUtils;

import com.telrera.manban.api.bean.Achievement;
import com.telrera.manban.api.bean.Commission;
import com.telrera.manban.api.bean.OrgSupportCategorySetting;
import com.telrera.manban.api.bean.PostRefundSundry;
import com.telrera.manban.api.bean.PostWaitReceivedSundry;
import com.telrera.manban.api.bean.StudentScore;
import com.telrera.manban.api.bean.base.AppointmentTime;
import com.telrera.manban.api.bean.base.AttachmentModel;
import com.telrera.manban.api.bean.base.Mobile;
import com.telrera.manban.api.bean.base.Payment;
import com.telrera.manban.api.bean.base.Spec;
import com.telrera.manban.api.bean.sundry.StockCountData;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ui.me.activity.manage_org.bean.SubmitOrgRolesGroup;
import com.telrera.manban.ui.me.activity.manage_org.bean.TrialInfos;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every factory returns a new instance, so each pack is a separate object. The public no-argument
 * constructor and public fields let callers set or overwrite any value after a factory returns, as
 * setConfirmAdd does for confirm_add. Collections and nested objects are stored by reference, so a
 * caller that later changes a set or list it passed in also changes what the pack holds.
 */
public class PostPack {

	/**
	 * 添加  1 v 1 课
	 *
	 * @param student_id
	 * @param student_card_id
	 * @param course_id
	 * @param teacher_ids
	 * @param assistant_ids
	 * @param note
	 * @param sign_use_count
	 * @param support_card_categories
	 * @param classroom_id            -1 表示不指定教室
	 * @param appointment_strategy
	 * @return PostPack
	 */
	public static PostPack add1v1Class(Integer student_id,
	                                   Integer student_card_id,
	                                   Integer course_id,
	                                   Set<Integer> teacher_ids,
	                                   Set<Integer> assistant_ids,
	                                   String note,
	                                   Float sign_use_count,
	                                   OrgSupportCategorySetting support_card_categories,
	                                   Integer classroom_id,
	                                   String appointment_strategy) {
		// Starts from a fresh pack, so every field this factory does not assign stays null. The
		// only exception is the primitive um, which stays false.
		PostPack add_pack = new PostPack();
		add_pack.student_id = student_id;
		add_pack.student_card_id = student_card_id;
		add_pack.course_id = course_id;
		add_pack.teacher_ids = teacher_ids;
		add_pack.assistant_ids = assistant_ids;
		add_pack.note = note;
		add_pack.sign_use_count = sign_use_count;
		add_pack.support_card_categories = support_card_categories;
		// The comparison unboxes classroom_id, so callers must pass a non-null value or a
		// NullPointerException escapes before the pack is returned. Any other id, 0 included, is
		// stored unchanged; for example 7 stays 7 and -1 becomes null.
		add_pack.classroom_id = classroom_id == -1 ? null : classroom_id;
		add_pack.appointment_strategy = appointment_strategy;
		return add_pack;
	}


	/**
	 * @param name
	 * @param note
	 * @param account_type
	 * @param account_number
	 * @param owner
	 * @return
	 */
	public static PostPack addAccount(String name, String note, String account_type, String account_number,
						                      String owner) {
		// Fills five account fields as given. updateAccount fills the same five plus account_id,
		// so the two packs differ only in whether an existing account is named.
		PostPack add_pack = new PostPack();
		add_pack.name = name;
		add_pack.note = note;
		add_pack.account_type = account_type;
		add_pack.account_number = account_number;
		add_pack.owner = owner;
		return add_pack;
	}

	/**
	 * @param // lesson_id         ;
	 * @param // student_card_ids  ;
	 * @param // confirm_add       ;
	 * @return PostPack
	 */
	public static PostPack addAppointment(Integer lesson_id, Set<Integer> student_card_ids, Boolean confirm_add) {
		// confirm_add is passed through untouched, so a null argument leaves the flag null rather
		// than false. addTrialLessons and setConfirmAdd write the same field.
		PostPack add_pack = new PostPack();
		add_pack.student_card_ids = student_card_ids;
		add_pack.lesson_id = lesson_id;
		add_pack.confirm_add = confirm_add;
		return add_pack;
	}

	/**
	 * @param // name                    ;
	 * @param // note                    ;
	 * @param // course_id              ;
	 * @param // teacher_ids            ;
	 * @param // assistant_ids          ;
	 * @param // sign_use_count         ;
	 * @param // support_card_categories;
	 * @param // classroom_id           ;
	 * @param // max_student_count      ;
	 * @param // appointment_strategy   ;
	 * @return PostPack
	 */
	public static PostPack addGroupClass(String name, String note, Integer course_id, Set<Integer> teacher_ids,
						                             Set<Integer> assistant_ids, Float sign_use_count, OrgSupportCategorySetting support_card_categories,
						                             Integer classroom_id, Integer max_student_count, String appointment_strategy) {
		// Shares the course, staff, sign-use and category fields with add1v1Class. In place of a
		// student and card, it carries name and max_student_count; max_student_count is stored
		// without any range check.
		PostPack add_pack = new PostPack();
		add_pack.name = name;
		add_pack.note = note;
		add_pack.course_id = course_id;
		add_pack.teacher_ids = teacher_ids;
		add_pack.assistant_ids = assistant_ids;
		add_pack.sign_use_count = sign_use_count;
		add_pack.support_card_categories = support_card_categories;
		// Same classroom rule as in add1v1Class. If classroom_id is null, the unboxing throws
		// here, after the earlier assignments, and the half-filled pack is never returned.
		add_pack.classroom_id = classroom_id == -1 ? null : classroom_id;
		add_pack.max_student_count = max_student_count;
		add_pack.appointment_strategy = appointment_strategy;
		return add_pack;
	}

	/**
	 * 添加作业批改
	 *
	 * @return
	 */
	public static PostPack addHomeworkCorrection(Integer homework_id, String content, ArrayList<AttachmentModel> attachments) {
		// Writes homework_id, content and attachments, exactly the fields assignmentsAddComment
		// writes. Nothing in the resulting pack tells the two apart.
		PostPack addPack = new PostPack();
		addPack.homework_id = homework_id;
		addPack.content = content;
		addPack.attachments = attachments;
		return addPack;
	}

	/**
	 * Filled by the homework correction, comment and praise factories.
	 * assignmentsHomeworkCorrectionDel also stores its assignmentId argument here, not in
	 * assignment_id.
	 */
	public Integer homework_id;
	/**
	 * Set by assignmentsDel, assignmentsImmediatelyNotify and assignmentsNotify.
	 */
	public Integer assignment_id;
	/**
	 * Set by commentToComment and interactionDelComment.
	 */
	public Integer comment_id;
	/**
	 * An Integer rather than a Boolean. The praise factories for homework, student activities,
	 * student works and teacher reviews all copy the caller's value straight in, so the caller
	 * decides which number means adding and which means cancelling.
	 */
	public Integer add;
	/**
	 * Filled only by assignmentsNotify from an Integer. Unlike the Long timestamps elsewhere in
	 * the class, it cannot hold values above Integer.MAX_VALUE.
	 */
	public Integer daka_timestamp;
	/**
	 * Filled only by assignmentsNotify, as a boxed Boolean that may be null.
	 */
	public Boolean notify_all_not_submit_student;


	/**
	 * amount is a Long here, while the payment factories use the BigDecimal pay_amount.
	 * updateIncomeOrExpense writes the same seven fields plus payment_id, which picks an existing
	 * record.
	 */
	public static PostPack addIncomeOrExpense(String subject, Long amount, String account_name, String type, Long finish_time, String note, ArrayList<AttachmentModel> attachments) {
		PostPack pack = new PostPack();
		pack.subject = subject;
		pack.amount = amount;
		pack.account_name = account_name;
		pack.type = type;
		pack.finish_time = finish_time;
		pack.note = note;
		pack.attachments = attachments;
		return pack;
	}

	/**
	 * Carries only student_id, the same shape as studentId and stuTerminate.
	 */
	public static PostPack addLeadsByChoiceStudent(Integer student_id) {
		PostPack pack = new PostPack();
		pack.student_id = student_id;
		return pack;
	}

	/**
	 * @param // class_id       ;
	 * @param // classroom_id   ;
	 * @param // start_time     ;
	 * @param // end_time       ;
	 * @param // until          ;
	 * @param // interval       ;
	 * @param // support_card_categories ;
	 * @param // teacher_ids    ;
	 * @param // assistant_ids  ;
	 * @param // repeat_count   ;
	 * @param // byweekday      ;
	 * @param // avoid_holidays ;
	 * @return PostPack
	 */
	public static PostPack addLesson(Integer class_id, Integer classroom_id, String start_time, String end_time,
						                         String until, Integer interval, OrgSupportCategorySetting support_card_categories, Set<Integer> teacher_ids, Set<Integer> assistant_ids,
						                         Integer repeat_count, Set<Integer> byweekday, Boolean avoid_holidays) {
		// The recurrence rule travels as separate values: start_time and end_time strings, an
		// until string, interval, repeat_count and the byweekday set. editLessonRecurrences sends
		// the same rule keyed by lesson_recurrence_id instead of class_id.
		PostPack add_pack = new PostPack();
		add_pack.class_id = class_id;
		// classroom_id must be non-null because the check unboxes it. -1 clears the field; any
		// other value is kept.
		add_pack.classroom_id = classroom_id == -1 ? null : classroom_id;
		add_pack.start_time = start_time;
		add_pack.end_time = end_time;
		add_pack.until = until;
		add_pack.interval = interval;
		add_pack.support_card_categories = support_card_categories;
		add_pack.teacher_ids = teacher_ids;
		add_pack.assistant_ids = assistant_ids;
		add_pack.repeat_count = repeat_count;
		add_pack.byweekday = byweekday;
		add_pack.avoid_holidays = avoid_holidays;
		return add_pack;
	}

	/**
	 * @param // class_id   ;
	 * @param // reset_time ;
	 * @return PostPack
	 */
	public static PostPack addLessonResetTime(Integer class_id, Long reset_time) {
		// reset_time is a Long. delLessonResetTime removes an entry by reset_time_id instead.
		PostPack add_pack = new PostPack();
		add_pack.class_id = class_id;
		add_pack.reset_time = reset_time;
		return add_pack;
	}

	/**
	 * Both ids follow the -1 rule: a classroom_id of -1 leaves the pack with no classroom id, and
	 * a learning_station_id of -1 leaves no station. Both arguments must be non-null, because each
	 * comparison unboxes them.
	 */
	public static PostPack addOrUpdateClassRoom(Integer classroom_id, String name, String note, ArrayList<AttachmentModel> attachments, Integer learning_station_id) {
		PostPack add_pack = new PostPack();
		add_pack.classroom_id = classroom_id == -1 ? null : classroom_id;
		add_pack.name = name;
		add_pack.note = note;
		add_pack.attachments = attachments;
		add_pack.learning_station_id = learning_station_id == -1 ? null : learning_station_id;
		return add_pack;
	}


	/**
	 * @param source
	 * @param mobile
	 * @param description
	 * @param salesman_id
	 * @param name
	 * @param sex
	 * @param age
	 * @param address
	 * @param school
	 * @param grade
	 * @param leads_id
	 * @param birthday
	 * @return
	 */
	public static PostPack addOrUpdateLeads(String source, String mobile, String description, Integer salesman_id, String name,
							                        String sex, Integer age, String address, String school, String grade, Integer leads_id, String birthday) {
		// leads_id is stored as given, with no -1 mapping, so a null or -1 passed in stays in the
		// field. age is an Integer, and birthday is a String whose format is set by the caller.
		PostPack pack = new PostPack();
		pack.mobile = mobile;
		pack.name = name;
		pack.source = source;
		pack.description = description;
		pack.salesman_id = salesman_id;
		pack.sex = sex;
		pack.age = age;
		pack.address = address;
		pack.school = school;
		pack.grade = grade;
		pack.leads_id = leads_id;
		pack.birthday = birthday;
		return pack;
	}

	/**
	 * 编辑  新增 学习站的时候 post 的参数
	 *
	 * @param name
	 * @param address
	 * @param note
	 * @param attachments
	 * @param learning_station_id
	 * @return
	 */
	public static PostPack addOrUpdateLearningStation(String name, String address, String note, ArrayList<AttachmentModel> attachments, Integer learning_station_id) {
		// Writes the station's name, address, note and attachments. Only the id goes through the
		// -1 check.
		PostPack pack = new PostPack();
		pack.name = name;
		pack.address = address;
		pack.note = note;
		pack.attachments = attachments;
		// A learning_station_id of -1 becomes null here. deleteLearningStation stores its id
		// without this mapping, so a -1 passed there is kept as -1.
		pack.learning_station_id = learning_station_id == -1 ? null : learning_station_id;
		return pack;
	}

	/**
	 * Delegates wholesale to terminalAndRefund, so both names build identical packs. Any change to
	 * the fields terminalAndRefund sets also changes what this factory returns.
	 */
	public static PostPack addRefund(Integer student_card_id, Long amount, Float lesson_count, Integer days, String reason, String method) {
		return terminalAndRefund(student_card_id, amount, lesson_count, days, reason, method);
	}

	public static PostPack addStockIn(Integer sundry_id, Integer sundry_instance_id, String stock_type, Integer count, String note, ArrayList<AttachmentModel> attachments, Long amount, String account_name) {
		// Both sundry ids are stored as given. amount (a Long) and account_name are the same money
		// fields addIncomeOrExpense fills.
		PostPack pack = new PostPack();
		pack.sundry_instance_id = sundry_instance_id;
		pack.stock_type = stock_type;
		pack.sundry_id = sundry_id;
		pack.count = count;
		pack.note = note;
		pack.attachments = attachments;
		pack.amount = amount;
		pack.account_name = account_name;
		return pack;
	}

	/**
	 * @param student_id
	 * @param lesson_id
	 * @return
	 */

	public static PostPack addStudentFollowUpRecord(Integer student_id, Integer lesson_id, String content, ArrayList<AttachmentModel> attach,
							                                boolean save_to_moment_time, String contact_method) {
		// The primitive boolean argument is boxed into save_to_moment, so this pack always carries
		// true or false there, never null. The attach list fills the shared attachments field.
		PostPack pack = new PostPack();
		pack.student_id = student_id;
		pack.lesson_id = lesson_id;
		pack.content = content;
		pack.attachments = attach;
		pack.save_to_moment = save_to_moment_time;
		pack.contact_method = contact_method;
		return pack;
	}

	/**
	 * Only the two student follow-up record factories set it, each from a primitive boolean. In
	 * every other pack it stays null.
	 */
	public Boolean save_to_moment; // 是否保存到学员动态

	public static PostPack addStudentToLessonsCheckLessonConflict(Integer lesson_id, Set<Integer> student_ids, Integer exclude_lesson_id) {
		// exclude_lesson_id is passed through unchanged, null included. The class-level check
		// below uses exclude_class_id instead.
		PostPack check_pack = new PostPack();
		check_pack.lesson_id = lesson_id;
		check_pack.student_ids = student_ids;
		check_pack.exclude_lesson_id = exclude_lesson_id;
		return check_pack;
	}

	/**
	 * @param // class_id
	 * @param // student_ids
	 * @param // join_timestamp
	 * @param // exclude_class_id
	 * @return PostPack
	 */
	public static PostPack addStudentsToClassCheckLessonConflict(Integer class_id, Set<Integer> student_ids, Long join_timestamp, Integer exclude_class_id) {
		// join_timestamp is a Long. streamBatchQuitStudent reuses the same field for its quit
		// time, and stuBatchTransferClass for its join time.
		PostPack add_pack = new PostPack();
		add_pack.class_id = class_id;
		add_pack.student_ids = student_ids;
		add_pack.join_timestamp = join_timestamp;
		add_pack.exclude_class_id = exclude_class_id;
		return add_pack;
	}

	/**
	 * @param lesson_id
	 * @param leads_id
	 * @param confirm_add
	 * @return
	 */
	public static PostPack addTrialLessons(Integer lesson_id, Integer leads_id, Boolean confirm_add) {
		// Pairs lesson_id with leads_id and the confirm flag. preAddTrialLessons pairs lesson_id
		// with student_id and sends no confirm flag.
		PostPack pack = new PostPack();
		pack.lesson_id = lesson_id;
		pack.leads_id = leads_id;
		pack.confirm_add = confirm_add;
		return pack;
	}

	/**
	 * A boxed Boolean, so it can be null, true or false. addAppointment and addTrialLessons set
	 * it, and setConfirmAdd can change it on a pack built earlier without rebuilding the other
	 * fields.
	 */
	public Boolean confirm_add;

	/**
	 * Pairs one student_id with a set of class_ids. This is the inverse of
	 * addStudentsToClassCheckLessonConflict, which pairs one class with many students.
	 */
	public static PostPack allocateClassesForStudentCheckConflict(Integer student_id, Set<Integer> class_ids, Long join_timestamp) {
		PostPack check_pack = new PostPack();
		check_pack.student_id = student_id;
		check_pack.class_ids = class_ids;
		check_pack.join_timestamp = join_timestamp;
		return check_pack;
	}

	/**
	 * @param order_rights_id
	 * @param free_ask_for_leave_count
	 * @return
	 */
	public static PostPack askFreeLeaveCount(Integer order_rights_id, Integer free_ask_for_leave_count) {
		// cancelAskFreeLeaveCount sends the same order_rights_id without free_ask_for_leave_count,
		// so the two packs differ only in that field. askForLeaveLimit uses rights_id and count
		// instead.
		PostPack pack = new PostPack();
		pack.order_rights_id = order_rights_id;
		pack.free_ask_for_leave_count = free_ask_for_leave_count;
		return pack;
	}

	/**
	 * 给作业添加点评
	 *
	 * @param homework_id
	 * @return
	 */
	public static PostPack assignmentsAddComment(Integer homework_id, String content, ArrayList<AttachmentModel> attachments) {
		PostPack addPack = new PostPack();
		addPack.homework_id = homework_id;
		addPack.content = content;
		addPack.attachments = attachments;
		return addPack;
	}

	/**
	 * 作业删除
	 *
	 * @param assignmentId
	 * @return
	 */
	public static PostPack assignmentsDel(Integer assignmentId) {
		PostPack addPack = new PostPack();
		addPack.assignment_id = assignmentId;
		return addPack;
	}

	/**
	 * 作业删除 批改
	 *
	 * @param assignmentId
	 * @return
	 */
	public static PostPack assignmentsHomeworkCorrectionDel(Integer assignmentId) {
		PostPack addPack = new PostPack();
		addPack.homework_id = assignmentId;
		return addPack;
	}


	/**
	 * @param assignment_id
	 * @return
	 */
	public static PostPack assignmentsImmediatelyNotify(Integer assignment_id) {
		// Carries only assignment_id. assignmentsNotify also sets daka_timestamp and the notify
		// flag.
		PostPack pack = new PostPack();
		pack.assignment_id = assignment_id;
		return pack;
	}

	/**
	 * 作业通知
	 *
	 * @param assignmentId
	 * @param timestamp
	 * @return
	 */
	public static PostPack assignmentsNotify(Integer assignmentId, Integer timestamp, Boolean notify_all_not_submit) {
		PostPack addPack = new PostPack();
		addPack.assignment_id = assignmentId;
		addPack.daka_timestamp = timestamp;
		addPack.notify_all_not_submit_student = notify_all_not_submit;
		return addPack;
	}

	/**
	 * 作业点赞添加 和取消点赞
	 *
	 * @param homework_id
	 * @param add
	 * @return
	 */
	public static PostPack assignmentsPraise(Integer homework_id, Integer add) {
		PostPack addPack = new PostPack();
		addPack.homework_id = homework_id;
		addPack.add = add;
		return addPack;
	}

	/**
	 * 批量增加 试听课
	 *
	 * @param student_id
	 * @param salesman_id
	 * @param intention
	 * @param add_follow
	 * @param add_1v1
	 * @return
	 */
	public static PostPack batchAddTrialLessons(Integer student_id, Integer salesman_id, String intention, AddFollow add_follow, Collection<Add1v1TrialLesson> add_1v1) {
		// Bundles an AddFollow and a collection of Add1v1TrialLesson with the student, salesman
		// and intention. The nested values are stored by reference, so changes the caller makes to
		// them after this call show up in the pack.
		PostPack pack = new PostPack();
		pack.student_id = student_id;
		pack.salesman_id = salesman_id;
		pack.intention = intention;
		pack.add_follow = add_follow;
		pack.add_1v1 = add_1v1;
		return pack;
	}


	/**
	 * Typed as Collection, so any list or set of Add1v1TrialLesson can be passed. Only
	 * batchAddTrialLessons fills it.
	 */
	public Collection<Add1v1TrialLesson> add_1v1;
	public AddFollow add_follow;
	/**
	 * Shared by batchAddTrialLessons and changeLeadsIntention.
	 */
	public String intention;

	public static PostPack cancelAppointment(Integer lesson_id, Integer student_id) {
		// Takes lesson_id first and student_id second, while removeLessonStudent takes student_id
		// first. Both fill the same two fields, so swapped arguments compile silently.
		PostPack del_pack = new PostPack();
		del_pack.student_id = student_id;
		del_pack.lesson_id = lesson_id;
		return del_pack;
	}

	/**
	 * @param order_rights_id
	 * @return PostPack
	 */
	public static PostPack cancelAskFreeLeaveCount(Integer order_rights_id) {
		PostPack pack = new PostPack();
		pack.order_rights_id = order_rights_id;
		return pack;
	}

	/**
	 * 取消学员和订单的绑定
	 *
	 * @param student_order_id 订单ID
	 * @return PostPack
	 */
	public static PostPack cancelBindStudentAndOrderInfo(Integer student_order_id) {
		// Sends only student_order_id. stuOrderBindStu fills that field together with the org,
		// student and card ids.
		PostPack pack = new PostPack();
		pack.student_order_id = student_order_id;
		return pack;
	}

	/**
	 * 取消公司认证
	 *
	 * @param company_certification_id 公司认证id
	 * @return
	 */
	public static PostPack cancelCertification(Integer company_certification_id) {
		PostPack pack = new PostPack();
		pack.company_certification_id = company_certification_id;
		return pack;
	}

	/**
	 * 对 某个卡 取消退款
	 *
	 * @param student_card_id
	 * @return
	 */
	public static PostPack cancelRefund(Integer student_card_id) {
		// Identifies the card only. The amount, lesson_count, days, reason and method fields that
		// terminalAndRefund sets stay null.
		PostPack pack = new PostPack();
		pack.student_card_id = student_card_id;
		return pack;
	}

	/**
	 * student_order_id is a primitive int here, so it can never be null. Most other factories take
	 * an Integer.
	 */
	public static PostPack cancelStuOrder(int student_order_id, List<Payment> refunds, String reason, ArrayList<PostRefundSundry> refund_sundries) {
		PostPack pack = new PostPack();
		pack.student_order_id = student_order_id;
		pack.refunds = refunds;
		pack.reason = reason;
		// When CollectionUtils.isEmpty reports the list as empty, the field is set to null
		// instead; a list with items is stored as passed. The refunds list gets no such check, so
		// an empty refunds list is kept.
		pack.refund_sundries = CollectionUtils.isEmpty(refund_sundries) ? null: refund_sundries;
		return pack;
	}


	/**
	 * @param class_id
	 * @param appointment_strategy
	 * @return
	 */
	public static PostPack changeAppointmentSetting(Integer class_id, String appointment_strategy) {
		// Two overloads share this name: this one sends appointment_strategy, and the other sends
		// the enabled flag. Java picks between them by the static type of the second argument, so
		// a bare null literal there is ambiguous and needs a cast.
		PostPack pack = new PostPack();
		pack.class_id = class_id;
		pack.appointment_strategy = appointment_strategy;
		return pack;
	}

	/**
	 * @param class_id
	 * @param enabled
	 * @return
	 */
	public static PostPack changeAppointmentSetting(Integer class_id, Boolean enabled) {
		PostPack pack = new PostPack();
		pack.class_id = class_id;
		pack.enabled = enabled;
		return pack;
	}

	/**
	 * @param // student_order_id
	 * @return
	 */
	public static PostPack changeCommissions(Integer student_order_id, List<Commission> commissions) {
		// The commissions list is stored by reference. Null and empty lists are both kept as
		// passed.
		PostPack pack = new PostPack();
		pack.commissions = commissions;
		pack.student_order_id = student_order_id;
		return pack;
	}

	/**
	 * 更改到期日期
	 *
	 * @param rights_id
	 * @param expire_date
	 * @return
	 */
	public static PostPack changeExpireDate(Integer rights_id, String expire_date) {
		// expire_date is a String passed unchanged. changeStartDate sets start_date for the same
		// rights_id, and rightsChangeDuration works by a day count instead.
		PostPack pack = new PostPack();
		pack.rights_id = rights_id;
		pack.expire_date = expire_date;
		return pack;
	}

	/**
	 * 潜在用户绑定学员
	 *
	 * @param leads_id   leadsId
	 * @param student_id 学员Id
	 * @return PostPack 对饮参数  leads_id student_id
	 */
	public static PostPack changeLeadsBindStudent(Integer leads_id, Integer student_id) {
		// Builds exactly the same pack as leadsBindStudent: leads_id plus student_id, nothing
		// else.
		PostPack pack = new PostPack();
		pack.leads_id = leads_id;
		pack.student_id = student_id;
		return pack;
	}

	/**
	 * @param leads_id //  潜在用户id
	 * @param intention
	 * @return
	 */
	public static PostPack changeLeadsIntention(Integer leads_id, String intention) {
		PostPack pack = new PostPack();
		pack.leads_id = leads_id;
		pack.intention = intention;
		return pack;
	}

	/**
	 * @param // leads_id    ;
	 * @param // salesman_id ;
	 * @return
	 */
	public static PostPack changeLeadsSalesman(Integer leads_id, Integer salesman_id) {
		PostPack pack = new PostPack();
		pack.leads_id = leads_id;
		pack.salesman_id = salesman_id;
		return pack;
	}

	/**
	 * 修改课的时间
	 *
	 * @param lesson_id
	 * @param start_time
	 * @param end_time
	 * @param notify
	 * @param notify_name
	 * @param change_lesson
	 * @return
	 */
	public static PostPack changeLessonTime(Integer lesson_id, String start_time, String end_time, Integer notify, String notify_name, String change_lesson) {
		// notify is an Integer rather than a Boolean, and notify_name travels with it.
		// change_lesson is a String passed unchanged; delLesson and editLessonClassRoom use it
		// too.
		PostPack pack = new PostPack();
		pack.lesson_id = lesson_id;
		pack.start_time = start_time;
		pack.end_time = end_time;
		pack.notify = notify;
		pack.notify_name = notify_name;
		pack.change_lesson = change_lesson;
		return pack;

	}

	/**
	 * 修改订单备注
	 *
	 * @param student_order_id
	 * @param note
	 * @param attachments
	 * @return
	 */
	public static PostPack changeNote(int student_order_id, String note, ArrayList<AttachmentModel> attachments) {
		// student_order_id is a primitive int here. note and attachments are written together, so
		// passing null attachments sends a null field, not a kept earlier value.
		PostPack post = new PostPack();
		post.student_order_id = student_order_id;
		post.note = note;
		post.attachments = attachments;
		return post;
	}

	/**
	 * 更改操作签到人
	 *
	 * @param sign_id
	 * @param opsign_user_id
	 * @return
	 */
	public static PostPack changeOpSignUser(Integer sign_id, Integer opsign_user_id) {
		PostPack addPack = new PostPack();
		addPack.sign_id = sign_id;
		addPack.opsign_user_id = opsign_user_id;
		return addPack;
	}

	/**
	 * 更改开始日期
	 *
	 * @param rights_id
	 * @param start_date
	 * @return
	 */
	public static PostPack changeStartDate(Integer rights_id, String start_date) {
		PostPack pack = new PostPack();
		pack.rights_id = rights_id;
		pack.start_date = start_date;
		return pack;
	}

	/**
	 * Filled only by changeExpireDate.
	 */
	public String expire_date;


	/**
	 * 学习成就 奖状，证书 type
	 *
	 * @param student_order_id
	 * @param achievement
	 * @return
	 */
	public static PostPack changeStuAchievements(Integer student_order_id, Achievement achievement) {
		// Sends a whole Achievement object keyed by student_order_id. update_achievement_type
		// instead sends only a type string keyed by student_order_item_id.
		PostPack addPack = new PostPack();
		addPack.student_order_id = student_order_id;
		addPack.achievement = achievement;
		return addPack;
	}

	/**
	 * @param class_id
	 * @param card_type_ids
	 * @return
	 */
	public static PostPack changeUsableCardTypes(Integer class_id, Set<Integer> card_type_ids) {
		PostPack pack = new PostPack();
		pack.class_id = class_id;
		pack.card_type_ids = card_type_ids;
		return pack;
	}

	/**
	 * 教师冲突检测
	 *
	 * @param lesson_id     ;
	 * @param start_time    ;
	 * @param end_time      ;
	 * @param until         ;
	 * @param interval      ;
	 * @param repeat_count  ;
	 * @param byweekday     ;
	 * @return PostPack
	 */
	public static PostPack checkConflictTeachers(Integer lesson_id, String start_time, String end_time, String until, Integer interval, Integer repeat_count, Set<Integer> byweekday) {
		// The full overload carries the recurrence rule. The three-argument overload below sends
		// only lesson_id and the two times, leaving until, interval, repeat_count and byweekday
		// null.
		PostPack check_pack = new PostPack();
		check_pack.lesson_id = lesson_id;
		check_pack.start_time = start_time;
		check_pack.end_time = end_time;
		check_pack.until = until;
		check_pack.interval = interval;
		check_pack.repeat_count = repeat_count;
		check_pack.byweekday = byweekday;
		return check_pack;
	}

	/**
	 * 教师冲突检测
	 *
	 * @param lesson_id  ;
	 * @param start_time ;
	 * @param end_time   ;
	 * @return PostPack
	 */
	public static PostPack checkConflictTeachers(Integer lesson_id, String start_time, String end_time) {
		PostPack check_pack = new PostPack();
		check_pack.lesson_id = lesson_id;
		check_pack.start_time = start_time;
		check_pack.end_time = end_time;
		return check_pack;
	}

	/**
	 * until, repeat_count and byweekday are shared by addLesson, editLessonRecurrences,
	 * checkConflictTeachers and lessonCheckConflictWithTeacher. until is a String, like start_time
	 * and end_time.
	 */
	public String until;
	public Integer repeat_count;
	/**
	 * Being a Set, a weekday given twice is held once. The integer coding of the days is left
	 * entirely to the caller.
	 */
	public Set<Integer> byweekday;

	/**
	 * @param // id              ;
	 * @param // closed          ;
	 * @param // confirm_closed  ;
	 * @return PostPack
	 */
	public static PostPack closeClass(Integer id, Integer closed, Integer confirm_closed) {
		// closed and confirm_closed are Integers passed through unchanged. This is the only
		// factory that fills the bare id field.
		PostPack check_pack = new PostPack();
		check_pack.id = id;
		check_pack.closed = closed;
		check_pack.confirm_closed = confirm_closed;
		return check_pack;
	}

	/**
	 * 新增评论对  评论
	 *
	 * @param comment_id
	 * @param content
	 * @param attachments
	 * @return
	 */
	public static PostPack commentToComment(Integer comment_id, String content, ArrayList<AttachmentModel> attachments) {
		PostPack add = new PostPack();
		add.comment_id = comment_id;
		add.content = content;
		add.attachments = attachments;
		return add;
	}

	/**
	 * 创建版本订单
	 *
	 * @param student_quota
	 * @param year
	 * @param edition
	 * @return
	 */
	public static PostPack createEditionOrder(Integer student_quota, Integer year, String edition) {
		// No other factory writes student_quota, year or edition. All three pass through without
		// checks.
		PostPack add_pack = new PostPack();
		add_pack.student_quota = student_quota;
		add_pack.year = year;
		add_pack.edition = edition;
		return add_pack;
	}


	/**
	 * The attachments argument lands in detail_images, not in the shared attachments field, and
	 * main_image takes a list of string maps. editGoods builds the same body plus
	 * reward_point_goods_id.
	 */
	public static PostPack createGoods(List<Map<String, String>> main_image, String name, Integer redeem_expend, String description, ArrayList<AttachmentModel> attachments) {
		PostPack add = new PostPack();
		add.main_image = main_image;
		add.detail_images = attachments;
		add.description = description;
		add.name = name;
		add.redeem_expend = redeem_expend;
		return add;
	}

	/**
	 * The telphone argument is stored in tel. name and user_name are separate fields, and mobile
	 * sits beside them.
	 */
	public static PostPack createOrgToGroup(String name, String telphone, String address, Integer parent_id, String mobile, String user_name) {
		PostPack add = new PostPack();
		add.name = name;
		add.tel = telphone;
		add.address = address;
		add.parent_id = parent_id;
		add.mobile = mobile;
		add.user_name = user_name;
		return add;
	}

	public static PostPack createSalesman(String name, String mobile) {
		PostPack add_pack = new PostPack();
		add_pack.name = name;
		add_pack.mobile = mobile;
		return add_pack;
	}

	/**
	 * 群发  消息
	 *
	 * @param content
	 * @param range
	 * @param attachments
	 * @param class_ids
	 * @param feedback
	 * @param student_ids
	 * @param send_time
	 * @return
	 */
	public static PostPack createWcMass(String content, String range, ArrayList<AttachmentModel> attachments, Set<Integer> class_ids,
							                    Boolean feedback, Set<Integer> student_ids, Long send_time) {
		// The audience is described by three fields: range, class_ids and student_ids. send_time
		// is a Long, and updateWcMass fills the same fields plus wechat_mass_id.
		PostPack addPack = new PostPack();
		addPack.content = content;
		addPack.range = range;
		addPack.attachments = attachments;
		addPack.class_ids = class_ids;
		addPack.feedback = feedback;
		addPack.student_ids = student_ids;
		addPack.send_time = send_time;
		return addPack;
	}

	/**
	 * 更新跟进记录
	 *
	 * @param activity_id
	 * @param content
	 * @param attach
	 * @param contact_method
	 * @param next_follow_time
	 * @return
	 */
	public static PostPack crmUpdateStudentFollowUpRecord(Integer activity_id, String content, ArrayList<AttachmentModel> attach,
							                                      String contact_method, Long next_follow_time) {
		// Keys the record by activity_id. crmupdateStudentFollowUpRecord near the end of the class
		// differs only in letter case and keys it by student_activity_id; otherwise both write
		// content, attachments, contact_method and next_follow_time.
		PostPack pack = new PostPack();
		pack.activity_id = activity_id;
		pack.content = content;
		pack.attachments = attach;
		pack.contact_method = contact_method;
		pack.next_follow_time = next_follow_time;
		return pack;
	}

	/**
	 * @param account_id
	 * @return
	 */
	public static PostPack delAccount(Integer account_id) {
		PostPack post_del_account = new PostPack();
		post_del_account.account_id = account_id;
		return post_del_account;
	}

	public static PostPack delCourse(Integer user_id, Integer course_id) {
		PostPack d_course_pack = new PostPack();
		d_course_pack.user_id = user_id;
		d_course_pack.course_id = course_id;
		return d_course_pack;
	}

	/**
	 * 删除记录
	 *
	 * @param payment_id
	 * @return
	 */
	public static PostPack delFianceFlowDetail(Integer payment_id) {
		// payment_id is the same field updateIncomeOrExpense uses to pick the record it changes.
		PostPack post = new PostPack();
		post.payment_id = payment_id;
		return post;
	}


	/**
	 * change_lesson is passed through unchanged, as in changeLessonTime.
	 */
	public static PostPack delLesson(Integer lesson_id, String change_lesson) {
		PostPack del_pack = new PostPack();
		del_pack.lesson_id = lesson_id;
		del_pack.change_lesson = change_lesson;
		return del_pack;
	}

	/**
	 * 删除时间段
	 *
	 * @param reset_time_id
	 * @return
	 */
	public static PostPack delLessonResetTime(Integer reset_time_id) {
		PostPack addPack = new PostPack();
		addPack.reset_time_id = reset_time_id;
		return addPack;
	}


	public static PostPack delSmartForm(Integer smart_form_id) {
		PostPack post = new PostPack();
		post.smart_form_id = smart_form_id;
		return post;
	}

	/**
	 * @param org_id
	 * @param user_id
	 * @param student_id
	 * @return
	 */
	public static PostPack delStu(Integer org_id, Integer user_id, Integer student_id) {
		PostPack del_pack = new PostPack();
		del_pack.org_id = org_id;
		del_pack.user_id = user_id;
		del_pack.student_id = student_id;
		return del_pack;
	}


	/**
	 * 删除一条微信信息
	 *
	 * @param wechat_mass_id
	 * @return
	 */
	public static PostPack delWxMessage(Integer wechat_mass_id) {
		// resendWxMessage builds an identical pack holding only wechat_mass_id.
		PostPack del = new PostPack();
		del.wechat_mass_id = wechat_mass_id;
		return del;
	}

	/**
	 * @param activity_id
	 * @return
	 */
	public static PostPack deleteActivity(Integer activity_id) {
		PostPack post = new PostPack();
		post.activity_id = activity_id;
		return post;
	}

	/**
	 * @param leads_id
	 * @return
	 */
	public static PostPack deleteLeads(Integer leads_id) {
		PostPack pack = new PostPack();
		pack.leads_id = leads_id;
		return pack;
	}


	/**
	 * 删除学习站
	 *
	 * @param learning_station_id
	 * @return
	 */
	public static PostPack deleteLearningStation(Integer learning_station_id) {
		PostPack pack = new PostPack();
		pack.learning_station_id = learning_station_id;
		return pack;
	}


	/**
	 * @param // lesson_recurrence_id;
	 * @return PostPack
	 */
	public static PostPack deleteLessonRecurrences(Integer lesson_recurrence_id) {
		PostPack del_pack = new PostPack();
		del_pack.lesson_recurrence_id = lesson_recurrence_id;
		return del_pack;
	}


	/**
	 * 编辑商品
	 *
	 * @param goodId
	 * @param main_image
	 * @param name
	 * @param redeem_expend
	 * @param description
	 * @param attachments
	 * @return
	 */
	public static PostPack editGoods(Integer goodId, List<Map<String, String>> main_image, String name, Integer redeem_expend, String description, ArrayList<AttachmentModel> attachments) {
		// goodId goes into reward_point_goods_id, the field rewardPointRedeemGoods also uses, not
		// into goods_id, which the orgStore factories fill.
		PostPack add = new PostPack();
		add.reward_point_goods_id = goodId;
		add.main_image = main_image;
		add.detail_images = attachments;
		add.description = description;
		add.name = name;
		add.redeem_expend = redeem_expend;
		return add;
	}

	/**
	 * 修改某次具体的课程里的教室
	 *
	 * @param lesson_id
	 * @param classroom_id
	 * @param change_lesson
	 * @return
	 */
	public static PostPack editLessonClassRoom(Integer lesson_id, Integer classroom_id, String change_lesson) {
		// classroom_id is stored as given, with no -1 mapping. To send no classroom, use the
		// two-argument overload, which leaves the field null.
		PostPack pack = new PostPack();
		pack.lesson_id = lesson_id;
		pack.classroom_id = classroom_id;
		pack.change_lesson = change_lesson;
		return pack;
	}

	/**
	 * 修改某次具体的课程里的教室，不指定教室
	 *
	 * @param lesson_id
	 * @param change_lesson
	 * @return
	 */
	public static PostPack editLessonClassRoom(Integer lesson_id, String change_lesson) {
		PostPack pack = new PostPack();
		pack.lesson_id = lesson_id;
		pack.change_lesson = change_lesson;
		return pack;
	}

	/**
	 * @param // lesson_recurrence_id;
	 * @param // start_time         ;
	 * @param // end_time           ;
	 * @param // until              ;
	 * @param // interval           ;
	 * @param // support_card_categories ;
	 * @param // teacher_ids        ;
	 * @param // assistant_ids      ;
	 * @param // repeat_count       ;
	 * @param // byweekday          ;
	 * @param // avoid_holidays     ;
	 * @param // change_range       ;
	 * @param // classroom_id       ;
	 * @return PostPack
	 */
	public static PostPack editLessonRecurrences(Integer lesson_recurrence_id, String start_time, String end_time, String until,
							                             Integer interval, OrgSupportCategorySetting support_card_categories, Set<Integer> teacher_ids, Set<Integer> assistant_ids, Integer repeat_count, Set<Integer> byweekday,
							                             Boolean avoid_holidays, String change_range, Integer classroom_id) {
		// Compared with addLesson, this pack drops class_id and adds lesson_recurrence_id and the
		// change_range string. The recurrence fields are the same.
		PostPack add_pack = new PostPack();
		add_pack.lesson_recurrence_id = lesson_recurrence_id;
		add_pack.start_time = start_time;
		add_pack.end_time = end_time;
		add_pack.until = until;
		add_pack.interval = interval;
		add_pack.support_card_categories = support_card_categories;
		add_pack.teacher_ids = teacher_ids;
		add_pack.assistant_ids = assistant_ids;
		add_pack.repeat_count = repeat_count;
		add_pack.byweekday = byweekday;
		add_pack.avoid_holidays = avoid_holidays;
		add_pack.change_range = change_range;
		add_pack.classroom_id = classroom_id == -1 ? null : classroom_id;
		return add_pack;
	}

	/**
	 * Set only by editLessonRecurrences.
	 */
	public String change_range;
	/**
	 * A boxed Boolean set by addLesson and editLessonRecurrences. It stays null when the caller
	 * passes null.
	 */
	public Boolean avoid_holidays;

	/**
	 * 刷脸签到
	 *
	 * @param faceKey
	 * @return
	 */
	public static PostPack faceRecognition(String faceKey) {
		PostPack post = new PostPack();
		post.face_key = faceKey;
		return post;
	}


	/**
	 * 获取冲突的潜在客户学员
	 *
	 * @param name
	 * @param mobiles
	 * @return
	 */
	public static PostPack getConflictLeadsStudents(String name, List<Mobile> mobiles) {
		// Sends a list of Mobile objects in mobiles, unlike the single mobile String other
		// factories use.
		PostPack pack = new PostPack();
		pack.name = name;
		pack.mobiles = mobiles;
		return pack;
	}

	/**
	 * 获取同名学员
	 *
	 * @param student_name
	 * @param student_id
	 * @return
	 */
	public static PostPack getCreateStuSameNameStudents(String student_name, Integer student_id) {
		// student_name is written to the shared name field. student_id is copied as given, null
		// included.
		PostPack pack = new PostPack();
		pack.name = student_name;
		pack.student_id = student_id;
		return pack;
	}

	/**
	 * 获取生成的链接
	 *
	 * @param orgId
	 * @param companyName
	 * @return
	 */
	public static PostPack getGenerateUrl(Integer orgId, String companyName) {
		PostPack pack = new PostPack();
		pack.org_id = orgId;
		pack.company_name = companyName;
		return pack;
	}


	/**
	 * 替换附件中的图片
	 *
	 * @param ref_type
	 * @param ref_id
	 * @param image_index
	 * @param new_image
	 * @return
	 */
	public static PostPack imageBeautyReplaceAttachment(String ref_type, Integer ref_id, Integer image_index, String new_image) {
		// Points at one image inside an attachment list by ref_type, ref_id and image_index.
		// new_image is a String passed unchanged.
		PostPack addPack = new PostPack();
		addPack.ref_type = ref_type;
		addPack.ref_id = ref_id;
		addPack.image_index = image_index;
		addPack.new_image = new_image;
		return addPack;
	}


	/**
	 * @param comment_id
	 * @return
	 */
	public static PostPack interactionDelComment(Integer comment_id) {
		PostPack del = new PostPack();
		del.comment_id = comment_id;
		return del;
	}


	/**
	 * There are three overloads. This one gives the times as strings in start_time and end_time,
	 * and the next gives them as Long start_ts and end_ts with all other fields identical. A call
	 * with both times null is therefore ambiguous at compile time and needs a cast.
	 */
	public static PostPack lessonCheckConflictWithTeacher(Integer class_id, String start_time, String end_time, Set<Integer> teacher_ids, Set<Integer> assistant_ids, Integer classroom_id,
							                                      String until, Integer interval, Integer repeat_count, Set<Integer> byweekday, Integer lesson_recurrence_id) {
		PostPack check_pack = new PostPack();
		check_pack.class_id = class_id;
		check_pack.start_time = start_time;
		check_pack.end_time = end_time;
		check_pack.until = until;
		check_pack.interval = interval;
		check_pack.repeat_count = repeat_count;
		check_pack.byweekday = byweekday;
		check_pack.lesson_recurrence_id = lesson_recurrence_id;
		check_pack.teacher_ids = teacher_ids;
		check_pack.assistant_ids = assistant_ids;
		// classroom_id must be non-null here too; -1 clears it.
		check_pack.classroom_id = classroom_id == -1 ? null : classroom_id;
		return check_pack;
	}

	public static PostPack lessonCheckConflictWithTeacher(Integer class_id, Long start_ts, Long end_ts, Set<Integer> teacher_ids, Set<Integer> assistant_ids, Integer classroom_id,
							                                      String until, Integer interval, Integer repeat_count, Set<Integer> byweekday, Integer lesson_recurrence_id) {
		PostPack check_pack = new PostPack();
		check_pack.class_id = class_id;
		check_pack.start_ts = start_ts;
		check_pack.end_ts = end_ts;
		check_pack.until = until;
		check_pack.interval = interval;
		check_pack.repeat_count = repeat_count;
		check_pack.byweekday = byweekday;
		check_pack.lesson_recurrence_id = lesson_recurrence_id;
		check_pack.teacher_ids = teacher_ids;
		check_pack.assistant_ids = assistant_ids;
		check_pack.classroom_id = classroom_id == -1 ? null : classroom_id;
		return check_pack;
	}

	/**
	 * Here the -1 rule applies to lesson_id instead. For example, lesson_id -1 with both
	 * timestamps set yields a pack holding only start_ts and end_ts, and a null lesson_id throws
	 * on unboxing.
	 */
	public static PostPack lessonCheckConflictWithTeacher(Integer lesson_id, Long start_ts, Long end_ts) {
		PostPack check_pack = new PostPack();
		check_pack.lesson_id = lesson_id == -1 ? null : lesson_id;
		check_pack.start_ts = start_ts;
		check_pack.end_ts = end_ts;
		return check_pack;
	}

	/**
	 * Set by deleteLessonRecurrences, editLessonRecurrences and the two long
	 * lessonCheckConflictWithTeacher overloads, each passing null through unchanged.
	 */
	public Integer lesson_recurrence_id;

	public static PostPack notifySubscribed(Boolean notify_subscribed) {
		PostPack pack = new PostPack();
		pack.notify_subscribed = notify_subscribed;
		return pack;
	}

	/**
	 * The id argument is stored in org_id, and the TrialInfos object in infos. invitation_code and
	 * name go in as given.
	 */
	public static PostPack openTrialApplication(Integer id, TrialInfos infos, String invitation_code, String name) {
		PostPack pack = new PostPack();
		pack.org_id = id;
		pack.infos = infos;
		pack.invitation_code = invitation_code;
		pack.name = name;
		return pack;
	}


	/**
	 * 改价接口
	 *
	 * @param student_order_item_id
	 * @param discount_type
	 * @param discount_value
	 * @return
	 */
	public static PostPack orderChangePrice(Integer student_order_item_id,
											String discount_type,
											Integer discount_value) {
		// discount_value is an Integer, so a fractional discount cannot be carried in this pack.
		PostPack pack = new PostPack();
		pack.student_order_item_id = student_order_item_id;
		pack.discount_type = discount_type;
		pack.discount_value = discount_value;
		return pack;
	}


	/**
	 * Set only by orderChangePrice.
	 */
	public String discount_type;

	/**
	 * 取消权益转出记录
	 *
	 * @param rights_move_out_record_id
	 * @return
	 */
	public static PostPack orderRightsMoveOutCancel(Integer rights_move_out_record_id) {
		PostPack del_pack = new PostPack();
		del_pack.rights_move_out_record_id = rights_move_out_record_id;
		return del_pack;
	}

	/**
	 * 取消权益退款记录
	 *
	 * @param rights_refund_id
	 * @return
	 */
	public static PostPack orderRightsRefundCancel(Integer rights_refund_id) {
		PostPack del_pack = new PostPack();
		del_pack.rights_refund_id = rights_refund_id;
		return del_pack;
	}

	/**
	 * @param org_id
	 * @param to_user_id
	 * @return
	 */
	public static PostPack orgGroupTransferLead(Integer org_id, Integer to_user_id) {
		// Picks the receiver by to_user_id. orgTransferLead picks it by user_id plus mobile
		// instead.
		PostPack del_pack = new PostPack();
		del_pack.org_id = org_id;
		del_pack.to_user_id = to_user_id;
		return del_pack;
	}

	/**
	 * The org goes into quit_org_id, not org_id.
	 */
	public static PostPack orgQuit(Integer quit_org_id) {
		PostPack pack = new PostPack();
		pack.quit_org_id = quit_org_id;
		return pack;
	}

	/**
	 * 商城关闭
	 *
	 * @param orgId
	 * @return
	 */
	public static PostPack orgStoreClose(Integer orgId) {
		// orgStoreOpen builds an identical pack holding only org_id, so the choice between opening
		// and closing is not part of the body.
		PostPack pack = new PostPack();
		pack.org_id = orgId;
		return pack;
	}

	/**
	 * 商城删除商品
	 *
	 * @param goodId
	 * @return
	 */
	public static PostPack orgStoreDelOneGoods(Integer goodId) {
		PostPack post = new PostPack();
		post.goods_id = goodId;
		return post;
	}

	/**
	 * 商城编辑商品
	 *
	 * @param mainPicture
	 * @param details
	 * @param detialDesc
	 * @param goodName
	 * @param sku
	 * @param cardTypeId
	 * @param goodId
	 * @param goodType
	 * @return
	 */
	public static PostPack orgStoreGoodUpdate(List<Map<String, String>> mainPicture, ArrayList<AttachmentModel> details, String detialDesc, String goodName, List<Spec> sku, Integer cardTypeId, Integer goodId, String goodType) {
		// Maps the store-goods arguments onto general fields: pictures to head_attachment, details
		// to attachments, the description to note, the name to name, sku to specs and goodType to
		// type. The type field is the one addIncomeOrExpense also fills.
		PostPack post = new PostPack();
		post.head_attachment = mainPicture;
		post.attachments = details;
		post.note = detialDesc;
		post.name = goodName;
		post.specs = sku;
		post.card_type_id = cardTypeId;
		post.goods_id = goodId;
		post.type = goodType;
		return post;

	}

	/**
	 * 商城更新机构信息
	 *
	 * @param orgId
	 * @param details
	 * @param desc
	 * @return
	 */
	public static PostPack orgStoreInfoUpdate(Integer orgId, ArrayList<AttachmentModel> details, String desc) {
		// desc goes into describe, which is distinct from the description field used by the leads
		// and goods factories.
		PostPack pack = new PostPack();
		pack.org_id = orgId;
		pack.attachments = details;
		pack.describe = desc;
		return pack;
	}

	/**
	 * 开启商城
	 *
	 * @param orgId
	 * @return
	 */
	public static PostPack orgStoreOpen(Integer orgId) {
		PostPack pack = new PostPack();
		pack.org_id = orgId;
		return pack;
	}

	/**
	 * 商城更新商品的上下架状态
	 *
	 * @param goodId
	 * @param isChoose 上架or 下架
	 * @return
	 */
	public static PostPack orgStoreUpdateGoodsSaleable(Integer goodId, Boolean isChoose) {
		// isChoose is copied into saleable unchanged, so null leaves saleable null.
		PostPack pack = new PostPack();
		pack.goods_id = goodId;
		pack.saleable = isChoose;
		return pack;
	}

	/**
	 * @param org_id
	 * @param user_id
	 * @param mobile
	 * @return
	 */
	public static PostPack orgTransferLead(Integer org_id, Integer user_id, String mobile) {
		PostPack puthPack = new PostPack();
		puthPack.org_id = org_id;
		puthPack.user_id = user_id;
		puthPack.mobile = mobile;
		return puthPack;
	}

	/**
	 * @param // lesson_id
	 * @param // student_ids
	 * @return
	 */
	public static PostPack patchBringStudent(Integer lesson_id, Set<Integer> student_ids) {
		// The caller's set is stored by reference. The single-student overload below builds its
		// own set instead. A call with a bare null second argument is ambiguous between the two.
		PostPack pack = new PostPack();
		pack.lesson_id = lesson_id;
		pack.student_ids = student_ids;
		return pack;
	}

	/**
	 * @param // lesson_id
	 * @param // student_id
	 * @return
	 */
	public static PostPack patchBringStudent(Integer lesson_id, Integer student_id) {
		PostPack pack = new PostPack();
		pack.lesson_id = lesson_id;
		// Wraps the one id in a new HashSet, so both overloads fill student_ids with a set. A null
		// student_id becomes a set holding null rather than an empty set.
		pack.student_ids = new HashSet<>();
		pack.student_ids.add(student_id);
		return pack;
	}

	/**
	 * Money here is BigDecimal pay_amount and will_use_wallet_amount. scanPay and selfPay share
	 * those two fields, and shareWechatPay sends its fee as a Long amount.
	 */
	public static PostPack posPayPay(int student_order_id,
									 BigDecimal pay_amount,
									 BigDecimal will_use_wallet_amount) {
		PostPack pack = new PostPack();
		pack.student_order_id = student_order_id;
		pack.pay_amount=pay_amount;
		pack.will_use_wallet_amount = will_use_wallet_amount;
		return pack;
	}

	public static PostPack postAvailableAppointmentTime(Integer org_id, Integer teacher_id, Integer opt_user_id, List<AppointmentTime> available_appointment_time) {
		PostPack pack = new PostPack();
		pack.org_id = org_id;
		pack.teacher_id = teacher_id;
		pack.opt_user_id = opt_user_id;
		pack.available_appointment_time = available_appointment_time;
		return pack;
	}

	/**
	 * This variant sends a flat role_ids set, and the True variant sends a list of
	 * SubmitOrgRolesGroup in roles. postPrecheckCreateStaffShareStaffFalse fills the same four
	 * fields as this one.
	 */
	public static PostPack postCreateStaffShareStaffFalse(Integer org_id, String name, String mobile, Set<Integer> role_ids) {
		PostPack pack = new PostPack();
		pack.org_id = org_id;
		pack.name = name;
		pack.mobile = mobile;
		pack.role_ids = role_ids;
		return pack;
	}

	public static PostPack postCreateStaffShareStaffTrue(Integer org_id, String name, String mobile, ArrayList<SubmitOrgRolesGroup> roles) {
		PostPack pack = new PostPack();
		pack.org_id = org_id;
		pack.name = name;
		pack.mobile = mobile;
		pack.roles = roles;
		return pack;
	}

	/**
	 * Four Boolean switches choose the data sets. Each is stored as given, so null and false both
	 * remain possible and stay distinct.
	 */
	public static PostPack postExportAllDataToMail(Integer org_id, String email_addr, Boolean all_classsigns, Boolean student_orders, Boolean all_students_infos, Boolean all_leads) {
		PostPack pack = new PostPack();
		pack.org_id = org_id;
		pack.email_addr = email_addr;
		pack.all_classsigns = all_classsigns;
		pack.student_orders = student_orders;
		pack.all_students_infos = all_students_infos;
		pack.all_leads = all_leads;
		return pack;
	}

	public static PostPack postPrecheckCreateStaffShareStaffFalse(Integer orgId, String name, String mobile, Set<Integer> role_ids) {
		PostPack pack = new PostPack();
		pack.org_id = orgId;
		pack.name = name;
		pack.mobile = mobile;
		pack.role_ids = role_ids;
		return pack;
	}


	/**
	 * 学员标签
	 */
	public static PostPack postTags(Integer student_id, Set<String> students_tags) {
		// students_tags goes into tags, a Set of strings, so a repeated tag is held once.
		PostPack pack = new PostPack();
		pack.student_id = student_id;
		pack.tags = students_tags;
		return pack;
	}


	/**
	 * The id is stored as sundry_id, while preDeletedSundryAttribute stores its id as
	 * sundry_attribute_id.
	 */
	public static PostPack preAddSundryAttribute(Integer id) {
		PostPack pack = new PostPack();
		pack.sundry_id = id;
		return pack;
	}


	/**
	 * Filled only by postTags.
	 */
	public Set<String> tags;


	/**
	 * 预添加试听课
	 *
	 * @return
	 */
	public static PostPack preAddTrialLessons(Integer lesson_id, Integer student_id) {
		PostPack pack = new PostPack();
		pack.lesson_id = lesson_id;
		pack.student_id = student_id;
		return pack;
	}

	/**
	 * 物品属性删除！
	 *
	 * @param id
	 * @return
	 */

	public static PostPack preDeletedSundryAttribute(Integer id) {
		PostPack pack = new PostPack();
		pack.sundry_attribute_id = id;
		return pack;
	}

	public static PostPack receiveLeads(Integer id) {
		PostPack post = new PostPack();
		post.leads_id = id;
		return post;
	}

	/**
	 * 收回物品的接口post 参数
	 *
	 * @return
	 */
	public static PostPack receivedSundries(Integer order_id, ArrayList<PostWaitReceivedSundry> receipts, String note, ArrayList<AttachmentModel> attachments) {
		// order_id is stored as student_order_id, and receipts as sundry_items.
		PostPack post = new PostPack();
		post.student_order_id = order_id;
		post.sundry_items = receipts;
		// TextUtils.isEmpty is true for null and for a zero-length string, so both end as a null
		// note. A string of spaces has length and is kept.
		post.note = TextUtils.isEmpty(note) ? null : note;
		post.attachments = attachments;
		return post;
	}


	/**
	 * @param // student_id ;
	 * @param // lesson_id  ;
	 * @return
	 */
	public static PostPack removeLessonStudent(Integer student_id, Integer lesson_id) {
		PostPack del_pack = new PostPack();
		del_pack.student_id = student_id;
		del_pack.lesson_id = lesson_id;
		return del_pack;
	}

	/**
	 * Same two fields as removeTrialLesson and tempShiftRemoveForSign, in lesson-then-student
	 * order.
	 */
	public static PostPack removeStudentCancel(Integer lesson_id, Integer student_id) {
		PostPack pack = new PostPack();
		pack.lesson_id = lesson_id;
		pack.student_id = student_id;
		return pack;

	}

	public static PostPack removeTrialLesson(Integer lesson_id, Integer student_id) {
		PostPack post = new PostPack();
		post.lesson_id = lesson_id;
		post.student_id = student_id;
		return post;
	}

	/**
	 * 重新 发送微信
	 *
	 * @param wechat_mass_id
	 * @return
	 */
	public static PostPack resendWxMessage(Integer wechat_mass_id) {
		PostPack resend = new PostPack();
		resend.wechat_mass_id = wechat_mass_id;
		return resend;
	}

	/**
	 * @param student_id
	 * @param point
	 * @param note
	 * @param refer_type
	 * @return
	 */

	public static PostPack rewardPointOpt(Integer student_id, Integer point, String note, String refer_type) {
		// point is stored as given with no range check, negative values included. refer_type is a
		// String passed unchanged.
		PostPack post = new PostPack();
		post.student_id = student_id;
		post.point = point;
		post.note = note;
		post.refer_type = refer_type;
		return post;
	}

	/**
	 *
	 * @param student_id
	 * @param reward_point_goods_id
	 * @param goods_count
	 * @return
	 */
	public static PostPack rewardPointRedeemGoods(Integer student_id, Integer reward_point_goods_id, Integer goods_count) {
		// goods_count is an Integer copied without checks, beside the student and goods ids.
		PostPack post = new PostPack();
		post.student_id = student_id;
		post.reward_point_goods_id = reward_point_goods_id;
		post.goods_count = goods_count;
		return post;
	}

	/**
	 * 更改到期时间
	 *
	 * @param rights_id
	 * @param note
	 * @param days
	 * @return
	 */
	public static PostPack rightsChangeDuration(Integer rights_id, String note, Integer days) {
		// days is an Integer count and shares the days field with terminalAndRefund.
		PostPack pack = new PostPack();
		pack.rights_id = rights_id;
		pack.note = note;
		pack.days = days;
		return pack;
	}

	/**
	 * The fee is a BigDecimal in yuan, like pay_amount and unlike amount (Long) used by other
	 * requests.
	 */
	public static PostPack rightsChangeFee(Integer rights_id, String note, BigDecimal yuan) {
		PostPack pack = new PostPack();
		pack.rights_id = rights_id;
		pack.note = note;
		// yuan is written only by this factory.
		pack.yuan = yuan;
		return pack;
	}

	/**
	 * 更改异动次数
	 *
	 * @param rights_id
	 * @param note
	 * @param lesson_count
	 * @return
	 */
	public static PostPack rightsChangeLessonCount(Integer rights_id, String note, Float lesson_count) {
		// lesson_count is a Float, so a count like 1.5 fits. terminalAndRefund uses the same
		// field.
		PostPack pack = new PostPack();
		pack.rights_id = rights_id;
		pack.note = note;
		pack.lesson_count = lesson_count;
		return pack;
	}

	/**
	 * pay_code is stored in scan_code. The two BigDecimal amounts go in as given.
	 */
	public static PostPack scanPay(int student_order_id,
								   String pay_code,
								   BigDecimal pay_amount,
								   BigDecimal will_use_wallet_amount) {
		PostPack pack = new PostPack();
		pack.student_order_id = student_order_id;
		pack.scan_code = pay_code;
		pack.pay_amount=pay_amount;
		pack.will_use_wallet_amount = will_use_wallet_amount;
		return pack;
	}

	/**
	 * The mothed argument fills method, the same field terminalAndRefund uses for its refund
	 * method. pay_ts is a Long.
	 */
	public static PostPack selfPay(int student_order_id,
								   String mothed,
								   BigDecimal pay_amount,
								   Long pay_ts,
								   BigDecimal will_use_wallet_amount) {
		PostPack pack = new PostPack();
		pack.student_order_id = student_order_id;
		pack.method = mothed;
		pack.pay_amount = pay_amount;
		pack.pay_ts = pay_ts;
		pack.will_use_wallet_amount = will_use_wallet_amount;
		return pack;
	}

	/**
	 * @param // org_id          ;
	 * @param // user_id         ;
	 * @param // scope           ;
	 * @param // view_out_of_scope;
	 * @return
	 */
	public static PostPack setAdminScope(Integer org_id, Integer user_id, String scope, Boolean view_out_of_scope) {
		// scope is a String and view_out_of_scope a boxed Boolean. Both are keyed by org_id and
		// user_id.
		PostPack post = new PostPack();
		post.org_id = org_id;
		post.user_id = user_id;
		post.scope = scope;
		post.view_out_of_scope = view_out_of_scope;
		return post;
	}

	/**
	 * 开关生日提醒
	 *
	 * @param birthday_notify
	 * @return
	 */
	public static PostPack setBirthdayNotify(Boolean birthday_notify) {
		PostPack addPack = new PostPack();
		addPack.birthday_notify = birthday_notify;
		return addPack;
	}

	/**
	 * @param user_id
	 * @param course_ids
	 * @return
	 */
	public static PostPack setCourseForAdmin(Integer user_id, Set<Integer> course_ids) {
		PostPack apost = new PostPack();
		apost.user_id = user_id;
		apost.course_ids = course_ids;
		return apost;
	}

	/**
	 * @param user_id
	 * @param student_ids
	 * @return
	 */
	public static PostPack setStuForAdmin(Integer user_id, Set<Integer> student_ids) {
		PostPack post = new PostPack();
		post.user_id = user_id;
		post.student_ids = student_ids;
		return post;
	}

	/**
	 * pay_fee is a Long stored in amount, while the wallet part stays a BigDecimal, so this pack
	 * carries both money types.
	 */
	public static PostPack shareWechatPay(int student_order_id,
										  Long pay_fee,
										  BigDecimal will_use_wallet_amount) {
		PostPack pack = new PostPack();
		pack.student_order_id = student_order_id;
		pack.amount = pay_fee;
		pack.will_use_wallet_amount = will_use_wallet_amount;
		return pack;
	}


	 /**
	 * 员工设置
	 *
	 * @param orgId
	 * @param name
	 * @return
	 */
	public static PostPack staffSetInfo(Integer orgId, String name) {
		PostPack pack = new PostPack();
		pack.org_id = orgId;
		pack.name = name;
		return pack;
	}

	/**
	 * 某条物品流动记录作废
	 *
	 * @param stock_record_id
	 * @param abandoned_reason
	 * @return
	 */
	public static PostPack stockRecordAbandoned(Integer stock_record_id, String abandoned_reason) {
		// abandoned_reason is also written by both terminateLeads overloads.
		PostPack post = new PostPack();
		post.stock_record_id = stock_record_id;
		post.abandoned_reason = abandoned_reason;
		return post;
	}


	/**
	 * open or stop  账户
	 *
	 * @param account_id
	 * @param blocked
	 * @return
	 */
	public static PostPack stopOrOpenAccount(Integer account_id, Boolean blocked) {
		// blocked is stored as given, so true, false and null are all carried.
		PostPack post = new PostPack();
		post.account_id = account_id;
		post.blocked = blocked;
		return post;
	}

	/**
	 * Reuses general fields: notify_teacher goes into notify, quite_reason into note and
	 * quite_time into join_timestamp. stuBatchTransferClass fills the same fields plus
	 * to_class_id.
	 */
	public static PostPack streamBatchQuitStudent(Integer org_id, List<Integer> stream_ids,
												  Integer notify_teacher,
												  String notify_name,
												  String quite_reason,
												  Long quite_time) {
		PostPack del_pack = new PostPack();
		del_pack.org_id = org_id;
		del_pack.stream_ids = stream_ids;
		del_pack.notify = notify_teacher;
		del_pack.notify_name = notify_name;
		del_pack.join_timestamp = quite_time;
		del_pack.note = quite_reason;
		return del_pack;
	}

	/**
	 * @param // org_id          ;
	 * @param // to_class_id     ;
	 * @param // stream_ids      ;
	 * @param // notify          ;
	 * @param // notify_name     ;
	 * @param // note            ;
	 * @param // join_timestamp  ;
	 * @return
	 */
	public static PostPack stuBatchTransferClass(Integer org_id, Integer to_class_id, List<Integer> stream_ids,
	                                             Integer notify, String notify_name, String note, Long join_timestamp) {
		PostPack post = new PostPack();
		post.org_id = org_id;
		post.join_timestamp = join_timestamp;
		post.to_class_id = to_class_id;
		post.stream_ids = stream_ids;
		post.notify = notify;
		post.notify_name = notify_name;
		post.note = note;
		return post;
	}


	/**
	 * delay_days and confirm_resume pass through unchanged. stuPause sets reason and
	 * auto_cancel_pause_date for the same student_id.
	 */
	public static PostPack stuCancelPause(Integer student_id,Integer delay_days,Boolean confirm_resume) {
		PostPack pack = new PostPack();
		pack.student_id = student_id;
		pack.delay_days = delay_days;
		pack.confirm_resume = confirm_resume;
		return pack;
	}

	/**
	 * 绑定 订单和学员 信息 注意 用 卡信息
	 *
	 * @param org_id
	 * @param student_id
	 * @param student_order_id
	 * @param card_id
	 * @return
	 */
	public static PostPack stuOrderBindStu(Integer org_id, Integer student_id, Integer student_order_id, Integer card_id) {
		// card_id is stored in student_card_id.
		PostPack pack = new PostPack();
		pack.org_id = org_id;
		pack.student_id = student_id;
		pack.student_order_id = student_order_id;
		pack.student_card_id = card_id;
		return pack;
	}


	/**
	 * recoverDate, a Long, goes into auto_cancel_pause_date. reason is the same field
	 * cancelStuOrder and terminalAndRefund use.
	 */
	public static PostPack stuPause(Integer studentId,
									String reason,
									Long recoverDate) {
		PostPack pack = new PostPack();
		pack.student_id = studentId;
		pack.reason = reason;
		pack.auto_cancel_pause_date = recoverDate;
		return pack;
	}

	public static PostPack stuTerminate(Integer student_id) {
		PostPack pack = new PostPack();
		pack.student_id = student_id;
		return pack;
	}

	/**
	 * 赞与取消赞
	 *
	 * @param activity_id
	 * @return
	 */
	public static PostPack studentActPraise(Integer activity_id, Integer add) {
		// The activity id lands in student_activity_id, not in activity_id, which deleteActivity
		// and crmUpdateStudentFollowUpRecord use.
		PostPack pack = new PostPack();
		pack.student_activity_id = activity_id;
		pack.add = add;
		return pack;
	}


	/**
	 * 学员记录添加评论！
	 *
	 * @param studentActivityId
	 * @param content
	 * @param attachments
	 * @return
	 */
	public static PostPack studentActivityAddComment(Integer studentActivityId, String content, ArrayList<AttachmentModel> attachments) {
		PostPack pack = new PostPack();
		pack.student_activity_id = studentActivityId;
		pack.content = content;
		pack.attachments = attachments;
		return pack;
	}

	/**
	 * @param student_id
	 * @return
	 */
	public static PostPack studentId(Integer student_id) {
		PostPack post = new PostPack();
		post.student_id = student_id;
		return post;
	}


	public static PostPack studentOrderPreChange(Integer student_order_id) {
		PostPack post = new PostPack();
		post.student_order_id = student_order_id;
		return post;
	}

	/**
	 * 订单退款
	 *
	 * @param student_order_id
	 * @return
	 */
	public static PostPack studentOrdersRebates(Integer student_order_id, Integer payment_id, BigDecimal amount, String channel, Boolean origin_way, String reason) {
		// Unlike the other factories, this one builds a nested Payment and copies four arguments
		// into it through its setters. The refund details therefore travel as one object in
		// rebates, while reason stays top-level.
		PostPack pack = new PostPack();
		pack.student_order_id = student_order_id;
		pack.reason = reason;
		// Each call creates a new Payment, so two packs never share a rebates object.
		pack.rebates = new Payment();
		pack.rebates.setPayment_id(payment_id);
		pack.rebates.setAmount(amount);
		pack.rebates.setChannel(channel);
		pack.rebates.setOrigin_way(origin_way);
		return pack;
	}

	/**
	 * Set only by studentOrdersRebates. refunds, a list of Payment, is a separate field that
	 * cancelStuOrder fills.
	 */
	public Payment rebates;

	/**
	 * 学生作品 评价 添加，栏目
	 *
	 * @param student_works_id
	 * @param content
	 * @param attachments
	 * @return
	 */
	public static PostPack studentWorksAddComment(Integer student_works_id, String content, ArrayList<AttachmentModel> attachments) {
		PostPack addPack = new PostPack();
		addPack.student_works_id = student_works_id;
		addPack.content = content;
		addPack.attachments = attachments;
		return addPack;
	}


	public static PostPack studentWorksDel(Integer student_works_id) {
		PostPack addPack = new PostPack();
		addPack.student_works_id = student_works_id;
		return addPack;
	}


	/**
	 * 学生作品 点赞
	 *
	 * @param student_works_id
	 * @return
	 */
	public static PostPack studentWorksPraise(Integer student_works_id, Integer add) {
		PostPack addPack = new PostPack();
		addPack.student_works_id = student_works_id;
		addPack.add = add;
		return addPack;
	};

	/**
	 * 修改学员作品！
	 *
	 * @param lesson_id
	 * @param student_idsSet
	 * @param content
	 * @param attachments
	 * @param visual_range
	 * @param student_works_id ;
	 * @return
	 */
	public static PostPack studentWorksUpdate(Integer lesson_id, Set<Integer> student_idsSet, String content, ArrayList<AttachmentModel> attachments, String visual_range, Integer student_works_id) {
		// student_idsSet goes into student_ids. visual_range is a String shared with
		// teacherReviewsUpdate.
		PostPack pack = new PostPack();
		pack.lesson_id = lesson_id;
		pack.student_ids = student_idsSet;
		pack.content = content;
		pack.attachments = attachments;
		pack.visual_range = visual_range;
		pack.student_works_id = student_works_id;
		return pack;
	}


	/**
	 * The StockCountData list goes into the field named data, which only this factory sets.
	 */
	public static PostPack sundryStockCount(Integer sundry_id, ArrayList<StockCountData> data, String note, ArrayList<AttachmentModel> attachments) {
		PostPack pack = new PostPack();
		pack.sundry_id = sundry_id;
		pack.note = note;
		pack.attachments = attachments;
		pack.data = data;
		return pack;
	}

	/**
	 * teacherReviewsId goes into review_id, the same field teacherReviewsDel and
	 * teacherReviewsPraise use.
	 */
	public static PostPack teacherReviewsAddComment(Integer teacherReviewsId, String content, ArrayList<AttachmentModel> attachments) {
		PostPack pack = new PostPack();
		pack.review_id = teacherReviewsId;
		pack.content = content;
		pack.attachments = attachments;
		return pack;
	}

	/**
	 * 批量修改老师课堂点评！
	 *
	 * @param lesson_id
	 * @param student_ids
	 * @param content
	 * @param attachments
	 * @param appends
	 * @return
	 */
	public static PostPack teacherReviewsBatchUpdate(Integer lesson_id, Set<Integer> student_ids, String content, ArrayList<AttachmentModel> attachments, List<Append> appends) {
		// Only this factory fills appends. The batch form uses a student_ids set where
		// teacherReviewsUpdate uses one student_id.
		PostPack pack = new PostPack();
		pack.lesson_id = lesson_id;
		pack.student_ids = student_ids;
		pack.content = content;
		pack.attachments = attachments;
		pack.appends = appends;
		return pack;
	}

	public static PostPack teacherReviewsDel(Integer review_id) {
		PostPack pack = new PostPack();
		pack.review_id = review_id;
		return pack;
	}

	/**
	 * 点赞与取消赞
	 *
	 * @param review_id
	 * @param add
	 * @return
	 */
	public static PostPack teacherReviewsPraise(Integer review_id, Integer add) {
		PostPack pack = new PostPack();
		pack.review_id = review_id;
		pack.add = add;
		return pack;
	}

	public static PostPack teacherReviewsUpdate(Integer lesson_id, Integer student_id, String content, ArrayList<AttachmentModel> attachments, String visual_range) {
		PostPack pack = new PostPack();
		pack.lesson_id = lesson_id;
		pack.student_id = student_id;
		pack.content = content;
		pack.attachments = attachments;
		pack.visual_range = visual_range;
		return pack;
	}

	/**
	 * 将学员从本节课移除
	 *
	 * @param // lesson_id  ;
	 * @param // student_id ;
	 * @return
	 */
	public static PostPack tempShiftRemoveForSign(Integer lesson_id, Integer student_id) {
		PostPack post = new PostPack();
		post.lesson_id = lesson_id;
		post.student_id = student_id;
		return post;
	}

	/**
	 * 终止卡，退款
	 *
	 * @param student_card_id
	 * @param amount
	 * @param lesson_count
	 * @param days
	 * @param reason
	 * @param method
	 * @return
	 */
	public static PostPack terminalAndRefund(Integer student_card_id, Long amount, Float lesson_count, Integer days, String reason, String method) {
		// Holds the refund as amount (Long), lesson_count (Float) and days (Integer) side by side.
		// Every value is stored as given, so a part stays null only when the caller passes null.
		PostPack pack = new PostPack();
		pack.student_card_id = student_card_id;
		pack.amount = amount;
		pack.lesson_count = lesson_count;
		pack.days = days;
		pack.reason = reason;
		pack.method = method;
		return pack;
	}


	/**
	 * The reason goes into abandoned_reason and the method argument into action. The five-argument
	 * overload below splits the reason into type, tag and note.
	 */
	public static PostPack terminateLeads(Integer leads_id, String reason, String method) {
		PostPack pack = new PostPack();
		pack.leads_id = leads_id;
		pack.abandoned_reason = reason;
		pack.action = method;
		return pack;
	}

	public static PostPack terminateLeads(Integer leads_id, String action, String end_follow_reason_type,
	                                      String end_follow_reason_tag, String end_follow_note) {
		// The action and the three end_follow fields are stored as given.
		PostPack pack = new PostPack();
		pack.leads_id = leads_id;
		pack.action = action;
		pack.end_follow_reason_type = end_follow_reason_type;
		pack.end_follow_reason_tag = end_follow_reason_tag;
		pack.end_follow_note = end_follow_note;
		// 跟进失败时，备注同时作为放弃原因
		if ("failed".equals(end_follow_reason_type)) {
			pack.abandoned_reason = end_follow_note;
		}
		return pack;
	}


	/**
	 * @param start_time
	 * @param end_time
	 * @return
	 */
	public static PostPack timetablesAdd(String start_time, String end_time) {
		// Only start_time and end_time, both as strings.
		PostPack addPack = new PostPack();
		addPack.start_time = start_time;
		addPack.end_time = end_time;
		return addPack;
	}

	/**
	 * @param frameId
	 * @return
	 */
	public static PostPack timetablesDel(Integer frameId) {
		// frameId is stored in frame_id.
		PostPack addPack = new PostPack();
		addPack.frame_id = frameId;
		return addPack;
	}

	public static PostPack transcriptsDel(Integer transcripts_id) {
		PostPack pack = new PostPack();
		pack.transcripts_id = transcripts_id;
		return pack;
	}

	/**
	 * 更新成绩单！
	 *
	 * @param lesson_id
	 * @param transcripts_id
	 * @param student_score
	 * @return
	 */
	public static PostPack transcriptsUpdate(Integer lesson_id, Integer transcripts_id, List<StudentScore> student_score) {
		// student_score holds a list of StudentScore objects, stored by reference.
		PostPack pack = new PostPack();
		pack.lesson_id = lesson_id;
		pack.transcripts_id = transcripts_id;
		pack.student_score = student_score;
		return pack;
	}


	public static PostPack umVerifyLogin(String token) {
		PostPack pack = new PostPack();
		pack.token = token;
		return pack;
	}

	/**
	 * @param account_id
	 * @param title
	 * @param note
	 * @param owner
	 * @param account_number
	 * @param account_type
	 * @return
	 */
	public static PostPack updateAccount(Integer account_id, String title, String note, String owner, String account_number, String account_type) {
		// The title argument fills name, the field addAccount fills from its name argument.
		PostPack pack = new PostPack();
		pack.name = title;
		pack.note = note;
		pack.account_id = account_id;
		pack.account_number = account_number;
		pack.account_type = account_type;
		pack.owner = owner;
		return pack;
	}


	/**
	 * @param leads_id
	 * @param content
	 * @param attachments
	 * @param method
	 * @return
	 */
	public static PostPack updateActivity(Integer leads_id, String content, ArrayList<AttachmentModel> attachments, String method) {
		// Delegates with next_follow_time null, so the result is the five-argument pack with that
		// field unset. Its method argument becomes contact_method.
		return updateActivity(leads_id, content, attachments, method, null);
	}

	/**
	 * @param leads_id
	 * @param content
	 * @param attachments
	 * @param contact_method
	 * @param next_follow_time
	 * @return
	 */
	public static PostPack updateActivity(Integer leads_id, String content, ArrayList<AttachmentModel> attachments, String contact_method, Long next_follow_time) {
		// The record is keyed by leads_id here. The student follow-up factories use student_id or
		// student_activity_id instead.
		PostPack pack = new PostPack();
		pack.content = content;
		pack.attachments = attachments;
		pack.leads_id = leads_id;
		pack.next_follow_time = next_follow_time;
		pack.contact_method = contact_method;
		return pack;
	}


	/**
	 * 批量停课
	 *
	 * @param // lesson_ids     ;
	 * @param // suspended_reason;
	 * @param // notify         ;
	 * @return
	 */
	public static PostPack updateBatchSuspend(List<Integer> lesson_ids, String suspended_reason, Integer notifyTeacher) {
		// lesson_ids is a List, so order and duplicates pass through. notifyTeacher goes into
		// notify.
		PostPack pack = new PostPack();
		pack.lesson_ids = lesson_ids;
		pack.suspended_reason = suspended_reason;
		pack.notify = notifyTeacher;
		return pack;
	}

	/**
	 * 更新合班约课设置
	 *
	 * @param class_id
	 * @param start_before
	 * @param lock_before
	 * @param auto_cancel
	 * @param min_count
	 * @param student_appointment_count_by_day
	 * @param can_appointment_wait
	 * @param no_remain_can_appointment        ;
	 * @return
	 */
	public static PostPack updateGroupAppointmentSetting(Integer class_id, String start_before, String lock_before, Boolean auto_cancel, Integer min_count, Integer student_appointment_count_by_day, Boolean can_appointment_wait, Boolean no_remain_can_appointment) {
		PostPack pack = new PostPack();
		// Here class_id follows the -1 rule: -1 gives a pack with no class_id, and other values
		// are kept. A null class_id throws on unboxing.
		pack.class_id = class_id == -1 ? null : class_id;
		// start_before and lock_before are strings passed unchanged.
		// updateOneToOneAppointmentSetting shares start_before but uses end_before.
		pack.start_before = start_before;
		pack.lock_before = lock_before;
		pack.auto_cancel = auto_cancel;
		pack.min_count = min_count;
		pack.student_appointment_count_by_day = student_appointment_count_by_day;
		pack.can_appointment_wait = can_appointment_wait;
		pack.no_remain_can_appointment = no_remain_can_appointment;
		return pack;
	}



	public static PostPack updateIncomeOrExpense(Integer payment_id, String subject, Long amount, String account_name, String type, Long finish_time, String note, ArrayList<AttachmentModel> attachments) {
		PostPack pack = new PostPack();
		pack.payment_id = payment_id;
		pack.subject = subject;
		pack.amount = amount;
		pack.account_name = account_name;
		pack.type = type;
		pack.finish_time = finish_time;
		pack.note = note;
		pack.attachments = attachments;
		return pack;
	}

	/**
	 * 更新一对一约课设置
	 *
	 * @return PostPack
	 */
	public static PostPack updateOneToOneAppointmentSetting(Integer class_id, String start_before, String end_before, String classroom_allocate_strategy,
							                                        String time_partition_strategy, Integer buffer_duration, Integer lesson_duration, Boolean no_remain_can_appointment) {
		PostPack pack = new PostPack();
		// Same class_id rule as the group setting. buffer_duration and lesson_duration are
		// Integers taken as given, and both strategy fields are Strings.
		pack.class_id = class_id == -1 ? null : class_id;
		pack.start_before = start_before;
		pack.end_before = end_before;
		pack.classroom_allocate_strategy = classroom_allocate_strategy;
		pack.time_partition_strategy = time_partition_strategy;
		pack.buffer_duration = buffer_duration;
		pack.lesson_duration = lesson_duration;
		pack.no_remain_can_appointment = no_remain_can_appointment;
		return pack;
	}


	/**
	 * 设置站内信息为已读状态
	 *
	 * @param msgId
	 * @return
	 */
	public static PostPack updateStationMessageStatus(Integer msgId) {
		PostPack post = new PostPack();
		post.msg_id = msgId;
		return post;
	}

	/**
	 * 更新表单状态
	 *
	 * @param smart_form_id
	 * @param status
	 * @return
	 */
	public static PostPack updateStatusSmartForm(Integer smart_form_id, String status) {
		PostPack pack = new PostPack();
		pack.smart_form_id = smart_form_id;
		pack.status = status;
		return pack;
	}

	public static PostPack updateStudentFollowUpRecord(Integer student_activity_id, String content,
							                                   ArrayList<AttachmentModel> attach,
							                                   boolean save_to_moment_time,
							                                   String contact_method) {
		// Matches addStudentFollowUpRecord, except that it keys by student_activity_id and carries
		// no student_id or lesson_id.
		PostPack pack = new PostPack();
		pack.student_activity_id = student_activity_id;
		pack.content = content;
		pack.attachments = attach;
		pack.save_to_moment = save_to_moment_time;
		pack.contact_method = contact_method;
		return pack;
	}


	/**
	 * @param // lesson_id         ;
	 * @param // suspended         ;
	 * @param // suspended_reason  ;
	 * @param // cancel_suspended_reason  ;
	 * @param // notify            ;
	 * @return PostPack
	 */
	public static PostPack updateSuspend(Integer lesson_id, Integer suspended, String suspended_reason, String cancel_suspend_reason, Integer notifyTeacher) {
		// suspended is an Integer. suspended_reason and cancel_suspended_reason are both carried
		// whatever its value, so the caller decides which to fill.
		PostPack pack = new PostPack();
		pack.lesson_id = lesson_id;
		pack.suspended = suspended;
		pack.suspended_reason = suspended_reason;
		pack.cancel_suspended_reason = cancel_suspend_reason;
		pack.notify = notifyTeacher;
		return pack;
	}

	public static PostPack updateWcMass(Integer wx_mass_id, String content, String range, ArrayList<AttachmentModel> select_attach_list,
							                    Set<Integer> selectClassSet,
							                    Boolean isFeedBack,
							                    Set<Integer> student_ids,
							                    Long timing) {

		PostPack addPack = new PostPack();
		addPack.wechat_mass_id = wx_mass_id;
		addPack.content = content;
		addPack.range = range;
		addPack.attachments = select_attach_list;
		addPack.class_ids = selectClassSet;
		addPack.feedback = isFeedBack;
		addPack.student_ids = student_ids;
		addPack.send_time = timing;
		return addPack;
	}

	/**
	 * Set by createWcMass and updateWcMass.
	 */
	public Long send_time;

	/**
	 * 设置奖状 或者证书
	 *
	 * @return
	 */
	public static PostPack update_achievement_type(Integer student_order_item_id, String newAchievementType) {
		PostPack pack = new PostPack();
		pack.student_order_item_id = student_order_item_id;
		pack.achievement_type = newAchievementType;
		return pack;

	}

	/**
	 * 更新 极光通知
	 *
	 * @param regId
	 * @param org_id
	 * @return
	 */
	public static PostPack userJPushId(String regId, Integer org_id) {
		// regId goes into reg_id, keyed by org_id.
		PostPack pack = new PostPack();
		pack.reg_id = regId;
		pack.org_id = org_id;
		// This is the only place um is set. As a primitive boolean it is false, never null, in
		// every other pack.
		pack.um = true;
		return pack;
	}

	/**
	 * @param // external_userid ;
	 * @param // student_id      ;
	 * @param // link            ;
	 * @return PostPack
	 */
	public static PostPack wechatWorkStudentLink(String external_userid, Integer student_id, Boolean link) {
		// link is a boxed Boolean stored as given, beside external_userid and student_id.
		PostPack pack = new PostPack();
		pack.external_userid = external_userid;
		pack.student_id = student_id;
		pack.link = link;
		return pack;
	}

	/**
	 * The only instance method. It changes confirm_add on a pack already built and leaves every
	 * other field as it was.
	 */
	public void setConfirmAdd(Boolean confirm_add) {
		this.confirm_add = confirm_add;
	}


	/**
	 * From here on the fields form the pool shared by all factories. Each factory sets a subset
	 * and leaves the rest at their defaults.
	 */
	public Achievement achievement;
	public String achievement_type;
	public Boolean auto_cancel;
	public Integer buffer_duration;
	public Integer class_id;
	public Integer course_id;
	public Integer lesson_duration;
	public Integer max_student_count;
	public Integer min_count;
	public Integer redeem_expend;
	public String scan_code;
	public Integer student_appointment_count_by_day;
	public Integer student_card_id;
	public Integer student_id;
	public Integer student_order_id;
	public Set<Integer> student_ids;
	public Integer student_order_item_id;
	public String refer_type;
	public Boolean no_remain_can_appointment;
	public Boolean can_appointment_wait;
	public ArrayList<StockCountData> data;
	public String suspended_reason;
	public Integer suspended;
	public Integer notify;
	public boolean um;
	public Integer wechat_mass_id;
	public Set<Integer> role_ids;
	public OrgSupportCategorySetting support_card_categories;
	public String notify_name;
	public Integer lesson_id;
	public Integer opt_user_id;
	public String time_partition_strategy;
	public String classroom_allocate_strategy;
	public ArrayList<AttachmentModel> detail_images;
	public Integer student_quota;
	public Set<Integer> class_ids;
	public ArrayList<PostWaitReceivedSundry> sundry_items;
	public Set<Integer> student_card_ids;

	public ArrayList<SubmitOrgRolesGroup> roles;
	public Integer salesman_id;
	public String edition;
	public Integer confirm_closed;
	public Integer days;
	public Float lesson_count;
	public String user_name;
	public Integer exclude_lesson_id;
	public Integer id;
	public Boolean feedback;
	public Long pay_ts;
	public Float sign_use_count;
	public String mobile;
	public List<Mobile> mobiles;
	public String status;
	public String name;
	public String note;
	public String subject;
	/**
	 * The Long amount is filled by the income, stock, refund and shareWechatPay factories.
	 */
	public Long amount;
	public String account_name;
	public String type;
	public Long finish_time;
	public Integer org_id;
	public String account_number;
	public String start_before;
	public Long reset_time;
	public String start_time;
	public String end_time;
	/**
	 * The most widely filled list. createGoods and editGoods put their attachment list in
	 * detail_images instead.
	 */
	public ArrayList<AttachmentModel> attachments;
	public Integer payment_id;
	public List<Map<String, String>> main_image;
	public String source;
	public String description;
	public String address;
	public String school;
	public String grade;
	public String sex;
	public Integer age;
	public String email_addr;
	public Boolean all_classsigns;
	public Boolean all_students_infos;
	public Boolean all_leads;
	public String birthday;
	public Integer reset_time_id;
	public Integer count;
	public String range;
	public Integer account_id;
	public String token;
	/**
	 * Null here means no classroom in the factories that map -1. editLessonClassRoom can store any
	 * value, -1 included.
	 */
	public Integer classroom_id;
	public Integer image_index;
	public String new_image;
	public Integer order_rights_id;
	public String account_type;
	public Integer sundry_id;
	public Integer sign_id;
	public String scope;
	public String stock_type;
	public Integer sundry_instance_id;
	public Boolean view_out_of_scope;
	public Integer opsign_user_id;
	public String change_lesson;
	public Long join_timestamp;
	public Integer delay_days;
	public String company_name;
	public Integer company_certification_id;
	public Boolean confirm_resume;
	public Integer rights_id;
	public String start_date;
	public List<Spec> specs;
	public Integer card_type_id;
	public List<Integer> lesson_ids;
	public String invitation_code;
	/**
	 * Holds a payment or refund method from selfPay and terminalAndRefund. terminateLeads writes
	 * its method argument to action instead.
	 */
	public String method;
	public Integer stock_record_id;
	public String abandoned_reason;
	public String action;
	public Boolean blocked;
	public TrialInfos infos;
	public Long auto_cancel_pause_date;
	public List<AppointmentTime> available_appointment_time;
	public Integer activity_id;
	public String contact_method;

	/**
	 * pay_amount and will_use_wallet_amount are BigDecimal, unlike the Long amount above.
	 */
	public BigDecimal pay_amount;
	public BigDecimal will_use_wallet_amount;
	public Integer smart_form_id;
	public Long next_follow_time;
	public String kw;
	public Integer leads_id;
	public Integer learning_station_id;
	public Integer sundry_attribute_id;
	public Integer student_works_id;
	public String content;
	public Integer review_id;
	public String visual_range;
	public Long start_ts;
	public Long end_ts;
	public String face_key;
	public Integer frame_id;
	public Integer student_activity_id;

	public Integer to_class_id;
	public Integer quit_org_id;
	public Integer reward_point_goods_id;
	public Integer goods_count;
	public String cancel_suspended_reason;
	public String reg_id;
	public BigDecimal yuan;

	public String external_userid;
	public Integer goods_id;
	public String describe;
	public List<Integer> stream_ids;
	public List<Map<String, String>> head_attachment;
	public Integer transcripts_id;
	public Boolean enabled;
	public List<StudentScore> student_score;
	public Integer discount_value;
	public List<Payment> refunds;
	public Boolean link;
	public Set<Integer> teacher_ids;
	public List<Commission> commissions;
	public ArrayList<PostRefundSundry> refund_sundries;
	public Set<Integer> assistant_ids;
	public String end_date;
	public Integer user_id;
	public Integer teacher_id;
	public Integer point;

	public Boolean notify_subscribed;

	public String end_follow_reason_type;
	public String end_follow_reason_tag;
	public String end_follow_note;

	public List<Append> appends;
	public String appointment_strategy;
	public Boolean birthday_notify;
	public Set<Integer> card_type_ids;
	public Integer closed;
	public Integer consume;
	public Integer contact_activity_id;
	public Set<Integer> course_ids;
	public Integer deadline;
	public String end_before;
	public Integer exclude_class_id;
	public Integer free_ask_for_leave_count;
	public Integer interval;
	public Integer limit;
	public String lock_before;
	public String logo;
	public Integer msg_id;
	public String owner;
	public Integer parent_id;
	public String reason;
	public Integer ref_id;
	public String ref_type;
	public Integer refund_amount;
	public Integer refund_days;
	public Float refund_lesson_count;
	public String result;
	public Integer rights_move_out_record_id;
	public Integer rights_refund_id;
	public Boolean saleable;
	public Boolean student_orders;
	public Boolean submit_online;
	public String tel;
	public String title;
	public Integer to_user_id;
	public Integer year;

	/**
	 * count is the same field addStockIn fills. rights_id identifies the record, as in the rights
	 * factories.
	 */
	public static PostPack askForLeaveLimit(Integer rights_id, Integer count) {
		PostPack pack = new PostPack();
		pack.rights_id = rights_id;
		pack.count = count;
		return pack;
	}

	/**
	 * deadline comes in Unix seconds; it is sent as an int, and null leaves it out.
	 */
	public static PostPack assignmentsUpdate(Integer lesson_id, String content, ArrayList<AttachmentModel> attachments, Long deadline, Boolean submit_online) {
		PostPack pack = new PostPack();
		pack.lesson_id = lesson_id;
		pack.content = content;
		pack.attachments = attachments;
		// Long.intValue keeps only the low 32 bits, so a seconds value above Integer.MAX_VALUE
		// would wrap. Current Unix seconds fit.
		pack.deadline = deadline == null ? null : deadline.intValue();
		pack.submit_online = submit_online;
		return pack;
	}

	public static PostPack crmupdateStudentFollowUpRecord(Integer student_activity_id, String content, ArrayList<AttachmentModel> attachments,
								  String contact_method, Long next_follow_time) {
		PostPack pack = new PostPack();
		pack.student_activity_id = student_activity_id;
		pack.content = content;
		pack.attachments = attachments;
		pack.contact_method = contact_method;
		pack.next_follow_time = next_follow_time;
		return pack;
	}

	/**
	 * student_order_id is a primitive int here, so it can never be null.
	 */
	public static PostPack delOrder(int student_order_id) {
		PostPack pack = new PostPack();
		pack.student_order_id = student_order_id;
		return pack;
	}

	/**
	 * to_user_id names who takes over the salesman's leads and students; null on the first try.
	 */
	public static PostPack delSalesman(Integer salesman_id, Integer to_user_id) {
		PostPack pack = new PostPack();
		pack.salesman_id = salesman_id;
		pack.to_user_id = to_user_id;
		return pack;
	}

	public static PostPack leadsBindStudent(Integer leads_id, Integer student_id) {
		PostPack pack = new PostPack();
		pack.leads_id = leads_id;
		pack.student_id = student_id;
		return pack;
	}

	/**
	 * as_lead is stored as given and is declared just below. Only this factory sets it.
	 */
	public static PostPack salesmanUpdateLeadRights(Integer salesman_id, Boolean as_lead) {
		PostPack pack = new PostPack();
		pack.salesman_id = salesman_id;
		pack.as_lead = as_lead;
		return pack;
	}

	public Boolean as_lead;
}
