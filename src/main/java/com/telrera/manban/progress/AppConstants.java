/*
 * Holds process-wide static state and shared literal values. The debug switch is a private
 * volatile field behind a synchronized setter and an unlocked getter. The other flags are public
 * volatile fields that any caller reads or writes directly. The rest are constants: integer
 * request codes, string keys, printf-style number patterns, HTTP header names and a NetworkType
 * enum whose labels may carry format placeholders. The int and String constants are static final
 * and initialised with literals, so javac copies their values into each class that uses them;
 * changing one here needs those callers recompiled.
 */
package com.telrera.manban.progress;

/**
 * Has only static members and the implicit public constructor, so an instance would carry no state
 * of its own.
 */
public class AppConstants {

    /**
     * volatile makes a write on one thread visible to later reads on any other without a lock. It
     * starts false, so debug behaviour stays off until setDebugEnabled(true) runs.
     */
    private static volatile boolean debugEnabled = false;

    /**
     * Reads the volatile field with no lock, so it can run alongside the synchronized setter and
     * still returns the most recently completed write.
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Locks on the AppConstants class object. A single boolean store is already atomic, so the
     * lock only orders this write against other static synchronized methods of this class, and
     * this is the only one.
     */
    public static synchronized void setDebugEnabled(boolean debugEnabled) {
        AppConstants.debugEnabled = debugEnabled;
    }

