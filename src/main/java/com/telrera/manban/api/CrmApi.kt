/*
 * Declares the Retrofit HTTP endpoints for CRM leads, follow-up activities, smart forms and trial
 * lessons, each returning an RxJava Observable that emits the parsed response bean. Reads are GET
 * calls with query or path parameters, while changes are POST calls whose JSON body is mostly a
 * PostPack. List endpoints page with the pn and cpp query parameters. Every path starts with "/",
 * so Retrofit resolves it against the host root of the base URL and drops any path segment the
 * base URL carries.
 */
package com.telrera.manban.api

import com.telrera.manban.api.bean.AClassResult2
import com.telrera.manban.api.bean.HistoryData
import com.telrera.manban.api.bean.Leads
import com.telrera.manban.api.bean.LeadsDetail
import com.telrera.manban.api.bean.LeadsList
import com.telrera.manban.api.bean.LeadsStu
import com.telrera.manban.api.bean.LessonDetails
import com.telrera.manban.api.bean.Lessons
import com.telrera.manban.api.bean.OneActivity
import com.telrera.manban.api.bean.OneLeads
import com.telrera.manban.api.bean.SearchLeads
import com.telrera.manban.api.bean.SmartForm
import com.telrera.manban.api.bean.SmartFormDetail
import com.telrera.manban.api.bean.SmartFormLaunchMiniProgram
import com.telrera.manban.api.bean.SmartFormList
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.body.Add1v1TrialLesson
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.api.body.UpdateStudentQuery
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Only signatures live here; Retrofit builds the implementation through Retrofit.create, reading
 * the annotations on each method to form the request.
 */
interface CrmApi {

    /**
     * Arguments:
     * leads_id 根据作用域返回跟进记录
     **/
    @GET("/crm/leads/history_data")
    fun crmLeadsHistoryData(@Query("leads_id") leads_id: Int, @Query("history_data_type") history_data_type: String?,
                            @Query("pn") pn: Int, @Query("cpp") cpp: Int): Observable<HistoryData>

    /**
     * Retrofit URL-encodes kw into the query string, so spaces and non-ASCII input need no
     * escaping by callers.
     */
    @GET("/crm/leads/search")
    fun crmSearchLeads(@Query("kw") kw: String): Observable<SearchLeads>

    /**
     * 改变意向值 intention_scale 1000为hieighest intention_scale 500为high intention_scale 200
     * 为middle intention_scale 80为low intention_scale 0为unknow
     **/
    @POST("/crm/leads_intention/change.json")
    fun changeLeadsIntention(@Body postPack: PostPack): Observable<EmptyResult>

    /**
     * get_lst_by_org 获取机构数据列表 action 默认全部获取，其他的可穿类型为：act,invalid,dup
     **/
    @GET("/crm/public_sea_leads")
    fun crmTerminateLeads(@Query("org_id") org_id: Int, @Query("pn") pn: Int,
                          @Query("cpp") cpp: Int): Observable<LeadsList>

    /**
     * 更改 Leads 绑定的销售 ask_staff_ids
     **/
    @POST("/crm/change_leads_salesman.json")
    fun changeLeadsSalesman(@Body pack: PostPack?): Observable<EmptyResult>

    /**
     * 将Leads终止为公海
     * {action: "term",leads_ids: [220]}
     **/
    @POST("/crm/terminate_leads.json")
    fun terminateLeads(@Body pack: PostPack?): Observable<EmptyResult>


    /**
     * Unlike most POSTs here, this one answers with OneLeads rather than EmptyResult, so callers
     * can read back the stored lead.
     */
    @POST("/crm/update_leads.json")
    fun updateLeads(@Body pack: PostPack?): Observable<OneLeads>

    /**
     * This path differs from leadsBindStudent's "/crm/leads_bind_student.json", so the two bind
     * calls reach separate server actions.
     */
    @POST("/crm/change_leads_bind_student.json")
    fun changeLeadsBindStudent(@Body post: PostPack): Observable<EmptyResult>

    /**
     * Like most other mutations here, it takes a PostPack body and signals success only by
     * emitting an EmptyResult.
     */
    @POST("/crm/receive_leads.json")
    fun receiveLeads(@Body post: PostPack): Observable<EmptyResult>

    /**
     * 创建Leads`跟进记录`
     * {"leads_id"=>268}
     **/
    @POST("/crm/activities/create.json")
    fun createActivity(@Body post: PostPack): Observable<OneActivity>

    /**
     * Removes a follow-up record; pairs with createActivity, which returns the created
     * OneActivity.
     */
    @POST("/crm/activities/delete.json")
    fun deleteActivity(@Body post: PostPack): Observable<EmptyResult>

    @POST("/crm/leads_bind_student.json")
    fun leadsBindStudent(@Body post: PostPack): Observable<EmptyResult>

    /**
     * The body is non-null here, while several sibling POSTs accept a nullable PostPack.
     */
    @POST("/crm/leads/delete.json")
    fun deleteLeads(@Body postPack: PostPack): Observable<EmptyResult>

