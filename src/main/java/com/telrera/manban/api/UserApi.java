/*
 * Declares the Retrofit endpoints for login codes, login and registration, profile and mobile
 * changes, version checks and organisation staff scopes, each returning an RxJava Observable.
 * Paths without a leading slash, such as login and logincode/send, resolve against the path of the
 * configured base URL, while paths starting with a slash resolve from the host root. Form-encoded
 * calls send their @Field values as an application/x-www-form-urlencoded body; the rest use query
 * parameters or a PostPack body.
 */
package com.telrera.manban.api;

import com.telrera.manban.api.bean.user.SalesmanDetail;
import androidx.annotation.NonNull;

import com.telrera.manban.api.bean.CStudentsResult;
import com.telrera.manban.api.bean.Courses;
import com.telrera.manban.api.bean.LoginBean;
import com.telrera.manban.api.bean.UpdateVersion;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.user_old.SubsetScopeResponse;
import com.telrera.manban.api.body.PostPack;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {

    /**
     * Asks the server to send a login code to the mobile number; login then exchanges that number
     * and code for a LoginBean.
     */
    @FormUrlEncoded
    @POST("logincode/send")
    Observable<EmptyResult> loginCode(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("logincode/send")
    Observable<EmptyResult> loginCodeTicket(@Field("mobile") String mobile, @Field("ticket") String ticket, @Field("randstr") String randstr);

    /**
     * The mobile number and login code travel in the query string of a GET, not in a form body.
     */
    @GET("login")
    Observable<LoginBean> login(@Query("mobile") String mobile, @Query("logincode") String logincode);

    @FormUrlEncoded
    @POST("register")
    Observable<LoginBean> register(@Field("avatar") String avatar, @Field("name") String name);


    @POST("logout")
    Observable<EmptyResult> logout();

    @GET("versions/check_new/android")
    Observable<UpdateVersion> checkNewVersion(@Query("current_version") String version);

    @FormUrlEncoded
    @POST("profile/property")
    Observable<LoginBean> modifyProfileProperty(@Field("avatar") @NonNull String avatar, @Field("name") @NonNull String name);

    @FormUrlEncoded
    @POST("change_mobile")
    Observable<EmptyResult> changeMobile(@Field("mobile") String mobile, @Field("logincode") String logincode);

    /**
     * 针对每个机构，根据user_id分别设置 finance_auth 0x4  有收银权限时:1, 没有收银权限时:0
     */
    @POST("/users/change_finance_auth_in_org.json")
    Observable<EmptyResult> changeFinance(@Body PostPack upload);

    /**
     * 修改管理员权限
     */
    @POST("/users/change_scope_in_org.json")
    Observable<EmptyResult> setAdminScope(@Body PostPack upload);


    /**
     * 绑定极光ID
     */
    @POST("/user_reg_id/info.json")
    Observable<EmptyResult> userJPushId(@Body PostPack upload);


    /**
     * 删除班管理员
     */
    @POST("/users/scope/delete_course.json")
    Observable<EmptyResult> delCourse(@Body PostPack upload);

    /**
     * 删除学管管理人员
     */
    @POST("/users/scope/delete_student.json")
    Observable<EmptyResult> delStu(@Body PostPack upload);

    /**
     *
     * 获取管理员的C端班级的列表
     */
    @GET("/users/courses/for_admin")
    Observable<Courses> listCoursesForAdmin(@Query("org_id") int org_id, @Query("user_id") int user_id);


    /**
     *
     * 获取管理员的C端学生的列表
     */
    @GET("/users/students/for_set_server")
    Observable<CStudentsResult> listStuForAdmin(@Query("org_id") int org_id, @Query("user_id") int user_id);



    /**
     * 设置多个管理员的C端班级
     */
    @POST("/users/scope/set_courses.json")
    Observable<EmptyResult> setCourseForAdmin(@Body PostPack upload);





    /**
     * 设置多个管理员的C端学生
     */
    @POST("/users/scope/set_students.json")
    Observable<EmptyResult> setStuForAdmin(@Body PostPack upload);


    /**
     * 根据员工编号和机构编号获取子集员工的权限列表
     * 机构管理员
     * @param staffId 员工编号（即当前staff的user编号）
     * @param orgId 机构编号
     */
    @GET("/staff/subset_scope")
    Observable<SubsetScopeResponse> staffSubset_scope(@Query("staff_id") int staffId,
                                                      @Query("org_id") Integer orgId
    );


    /**
     * 友盟一键登录
     *
     * @param upload PostPack
     */
    @POST("/login/um_verify.json")
    Observable<LoginBean> UMVerifyLogin(@Body PostPack upload);

    /**
     * Reads one salesman's details by user_id.
     */
    @GET("/org/salesmans/detail")
    Observable<SalesmanDetail> salesmanDetail(@Query("user_id") int userId);
}