    /**
     * Public flags with no accessors; both start true. volatile gives cross-thread visibility but
     * not an atomic check-then-set, so two threads that each read and then write a flag can
     * interleave.
     */
    public static volatile boolean enabledFlagA = true;
    public static volatile boolean enabledFlagB = true;
    /**
     * Set when new messages were written (or their refresh was skipped), so the message badge and
     * the main screen's message pull are redone.
     */
    public static volatile boolean refreshMsgBadge = false;
    /**
     * Starts false. Reading it and then clearing it are two separate steps, not one atomic
     * operation, so a set made between them by another thread is overwritten.
     */
    public static volatile boolean mainPullMsg = false;
    /**
     * Each request code equals the number in its name. The list is neither in numeric order nor
     * contiguous, so a new code has to be checked against the whole list; 100, for example, is
     * already held by three names.
     */
    public static final int REQUEST_CODE_0 = 0;
    public static final int REQUEST_CODE_1 = 1;
    public static final int REQUEST_CODE_3 = 3;
    public static final int REQUEST_CODE_2 = 2;
    public static final int REQUEST_CODE_4 = 4;
    public static final int REQUEST_CODE_7 = 7;
    public static final int REQUEST_CODE_8 = 8;
    public static final int REQUEST_CODE_11 = 11;
    public static final int REQUEST_CODE_12 = 12;
    public static final int REQUEST_CODE_32 = 32;
    public static final int REQUEST_CODE_33 = 33;
    public static final int REQUEST_CODE_34 = 34;
    public static final int REQUEST_CODE_35 = 35;
    public static final int REQUEST_CODE_36 = 36;
    public static final int REQUEST_CODE_37 = 37;
    public static final int REQUEST_CODE_38 = 38;
    public static final int REQUEST_CODE_39 = 39;
    public static final int REQUEST_CODE_20 = 20;
    public static final int REQUEST_CODE_23 = 23;
    public static final int REQUEST_CODE_25 = 25;
    public static final int REQUEST_CODE_5 = 5;
    public static final int REQUEST_CODE_6 = 6;
    public static final int REQUEST_CODE_19 = 19;
    public static final int REQUEST_CODE_17 = 17;
    public static final int REQUEST_CODE_9 = 9;
    public static final int REQUEST_CODE_10 = 10;
    public static final int REQUEST_CODE_21 = 21;
    public static final int REQUEST_CODE_40 = 40;
    public static final int REQUEST_CODE_51 = 51;
    public static final int REQUEST_CODE_52 = 52;
    public static final int REQUEST_CODE_53 = 53;
    public static final int REQUEST_CODE_54 = 54;
    public static final int REQUEST_CODE_55 = 55;
    public static final int REQUEST_CODE_56 = 56;
    public static final int REQUEST_CODE_57 = 57;
    public static final int REQUEST_CODE_64 = 64;
    public static final int REQUEST_CODE_65 = 65;
    public static final int REQUEST_CODE_66 = 66;
    public static final int REQUEST_CODE_67 = 67;
    public static final int REQUEST_CODE_70 = 70;
    public static final int REQUEST_CODE_73 = 73;
    public static final int REQUEST_CODE_80 = 80;
    public static final int REQUEST_CODE_81 = 81;
    public static final int REQUEST_CODE_83 = 83;
    public static final int REQUEST_CODE_84 = 84;
    public static final int REQUEST_CODE_86 = 86;
    public static final int REQUEST_CODE_87 = 87;
    public static final int REQUEST_CODE_88 = 88;
    public static final int REQUEST_CODE_89 = 89;
    public static final int REQUEST_CODE_96 = 96;
    public static final int REQUEST_CODE_97 = 97;
    public static final int REQUEST_CODE_98 = 98;
    public static final int REQUEST_CODE_99 = 99;
    public static final int REQUEST_CODE_100 = 100;
    /**
     * REQUEST_CODE_100_B and REQUEST_CODE_100_E both equal REQUEST_CODE_100, so a result carrying
     * 100 cannot tell which of the three started it. A switch that lists two of them as case
     * labels fails to compile with a duplicate label error.
     */
    public static final int REQUEST_CODE_100_B = 100;
    public static final int REQUEST_CODE_100_E = 100;
    /**
     * Equals REQUEST_CODE_1. Every lettered suffix below likewise repeats the value of the
     * unsuffixed code with the same number: 105, 116, 119, 120, 121, 128 through 137, and 144.
     */
    public static final int REQUEST_CODE_1_G = 1;
    public static final int REQUEST_CODE_105 = 105;
    public static final int REQUEST_CODE_105_F = 105;
    public static final int REQUEST_CODE_107 = 107;
    public static final int REQUEST_CODE_108 = 108;
    public static final int REQUEST_CODE_101 = 101;
    public static final int REQUEST_CODE_102 = 102;
    public static final int REQUEST_CODE_103 = 103;
    public static final int REQUEST_CODE_112 = 112;
    public static final int REQUEST_CODE_114 = 114;
    public static final int REQUEST_CODE_115 = 115;
    public static final int REQUEST_CODE_116 = 116;
    public static final int REQUEST_CODE_116_O = 116;
    public static final int REQUEST_CODE_117 = 117;
    public static final int REQUEST_CODE_118 = 118;
    public static final int REQUEST_CODE_119 = 119;
    public static final int REQUEST_CODE_119_P = 119;
    public static final int REQUEST_CODE_120 = 120;
    public static final int REQUEST_CODE_120_Q = 120;
    public static final int REQUEST_CODE_121 = 121;
    public static final int REQUEST_CODE_121_R = 121;
    public static final int REQUEST_CODE_122 = 122;
    public static final int REQUEST_CODE_123 = 123;
    public static final int REQUEST_CODE_124 = 124;
    public static final int REQUEST_CODE_125 = 125;
    public static final int REQUEST_CODE_126 = 126;
    public static final int REQUEST_CODE_128 = 128;
    public static final int REQUEST_CODE_128_N = 128;
    public static final int REQUEST_CODE_129 = 129;
    public static final int REQUEST_CODE_129_O = 129;
    public static final int REQUEST_CODE_130 = 130;
    public static final int REQUEST_CODE_130_P = 130;
    public static final int REQUEST_CODE_131 = 131;
    public static final int REQUEST_CODE_131_Q = 131;
    public static final int REQUEST_CODE_132 = 132;
    public static final int REQUEST_CODE_133 = 133;
    /**
     * Declared after REQUEST_CODE_133 but equals 132; a constant's value comes from its literal,
     * not from where it sits in the list.
     */
    public static final int REQUEST_CODE_132_R = 132;
    public static final int REQUEST_CODE_133_S = 133;
    public static final int REQUEST_CODE_134 = 134;
    public static final int REQUEST_CODE_134_T = 134;
    public static final int REQUEST_CODE_135 = 135;
    public static final int REQUEST_CODE_135_U = 135;
    public static final int REQUEST_CODE_136 = 136;
    public static final int REQUEST_CODE_137 = 137;
    public static final int REQUEST_CODE_136_V = 136;
    public static final int REQUEST_CODE_137_W = 137;
    public static final int REQUEST_CODE_138 = 138;
    public static final int REQUEST_CODE_139 = 139;
    public static final int REQUEST_CODE_140 = 140;
    public static final int REQUEST_CODE_141 = 141;
    public static final int REQUEST_CODE_142 = 142;
    public static final int REQUEST_CODE_143 = 143;
    public static final int REQUEST_CODE_144 = 144;
    public static final int REQUEST_CODE_146 = 146;
    public static final int REQUEST_CODE_147 = 147;
    public static final int REQUEST_CODE_148 = 148;
    /**
     * Placed after 148 in the list but still equals REQUEST_CODE_144, so it shares that code's
     * value.
     */
    public static final int REQUEST_CODE_144_X = 144;
    public static final int REQUEST_CODE_149 = 149;
    public static final int REQUEST_CODE_151 = 151;
    public static final int REQUEST_CODE_152 = 152;
    public static final int REQUEST_CODE_153 = 153;
    public static final int REQUEST_CODE_155 = 155;
    public static final int REQUEST_CODE_156 = 156;
    public static final int REQUEST_CODE_157 = 157;
    public static final int REQUEST_CODE_158 = 158;
    /**
     * 2417 and 200 are appended out of numeric order. Neither value is used by any other request
     * code in the class.
     */
    public static final int REQUEST_CODE_2417 = 2417;
    public static final int REQUEST_CODE_200 = 200;