    /**
     * leads &amp; student的接口,完成添加或者冲突添加的操作,以及重定向
     *
     * @param pack
     * {
     * leads_ids:[1],//逐条转化
     * override : {//如果override存在，则将leads覆盖student
     * student_id:1,
     * source:1,
     * student_clues:[],
     * student_level:'课程加英语',
     * plan_attend_class_time:'周一晚8到10',
     * equal_grade_that_month:'小二年级',
     * birth_year:'2009',
     * birth_month:'06',
     * is_genius:false,
     * appended_clues:[],
     * preparing: [{subject_id:'1',status: 'in_plan'}] //清单的选项，外面包一层数组
     * },
     * assign_sales: 1//选择强制或则很久分配到哪儿
     * }
     * lead_student_ids : {leads_id:student_id},//绑定结果
     * uninterested_leads : []//拒绝的结果
     **/
    @POST("/crm/add_leads.json")
    fun addLeads(@Body pack: PostPack?): Observable<OneLeads>

    /**
     * Overloads addLeads on the same path with a typed body. Kotlin picks the overload by argument
     * type, so a bare null argument is ambiguous and will not compile.
     */
    @POST("/crm/add_leads.json")
    fun addLeads(@Body query: UpdateStudentQuery?): Observable<OneLeads>

    /**
     * 接口适配新老接口
     * {choose_students:[1,2],leads_id:1}
     **/
    @POST("/crm/add_leads/by_choice_student.json")
    fun addLeadsByChoiceStudent(@Body pack: PostPack?): Observable<OneLeads>

    /**
     * 根据ask_name ask_mobile 查找是否有相关的learn_stage为leads的学生 以及它对应的leads和上次action为allocate的leads（空的话）
     * 条件是 mobile相同或者name相同
     * @param pack
     * {leads_ids:[22]}
     **/
    @POST("/crm/add_leads/check_conflict.json")
    fun getConflictLeadsStudents(@Body pack: PostPack?): Observable<LeadsStu>


    /**
     * 根据leads_id 查找对应的详细情况
     **/
    @GET("/crm/v2/leads_detail")
    fun getLeadsDetailV2(@Query("leads_id") leads_id: Int): Observable<LeadsDetail>


    /**
     * 初始化跟进列表
     **/
    @GET("/crm/leads/one_in_list/{leads_id}")
    fun crmGetFollowedLeads(@Path("leads_id") leadsId: Int?, @Query("filters") filters: String?): Observable<Leads?>

    @POST("/crm/smart_form/create.json")
    fun createSmartForm(@Body smartForm: SmartForm?): Observable<SmartFormDetail>

    /**
     * Takes the same SmartForm body as createSmartForm and returns the same SmartFormDetail type,
     * but posts to the update path.
     */
    @POST("/crm/smart_form/update.json")
    fun updateSmartForm(@Body smartForm: SmartForm?):Observable<SmartFormDetail>

    /**
     * Posts the status change as a PostPack instead of a full SmartForm body.
     */
    @POST("/crm/smart_form/update_status.json")
    fun updateStatusSmartForm(@Body post: PostPack): Observable<SmartFormDetail>

    /**
     * A successful delete emits a single EmptyResult item.
     */
    @POST("/crm/smart_form/delete.json")
    fun delSmartForm(@Body post: PostPack): Observable<EmptyResult?>

    /**
     * Pages an org's smart forms with pn and cpp, the same paging pair used by the lead list
     * endpoints.
     */
    @GET("/crm/smart_form")
    fun getSmartFromList(@Query("org_id") org_id: Int, @Query("pn") pn: Int, @Query("cpp") cpp: Int):Observable<SmartFormList>


    /**
     * Looks up preview data for one smart form by its id.
     */
    @GET("/crm/smart_form/preview_uri")
    fun getSmartFormMiniProgram(@Query("smart_form_id") smart_form_id: Int):Observable<SmartFormLaunchMiniProgram>


    /**
     * class_id picks whose lessons are listed; the classes themselves come from getTrialClass.
     */
    @GET("/trial_lessons/lessons_for_follow")
    fun getTrialLessons(@Query("class_id") class_id: Int):Observable<Lessons>


    /**
     * Sends no parameters at all, so the server alone decides the scope of the classes returned.
     */
    @GET("/trial_lessons/classes_for_follow")
    fun getTrialClass():Observable<AClassResult2>

    /**
     * Uses a typed Add1v1TrialLesson body rather than a PostPack.
     */
    @POST("/trial_lessons/add.json")
    fun add1v1TrialLessons(@Body add1v1TrialLesson: Add1v1TrialLesson?): Observable<LessonDetails>



    /**
     * Both this and addTrialLessons accept a PostPack and return LessonDetails; only the path
     * tells the "pre" step apart.
     */
    @POST("/trial_lessons/v2/pre_add_follow.json")
    fun preAddTrialLessons(@Body pack: PostPack?):Observable<LessonDetails>


    @POST("/trial_lessons/v2/add_follow.json")
    fun addTrialLessons(@Body pack: PostPack?):Observable<LessonDetails>

    /**
     * Answers with EmptyResult, so callers refresh lesson data by a separate request.
     */
    @POST("/trial_lessons/remove_for_sign.json")
    fun removeTrialLesson(@Body post: PostPack):Observable<EmptyResult>

    /**
     * Adds several trial lessons in one request and returns no lesson details.
     */
    @POST("/trial_lessons/batch_add.json")
    fun batchAddTrialLessons(@Body pack: PostPack?):Observable<EmptyResult>

    /**
     * The org's lead follow-ups, newest first, one page at a time.
     */
    @GET("/crm/leads/activities")
    fun getLeadsActivities(@Query("org_id") org_id: Int, @Query("pn") pn: Int, @Query("cpp") cpp: Int): Observable<HistoryData>
}