    /**
     * String keys start here. Java string equality is exact, so case, underscores and spaces all
     * matter. Two constants with equal text name the same entry in any map or Bundle keyed by
     * them.
     */
    public static final String APP_BASE_URL = "app_base_url";
    public static final String H5_UPDATE_CACHE_TIME = "h5_update_cache_time";
    public static final String RIGHTS = "rights";
    public static final String ACCOUNT = "account";
    public static final String COURSE_ID = "course_id";
    public static final String COURSE_IDS = "course_ids";
    public static final String CLASS_NAME = "class_name";
    public static final String URL = "url";
    public static final String WC_MASS = "wc_mass";
    public static final String APP_LAUNCH = "app_launch";
    public static final String WC_OFFICIAL_ACCOUNT = "wc_official_account";
    public static final String INDEX = "index";
    public static final String INTEGER = "integer";
    /**
     * The value holds a space, not an underscore, so a lookup must use user id exactly. The same
     * applies to app order, lesson count, class closed, class delete, student card, leads id and
     * start by.
     */
    public static final String USER_ID_LABEL = "user id";
    public static final String ORG_ID = "org_id";
    public static final String ORG_NAME = "org_name";
    public static final String ORG = "org";
    public static final String STAFF = "staff";
    public static final String STAFF_ID = "staff_id";
    public static final String AUTH_TOKEN = "auth_token";
    public static final String APP_ORDER = "app order";
    public static final String CLASS = "class";
    public static final String STUDENT = "student";
    public static final String TEACHER = "teacher";
    public static final String RIGHTS_ID = "rights_id";
    public static final String CURRENT_ORG_ID = "current_org_id";
    public static final String CURRENT_ORG_SIMULATED_FLAG = "current_org_simulated_flag";
    public static final String USER = "user";
    public static final String EXPIRE_DATE = "expire_date";
    public static final String CARD_TYPE = "card_type";
    public static final String LESSON_COUNT_LABEL = "lesson count";
    public static final String CLASS_ID = "class_id";
    /**
     * Holds the text 1.0 as a String, so comparing it with another version string goes by
     * characters through equals, not by numeric value.
     */
    public static final String VERSION_1_0 = "1.0";
    public static final String CLASS_ALL_LESSONS = "class_all_lessons";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String NUM = "num";
    public static final String ASSISTANT_TEACHERS = "assistant_teachers";
    public static final String STUDENTS = "students";
    public static final String COURSE = "course";
    /**
     * The values from here through LINK_EXISTING_STUDENT_CARD are non-ASCII text. The source must
     * be compiled with the encoding it was saved in, or these literals end up with different
     * characters and no longer equal the strings they are compared with.
     */
    public static final String COURSE_TYPE = "元";
    public static final String LABEL_YAZI = "睚眦";
    public static final String UNIT_HOUR = "小时";
    public static final String UNIT_SESSION = "节次";
    public static final String UNIT_CLASS_HOUR = "课时";
    public static final String UNIT_PERSON_TIME = "人次";
    public static final String LINK_EXISTING_STUDENT_CARD = "关联学员现有课卡";
    public static final String ORG_LOGO = "org_logo";
    /**
     * These two keep upper-case values equal to their own names, unlike the lower-case keys around
     * them; lookups in lower case will not find them.
     */
    public static final String BLUETOOTH_RECENT_PRINTER = "BLUETOOTH_RECENT_PRINTER";
    public static final String CONNECTED_ADDRESS = "CONNECTED_ADDRESS";
    public static final String CLASS_CLOSED_LABEL = "class closed";
    public static final String CLASS_DELETE_LABEL = "class delete";
    /**
     * Same text as CARD_TYPE, so the two constants address one entry. Writing under one and
     * reading under the other still matches.
     */
    public static final String CARD_TYPE_LABEL = "card_type";
    public static final String STUDENT_CARD_LABEL = "student card";
    public static final String CREATE_STUDENT_CARD_LABEL = "create student card";
    public static final String GRAD = "grad";
    public static final String METHOD_NAME = "method";
    public static final String FROM_CLASS_ID = "from_class_id";
    public static final String TO_CLASS_ID = "to_class_id";
    public static final String DELETE = "delete";
    public static final String ADD_STUDENT_WORKS_STUDENTS = "add_student_works_students";
    public static final String DEF_PROGRESS_STATUS = "def_progress_status";
    public static final String LESSON_RECURRENCE = "lesson_recurrence";
    public static final String SAVE_TO_MOMENT = "save_to_moment";
    public static final String APPOINTMENT_SYSTEM = "appointment_system";
    public static final String SET_PROGRESS_ENABLE = "set_progress_enable";
    public static final String CHANGE_CLASS_SETTING = "change_class_setting";
    public static final String CLASS_NAMES = "class_names";
    public static final String TEACHER_NAME = "teacher_name";
    public static final String LESSON = "lesson";
    public static final String SMART_DETAIL = "smart_detail";
    public static final String PENDING_LOSS_ANALYSIS = "pending_loss_analysis";
    public static final String LEADS_DETAIL = "leads_detail";
    public static final String LEADS = "leads";
    public static final String LEADS_ID_PARAM = "leads id";
    public static final String ASSIGNMENT_ID = "assignment_id";
    public static final String ADMIN_ID = "admin_id";
    public static final String FOLLOW_TYPE = "follow_type";
    public static final String PARENT_ID = "parent_id";
    public static final String CONTACT_METHOD_DESC = "contact_method_desc";
    public static final String REASON = "reason";
    /**
     * Camel-case value among snake-case keys. Because lookups are case-sensitive,
     * changeleadvisibility or change_lead_visibility would be a different key.
     */
    public static final String CHANGE_LEAD_VISIBILITY = "changeLeadVisibility";
    public static final String STUDENT_NAME = "student_name";
    /**
     * Upper-case value TRANSCRIPTS_ID; LTRANSCRIPT_ID further down uses the lower-case
     * ltranscript_id, and the two never match each other.
     */
    public static final String TRANSCRIPTS_ID = "TRANSCRIPTS_ID";
    public static final String HOMEWORK_DETAIL = "homework_detail";
    public static final String PRIMARY_TITLE = "primary_title";
    public static final String NOTE = "note";
    public static final String DATE = "date";
    public static final String MOMENT_ID = "moment_id";
    public static final String LESSON_ID = "lesson_id";
    public static final String ID = "id";
    public static final String STUDENT_WORK_ID = "student_work_id";
    /**
     * The value LESSON_DETAILS differs from LESSON_DETAIL's lesson_detail in both case and plural,
     * so the two are separate keys.
     */
    public static final String LESSON_DETAILS = "LESSON_DETAILS";
    public static final String HOMEWORK = "homework";
    public static final String HOMEWORK_ID = "homework_id";
    public static final String TITLE = "title";
    public static final String SUB_TITLE = "sub_title";
    public static final String CARD_TYPES = "card_types";
    public static final String STUDENT_NAMES = "student_names";
    public static final String CARD_TYPE_IS_CUSTOM = "card_type_is_custom";
    public static final String MAKE_UP_STUDENTS = "make_up_students";
    public static final String MAKEUP = "makeup";
    public static final String IS_STUDENT_WORK_OR_TEACHER_REVIEW = "isStudentWorkOrTeacherReview";
    /**
     * Mixed value ask_for_leaveId: snake case ending in a capital I. Only that exact spelling
     * matches.
     */
    public static final String ASK_FOR_LEAVE_ID = "ask_for_leaveId";
    public static final String LESSON_USE_SETTING_RESULT = "lesson_use_setting_result";
    public static final String MAIN_TEACHERS = "main_teachers";
    public static final String TEACHERS = "teachers";
    public static final String TEXT = "text";
    public static final String LESSON_IDS = "lesson_ids";
    public static final String GOODS_ID = "goods_id";
    public static final String GOODS_INFO = "goods_info";
    public static final String CORRECTION_HOMEWORK = "correction_homework";
    public static final String TOPIC = "topic";
    public static final String CODE_TYPE = "codeType";
    public static final String CODE_FILE_URL = "codeFileUrl";
    public static final String TABS = "tabs";
    public static final String TEXT_HINT = "text_hint";
    public static final String STUDENT_IDS = "student_ids";
    public static final String LESSON_REMOVE_STUDENT_LIST = "lesson_remove_student_list";
    public static final String LESSON_TYPE = "lesson_type";
    public static final String START_BY = "start by";
    public static final String STUDENT_SIGN_DETAIL = "student_sign_detail";
    public static final String KEY_WORD = "key_word";
    public static final String MOMENT = "moment";
    public static final String MOMENT_TYPE = "moment_type";
    public static final String ADD_1V1_TRIAL_LESSON = "add_1v1_trial_lesson";
    public static final String ADD_ASSIGNMENT_SELECT_ALL_STUDENT = "add_assignment_select_all_student";
    public static final String REQUEST_KEY = "request_key";
    public static final String MEMBERS = "members";
    public static final String MEMBER_IDS = "member_ids";
    public static final String TEACHER_IDS = "teacher_ids";
    public static final String MEMBER = "member";
    public static final String STAFF_MANAGE = "staff_manage";
    public static final String SELECT_ORG_LIST = "select_org_list";
    public static final String CUR_ORG = "cur_org";
    public static final String IS_SELECT = "is_select";
    public static final String WILL_CHANGE_STUDENT_ORDER_ID = "will_change_student_order_id";
    public static final String ASK_FOR_LEAVE_DETAIL = "ask_for_leave_detail";
    public static final String LTRANSCRIPT_ID = "ltranscript_id";
    public static final String APPOINTMENT_SETTING = "appointment_setting";
    public static final String ACHIEVEMENT = "achievement";
    public static final String STUDENT_CARD_DETAIL = "student_card_detail";
    public static final String PAY_SETTING = "pay_setting";
    public static final String APPOINTMENT_STRATEGY = "appointment_strategy";
    public static final String CARD_NAME = "card_name";
    public static final String TEACHER_ID = "teacher_id";
    public static final String CHANGE_LESSON = "change_lesson";
    public static final String CHANGE_ALL = "change_all";
    public static final String OPERATE_LOGS = "operate_logs";
    public static final String STREAM_IDS = "stream_ids";
    public static final String STREAM_ID = "stream_id";
    /**
     * DATA is all capitals and ATTACHMENTS starts with a capital letter, so lower-case spellings
     * of either are separate keys. ATTACHMENTS_WITH_URI is another distinct key.
     */
    public static final String DATA = "DATA";
    public static final String ATTACHMENTS = "Attachments";
    /**
     * Pascal-case value equal to the constant name's words run together, unlike most keys here.
     */
    public static final String SET_PROFILE_ACTIVITY_PROFILE_NAME = "SetProfileActivityProfileName";
    public static final String PAYMENT_ID = "payment_id";
    public static final String BIRTHDAY = "birthday";
    public static final String REWARD_POINT_GOODS_ID = "reward_point_goods_id";
    public static final String LESSON_BATCH_SIGN = "lesson_batch_sign";
    public static final String WECHAT_MASS_ID = "wechat_mass_id";
    public static final String EDITION = "edition";
    public static final String EDITION_SHOW = "edition_show";
    public static final String EDITION_PAY_SUCCESS = "edition_pay_success";
    public static final String EDITION_PAY_FAILED = "edition_pay_failed";
    public static final String EDITION_INQUIRY = "edition_inquiry";
    public static final String EDITION_DO_PAY = "edition_do_pay";
    /**
     * The stored text is student_avater_uri, which is spelled differently from the constant's
     * name. Code that reads this entry without the constant must use that exact spelling.
     */
    public static final String STUDENT_AVATAR_URI = "student_avater_uri";
    public static final String CLIENT_SN = "client_sn";
    public static final String INPUT_TYPE = "input_type";
    public static final String ALL_TEACHER_AVAILABLE_TIME_LIST = "all_teacher_available_time_list";
    public static final String TEACHER_AVAILABLE_TIME_LIST = "teacher_available_time_list";
    public static final String REMAIN_NOTIFY = "remain_notify";
    public static final String STUDENT_CARD_IDS = "student_card_ids";
    public static final String FORCE_SHOW = "force_show";
    public static final String SEND_LESSON_NOTIFY = "send_lesson_notify";
    public static final String PRICE = "price";
    public static final String CARD_TYPE_IDS = "card_type_ids";
    public static final String NOTIFY_SETTING_QUERY = "notify_setting_query";
    public static final String EXCLUDE_LESSON_ID = "exclude_lesson_id";
    public static final String ALL_HOMEWORK_MEDIA_FILE_AFTER_EDIT = "all_homework_media_file_after_edit";
    public static final String HOMEWORK_MEDIA_FILE_AFTER_EDIT = "homework_media_file_after_edit";
    public static final String LOCAL_MEDIA_LIST = "local_media_list";
    public static final String LOCAL_FILE_PATH = "local_file_path";
    public static final String CONTRACT_TITLE = "contract_title";
    public static final String CONTENT = "content";
    public static final String TRIAL_APPLICATION_ID = "trial_application_id";
    public static final String TYPE = "type";
    public static final String TEMPLATE = "template";
    public static final String STUDENT_ID = "student_id";
    public static final String NAME = "name";
    public static final String SELECT_CREATE_OR_JOIN_ORG = "select_create_or_join_org";
    public static final String CONTRACT_ID = "contract_id";
    /**
     * Same value as APPOINTMENT_SETTING, so the two names are interchangeable as keys.
     */
    public static final String APPOINTMENT_SETTING_ROUTE = "appointment_setting";
    public static final String IS_DEBUG = "is_debug";
    public static final String LESSON_DETAIL = "lesson_detail";
    public static final String TEACHER_REVIEWS = "teacher_reviews";
    public static final String PAYMENT_AND_REFUND = "payment_and_refund";
    public static final String STUDENT_CARDS_NEED_TO_ALLOCATION = "student_cards_need_to_allocation";
    public static final String ACCOUNT_ID = "account_id";
    public static final String ACCOUNT_NAME = "account_name";
    /**
     * The value ends in userid with no underscore between user and id.
     */
    public static final String EXTERNAL_USER_ID = "external_userid";
    public static final String CATEGORY = "category";
    public static final String STUDENT_DETAIL = "student_detail";
    public static final String VIEW_LOG = "view_log";
    public static final String STAFF_BROWSER = "staff_browser";
    public static final String WILL_USER_STUDENT_WALLET = "willUserStudentWallet";
    public static final String FINISH = "finish";
    public static final String CATEGORY_TYPE = "category_type";
    public static final String WECHAT_NOTICE_SHARE = "wechat_notice_share";
    /**
     * Same text as PRICE, so either constant reaches the same entry.
     */
    public static final String PRICE_FIELD = "price";
    /**
     * Patterns for String.format. Given 3.456 they produce 3.46, 3 and 3.5. Rounding is half-up,
     * so %.0f turns 2.5 into 3. The decimal mark follows the default locale unless a Locale is
     * passed, so the output can contain a comma. A null argument prints as null, and an Integer
     * argument throws IllegalFormatConversionException because %f needs a floating-point value.
     */
    public static final String FORMAT_TWO_DECIMALS = "%.2f";
    public static final String FORMAT_NO_DECIMALS = "%.0f";
    public static final String FORMAT_ONE_DECIMAL = "%.1f";
    public static final String STUDENT_BIND_WECHAT_DETAIL = "student_bind_wechat_detail";
    public static final String STUDENT_CARD_ID = "student_card_id";
    public static final String STUDENT_ACTIVITY = "student_activity";
    public static final String STUDENT_ACTIVITY_ID = "student_activity_id";
    /**
     * HTTP header field names, each with the X- prefix. HTTP matches header names
     * case-insensitively, so the case written here does not change which header a server reads,
     * but the spelling does.
     */
    public static final String HEADER_UTDID = "X-UTDID";
    public static final String HEADER_VERSION = "X-Version";
    public static final String HEADER_PLATFORM = "X-Platform";
    public static final String HEADER_OS = "X-OS";
    public static final String HEADER_NET = "X-Net";
    public static final String HEADER_TIMEZONE = "X-Timezone";
    /**
     * A header name separate from X-Timezone on the line above, so both can be sent on one request
     * without overwriting each other.
     */
    public static final String HEADER_TIMEZONE_STR = "X-Timezone-Str";
    public static final String HEADER_DEVICE_MODEL = "X-Device-Model";
    public static final String HEADER_DEVICE_ID = "X-Device-ID";
    public static final String HEADER_CUSTOM = "X-Custom";
    public static final String STUDENT_WITH_STREAM_ID = "student_with_stream_id";
    public static final String STUDENT_WITH_STREAM_ID_LIST = "student_with_stream_id_list";
    public static final String COMMON_LEFT_TEXT = "common_left_text";
    public static final String COMMON_RIGHT_TEXT = "common_right_text";
    public static final String COMMON_RIGHT_HINT = "common_right_hint";
    public static final String COMMON_SWITCH_LEFT_TEXT = "common_switch_left_text";
    public static final String COMMON_SWITCH_VAL = "common_switch_val";
    public static final String COMMON_SWITCH_VISIBILITY = "common_switch_visibility";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Mixed-case value salesman_Id; SALESMAN_IDS further down uses salesman_Ids. Lookups treat
     * these as different from all-lower-case spellings.
     */
    public static final String SALESMAN_ID = "salesman_Id";
    public static final String SALESMANS = "salesmans";
    public static final String LIMITED_ORG_NAMES = "limited_org_names";
    public static final String LIMITED_ORG_IDS = "limited_org_ids";
    public static final String CAN_CHANGE_DISCOUNT = "can_change_discount";
    /**
     * The value is MAX_VAL in capitals, the same as the constant name.
     */
    public static final String MAX_VAL = "MAX_VAL";
    public static final String ORG_TYPE = "org_type";
    public static final String SPEC_LIST = "spec_list";
    public static final String FRONT_COVER_URL = "front_cover_url";
    public static final String PHOTO_EDITOR_BITMAP_FILE_PATH = "photo_editor_bitmap_file_path";
    public static final String PICTURE_CORRECTION_ACTIVITY_NEXT_BTN_TEXT_STR = "picture_correction_activity_next_btn_text_str";
    public static final String PICTURE_CORRECTION_ACTIVITY_ASSIGNMENT_TYPE = "picture_correction_activity_assignment_type";
    public static final String PICTURE_CORRECTION_ACTIVITY_SCORE_TYPE = "picture_correction_activity_score_type";
    public static final String PICTURE_CORRECTION_ACTIVITY_FULL_SCORE = "picture_correction_activity_full_score";
    public static final String PICTURE_CORRECTION_ACTIVITY_LEVEL_RANGE = "picture_correction_activity_level_range";
    public static final String ATTACHMENTS_WITH_URI = "attachments_with_uri";
    /**
     * Duplicates ID's value id, and METHOD on the next line duplicates METHOD_NAME's value method,
     * so each pair is interchangeable as a key.
     */
    public static final String ID_KEY = "id";
    public static final String METHOD = "method";
    public static final String WEB_ACTIVITY_REFRESH = "web_activity_refresh";
    public static final String WEB_ACTIVITY_FINISH_COUNT = "web_activity_finish_count";
    public static final String ADMIN_MANAGEMENT_SCOPE = "admin_management_scope";
    public static final String CLASSROOM = "classroom";
    public static final String CHANGE_PRINT_SETTING_EDIT = "change_print_setting_edit";
    public static final String FINANCE_ACCOUNT = "finance_account";
    public static final String SALESMAN = "salesman";
    public static final String IS_GROUP_CLASS = "is_group_class";
    public static final String DISCOUNT_KEY = "discount_key";
    public static final String COURSE_NAMES = "course_names";
    public static final String ORG_PRINT_SETTING_WELCOME_TEXT = "org_print_setting_welcome_text";
    /**
     * Both values contain the spelling assignement; lookups written with the word spelled
     * assignment will not find them.
     */
    public static final String ADD_ASSIGNEMENT_SEL_LESSON = "add_assignement_sel_lesson";
    public static final String SEL_ASSIGNEMENT_SEL_LESSON = "sel_assignement_sel_lesson";
    public static final String SEL_ALL_CARD_LIST = "sel_all_card_list";
    public static final String PROFILE = "profile";
    public static final String OPERATE = "operate";
    public static final String ORG_STUDENT_LIST_SHOW = "org_student_list_show";
    public static final String ORG_STUDENT_LIST_LETTERS = "org_student_list_letters";
    public static final String EXPORT_ORG_INFO_MAIL = "export_org_info_mail";
    public static final String ORDER = "order";
    public static final String ORDER_LIST = "order_list";
    public static final String CHANGE_LESSON_TIME_SECTION = "change_lesson_time_section";
    /**
     * Pascal-case value, matched only with this exact capitalisation; ORG_SUPPORT_CATEGORY_SETTING
     * below follows the same style.
     */
    public static final String ORG_APPOINTMENT_SETTING_RESPONSE = "OrgAppointmentSettingResponse";
    public static final String SIGN_NOTE = "sign_note";
    public static final String SMART_FORM_ID = "smart_form_id";
    public static final String TEACHER_TYPE = "teacher_type";
    public static final String ADD_OR_UPDATE_ACCOUNT_TITLE = "addOrUpdateAccountTitle";
    public static final String UPLOAD_FACE_PHOTO = "upload_face_photo";
    public static final String VIDEO_URL = "video_url";
    public static final String OBJECT_LOCAL_FILE_PATH_KEY = "object_local_file_path_key";
    public static final String OBJECT_KEY = "object_key";
    public static final String TAG = "tag";
    public static final String SEL_BY_WEEK_DAY = "sel_by_week_day";
    /**
     * Upper-case value equal to the constant's name, while STUDENT_CARD_IS_RENEW on the next line
     * is lower-case.
     */
    public static final String STUDENT_CARD_RENEW_TO_SUBMIT_APPLY_ACTIVITY = "STUDENT_CARD_RENEW_TO_SUBMIT_APPLY_ACTIVITY";
    public static final String STUDENT_CARD_IS_RENEW = "student_card_is_renew";
    public static final String ORG_SUPPORT_CATEGORY_SETTING = "OrgSupportCategorySetting";
    public static final String RENEW_PLAN_ITEM_DETAIL = "renew_plan_item_detail";
    public static final String SUNDRY_ITEMS = "sundry_items";
    public static final String SUNDRY_INSTANCES = "sundry_instances";
    public static final String SUNDRY_ID = "sundry_id";
    public static final String SUNDRY_INSTANCE_ID = "sundry_instance_id";
    public static final String STOCK_RECORD = "stock_record";
    public static final String STOCK_RECORD_ID = "stock_record_id";
    public static final String SUNDRY_ATTRIBUTE = "sundry_attribute";
    public static final String RN_NATIVE_PARAMS_MAP = "rn_native_params_map";
    /**
     * The key text is longer than the constant name: sundry_attribute_add_or_edit_target_code.
     */
    public static final String SUNDRY_ATTRIBUTE_TARGET_CODE = "sundry_attribute_add_or_edit_target_code";
    public static final String SUNDRY_STOCK_IN_OUT_RECORD_DETAIL = "sundry_stock_in_out_record_detail";
    public static final String SPEC = "spec";
    /**
     * SPEC is the singular spec, distinct from SPEC_LIST's spec_list. LIST's value list is
     * distinct from every other key in the class.
     */
    public static final String LIST = "list";

    /**
     * result_str and result_key differ, so a value written under one is not found under the other.
     */
    public static final String RESULT_STR = "result_str";
    public static final String RESULT_KEY = "result_key";

    /**
     * Three labels hold a %s placeholder for String.format: NETWORN_MOBILE_S.label formatted with
     * 4G gives NETWORN_MOBILE[4G]. Formatting one of those three with no argument throws
     * MissingFormatArgumentException. The other five have no placeholder, and String.format
     * ignores surplus arguments, so formatting them returns the label unchanged.
     */
    public enum NetworkType {
        NETWORN_NONE_S("NETWORN_NONE%s"),
        NETWORN_WIFI_S("NETWORN_WIFI%s"),
        NETWORN_2G("2G"),
        NETWORN_3G("3G"),
        NETWORN_4G("4G"),
        NETWORN_5G("5G"),
        NETWORN_MOBILE("MOBILE"),
        NETWORN_MOBILE_S("NETWORN_MOBILE[%s]");
        /**
         * Runs once for each constant during enum class initialisation, in declaration order,
         * storing the given text as that constant's label.
         */
        NetworkType(String label)
        {
            this.label = label;
        }
        /**
         * Public and not final, so any code can reassign a constant's label. Each enum constant is
         * one shared instance, so such a change is seen by every user of that constant.
         */
        public String label;
    }

    public static final String RIGHT_CLICK_STR = "right_click_str";

    public static final String STUDENT_ORDER_DETAIL = "student_order_detail";

    /**
     * STUDENT_ORDER, STUDENT_ORDER_ID and STUDENT_ORDER_ITEM_ID are distinct values.
     * STUDENT_ORDERS further down adds an s, so the singular and plural keys never collide.
     */
    public static final String STUDENT_ORDER = "student_order";
    public static final String STUDENT_ORDER_ID = "student_order_id";
    public static final String STUDENT_ORDER_ITEM_ID = "student_order_item_id";
    public static final String LIMITED_LEARNING_STATION_IDS = "limited_learning_station_ids";
    public static final String SUNDRY = "sundry";

    /**
     * These three learning-station keys differ only in suffix. LIMITED_LEARNING_STATION_IDS above
     * and LIMITED_ORG_LEARNING_STATION_NAMES below are separate keys again.
     */
    public static final String LEARNING_STATION = "learning_station";
    public static final String LEARNING_STATION_NAME = "learning_station_name";
    public static final String LEARNING_STATION_ID = "learning_station_id";

    /**
     * Plain snake-case key with no other constant sharing its text.
     */
    public static final String SHOW_ADD_FREE = "show_add_free";

    /**
     * SIGN_USE_COUNT and STUDENT_WALLET are distinct values. WILL_USER_STUDENT_WALLET above uses
     * camel case, so it does not clash with student_wallet.
     */
    public static final String SIGN_USE_COUNT = "sign_use_count";
    public static final String STUDENT_WALLET = "student_wallet";

    /**
     * Same text as COURSE, so the two constants address a single entry.
     */
    public static final String COURSE_KEY = "course";

    public static final String SMART_FORM = "smart_form";
    /**
     * salesman_Ids with a capital I, matching the case of SALESMAN_ID's value.
     */
    public static final String SALESMAN_IDS = "salesman_Ids";
    public static final String IS_STUDENT_WORK_OR_TEACHER_REVIEW_ADD_OR_UPDATE_ACTIVITY = "isStudentWorkOrTeacherReviewAddOrUpdateActivity";
    public static final String CHANNEL = "channel";
    public static final String LIMITED_ORG_LEARNING_STATION_NAMES = "limited_org_learning_station_names";
    public static final String ASSIGNMENT_DETAIL = "assignment_detail";
    public static final String LOGIN = "login";
    public static final String WECHAT_WORK_ACTIVITY = "wechat_work_activity";
    public static final String H5_PARAMS = "H5Params";
    /**
     * Same value as EDITION, so either name reaches the same entry.
     */
    public static final String EDITION_KEY = "edition";
    public static final String HINT = "hint";
    public static final String PAY_AMOUNT = "pay_amount";
    /**
     * These two preference keys are ordinary strings; nothing in this class stores or reads them.
     */
    public static final String PREFERENCE_CALENDAR_VIEW_TYPE = "preference_calendar_view_type";
    public static final String CLASS_IDS = "class_ids";
    public static final String PREFERENCE_CLASS_GROUP_BY = "preference_class_group_by";
    public static final String SIGN_STATISTIC = "sign_statistic";
    /**
     * GET_PARAMS and LOG_OFF hold camel-case values, while URL_STR's value is upper case; each
     * matches only with its exact case.
     */
    public static final String GET_PARAMS = "getParams";
    public static final String LOG_OFF = "logOff";
    public static final String URL_STR = "URL_STR";
    /**
     * Alipay starts with a capital letter, and WeChatpay has a lower-case p after WeChat. Equality
     * checks against these values are case-sensitive.
     */
    public static final String ALIPAY = "Alipay";
    public static final String WECHAT_PAY = "WeChatpay";
    public static final String PAGE_TYPE = "page_type";
    public static final String ENROLL_STUDENT = "enroll_student";
    public static final String STUDENT_ORDERS = "student_orders";
    public static final String CLASS_RECORD = "class_record";
    /**
     * Upper-case value, so it equals only SUSPENDED written in capitals, not suspended.
     */
    public static final String SUSPENDED = "SUSPENDED";
    public static final String ACTIVITY_ID = "activity_id";
    public static final String TIMETABLES = "timetables";
    public static final String ORG_STORE_GOOD_ID = "org_store_good_id";
    /**
     * Last key. A new key here would share an entry with any existing constant of equal text, as
     * several pairs above already do.
     */
    public static final String COMMISSIONS = "commissions";
}
