/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, with each method mapped to
 * one path relative to the Retrofit base URL. GET methods put their arguments in the query string,
 * and POST methods marked @FormUrlEncoded send theirs as a form body. Each method returns a
 * Flowable of BaseResponse, whose type argument is the payload the caller reads. Any marks calls
 * where only the outcome matters. Every parameter is nullable, and Retrofit drops null query and
 * field values rather than sending them, so callers can leave any argument out.
 */
package com.ixtatix.telletec.request

import com.telletec.commom.bean.CourseDetailBean
import com.telletec.commom.bean.HomeSelectedBean
import com.telletec.commom.bean.HomeTitleBean
import com.telletec.commom.bean.Live
import com.telletec.commom.bean.LoginBean
import com.telletec.commom.bean.Recommend
import com.telletec.commom.bean.SubjectCourseBean
import com.ixtatix.telletec.bean.AddressItemBean
import com.ixtatix.telletec.bean.AliYunTokenBean
import com.ixtatix.telletec.bean.BaseResponse
import com.ixtatix.telletec.bean.BookItemBean
import com.ixtatix.telletec.bean.CollectBean
import com.ixtatix.telletec.bean.CouponItemBean
import com.ixtatix.telletec.bean.CourseDetailCommentBean
import com.ixtatix.telletec.bean.CourseLatestPositionBean
import com.ixtatix.telletec.bean.CoursePackageItemBean
import com.ixtatix.telletec.bean.HandOutBean
import com.ixtatix.telletec.bean.InformationItemBean
import com.ixtatix.telletec.bean.MoKaoBean
import com.ixtatix.telletec.bean.MyCourseBean
import com.ixtatix.telletec.bean.OrderDetailBean
import com.ixtatix.telletec.bean.OrderListItemBean
import com.ixtatix.telletec.bean.PointItemBean
import com.ixtatix.telletec.bean.SearchQuestionBean
import com.ixtatix.telletec.bean.SplashBanner
import com.ixtatix.telletec.bean.StudyCalendarItemBean
import com.ixtatix.telletec.bean.StudyRecentItemBean
import com.ixtatix.telletec.bean.TiKuSubjectBean
import com.ixtatix.telletec.bean.UserWechatPayBean
import com.ixtatix.telletec.bean.WrongBean
import com.ixtatix.telletec.bean.WrongQuestionItemBean

import io.reactivex.rxjava3.core.Flowable

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface Api {

    /**
     * All five fields are optional strings; any passed as null is left out of the form body rather
     * than sent empty.
     */
    @POST("feedback/addFeedback")
    @FormUrlEncoded
    fun addFeedback(
        @Field("contact") contact: String?,
        @Field("content") content: String?,
        @Field("questionId") questionId: String?,
        @Field("type") type: String?,
        @Field("wrongType") wrongType: String?
    ): Flowable<BaseResponse<Any>>

    /**
     * type is an Int that goes into the form body as its decimal text, so 1 is sent as "1".
     */
    @FormUrlEncoded
    @POST("question/collectQuestion")
    fun collectQuestion(
        @Field("userId") userId: String?,
        @Field("questionId") questionId: String?,
        @Field("type") type: Int?
    ): Flowable<BaseResponse<Any>>

    /**
     * Reads back the state for one question as an Int payload, using only questionId with no
     * userId.
     */
    @GET("question/getCollectionStatus")
    fun getCollectionStatus(
        @Query("questionId") questionId: String?
    ): Flowable<BaseResponse<Int>>

    /**
     * The caller drives paging: pageIndex and pageSize go straight into the query, as in
     * pageIndex=2&pageSize=20. The result is one SearchQuestionBean, not a list.
     */
    @GET("question/searchQuestion")
    fun searchQuestion(
        @Query("keyword") keyword: String?,
        @Query("pageIndex") pageIndex: Int?,
        @Query("pageSize") pageSize: Int?
    ): Flowable<BaseResponse<SearchQuestionBean>>

    /**
     * The payload is a plain String inside BaseResponse; no file bytes come back through this
     * call.
     */
    @GET("question/getPrintQuestionPDFFile")
    fun getPrintQuestionPDFFile(
        @Query("pointId") pointId: String?,
        @Query("type") type: String?,
        @Query("wrongType") wrongType: String?
    ): Flowable<BaseResponse<String>>

    /**
     * type is an Int here, but getPointList and getWrongPointList take it as a String, so callers
     * must match each signature.
     */
    @GET("question/getExamYearList")
    fun getExamYearList(
        @Query("type") type: Int?
    ): Flowable<BaseResponse<List<TiKuSubjectBean>>>

    @GET("upload/getToken")
    fun getAliYunToken(): Flowable<BaseResponse<AliYunTokenBean>>

    @GET("course/getCoursePackageDetail")
    fun getCoursePackageDetail(@Query("packageId") packageId: String?): Flowable<BaseResponse<CoursePackageItemBean>>

    @GET("course/getCourseHomeData")
    fun getCourseHomeData(): Flowable<BaseResponse<HomeSelectedBean>>

    /**
     * Declared as java.util.ArrayList, as are getAllCourseListByType and getPointList, so callers
     * get that mutable concrete type instead of a Kotlin List.
     */
    @GET("course/getCourseNav")
    fun getCourseNav(): Flowable<BaseResponse<ArrayList<HomeTitleBean>>>


    @GET("course/getAllCourseListByType")
    fun getAllCourseListByType(
        @Query("type") type: String?
    ): Flowable<BaseResponse<ArrayList<SubjectCourseBean>>>


    @GET("course/getMoreCourseList")
    fun getMoreCourseList(@Query("type") type: String?): Flowable<BaseResponse<List<Recommend>>>


    @GET("course/getLiveCourseList")
    fun getLiveCourseList(): Flowable<BaseResponse<List<Live>>>

    @GET("course/getCommentList")
    fun getCommentList(@Query("courseId") courseId: String?): Flowable<BaseResponse<List<CourseDetailCommentBean>>>

    @GET("course/getPdfList")
    fun getPdfList(@Query("courseId") courseId: String?): Flowable<BaseResponse<List<HandOutBean>>>


    @GET("course/getCourseDetail")
    fun getCourseDetail(@Query("courseId") courseId: String?): Flowable<BaseResponse<CourseDetailBean>>

    /**
     * Passes userId explicitly, unlike getUserInfo and getUserStudyLog, which take no arguments.
     */
    @GET("user/getCourseList")
    fun getCourseList(@Query("userId") userId: String?): Flowable<BaseResponse<List<MyCourseBean>>>


    @GET("point/v2/getPointList")
    fun getPointList(@Query("type") type: String?): Flowable<BaseResponse<ArrayList<PointItemBean>>>

    @GET("user/getShareInfo")
    fun getShareInfo(
        @Query("screenHeight") screenHeight: String?,
        @Query("screenWidth") screenWidth: String?
    ): Flowable<BaseResponse<String>>

    /**
     * The path is user/select even though the method is named getUserInfo; the payload is the same
     * LoginBean type that appLogin returns.
     */
    @GET("user/select")
    fun getUserInfo(): Flowable<BaseResponse<LoginBean>>

    /**
     * Sends only phone as a query value; appLogin below takes the same phone together with a code.
     */
    @GET("user/getIdentityCode")
    fun getIdentityCode(@Query("phone") phone: String?): Flowable<BaseResponse<Any>>

    @GET("user/getWrongPointList")
    fun getWrongPointList(@Query("type") type: String?): Flowable<BaseResponse<WrongBean>>

    /**
     * Four optional filters; each null one is omitted, so the server only sees the filters the
     * caller set.
     */
    @GET("user/getWrongQuestionList")
    fun getWrongQuestionList(
        @Query("userId") userId: String?,
        @Query("showOption") showOption: String?,
        @Query("type") type: String?,
        @Query("wrongType") wrongType: String?
    ): Flowable<BaseResponse<List<WrongQuestionItemBean>>>

    /**
     * user/update is shared by three methods. This one can send all five fields, and because null
     * fields are dropped, a call with one non-null argument updates only that field.
     */
    @FormUrlEncoded
    @POST("user/update")
    fun updateUserInfo(
        @Field("avatar") avatar: String?,
        @Field("examLocal") examLocal: String?,
        @Field("examType") examType: Int?,
        @Field("nickName") nickName: String?,
        @Field("phone") phone: String?,
    ): Flowable<BaseResponse<Any>>

    /**
     * Same endpoint as updateUserInfo, but the form body holds examLocal alone.
     */
    @FormUrlEncoded
    @POST("user/update")
    fun updateExamLocalUserInfo(@Field("examLocal") examLocal: String?): Flowable<BaseResponse<Any>>

    /**
     * Same endpoint again, but it sends only examType, as an Int written as text.
     */
    @FormUrlEncoded
    @POST("user/update")
    fun updateExamTypeUserInfo(
        @Field("examType") examType: Int?,
    ): Flowable<BaseResponse<Any>>


    @GET("user/cancelAccount")
    fun cancelAccount(@Query("userId") userId: String?): Flowable<BaseResponse<Any>>

    /**
     * Both phone and code go in the query string of a GET, not in a form body.
     */
    @GET("user/appLogin")
    fun appLogin(
        @Query("phone") phone: String?,
        @Query("code") code: String?
    ): Flowable<BaseResponse<LoginBean>>

    @GET("user/decryptPhoneNumber")
    fun decryptPhoneNumber(@Query("code") code: String?): Flowable<BaseResponse<Any>>

    /**
     * Sends screen height and width as strings, the same pair that getShareInfo sends; the reply
     * is a single SplashBanner.
     */
    @GET("recommend/getLaunchInfo")
    fun getLaunchInfo(
        @Query("screenHeight") screenHeight: String?,
        @Query("screenWidth") screenWidth: String?
    ): Flowable<BaseResponse<SplashBanner>>

    /**
     * isDefault is an Int form field. This call carries no id, while updateAddress sends the same
     * fields with addressId first.
     */
    @FormUrlEncoded
    @POST("address/addAddress")
    fun addAddress(
        @Field("name") name: String?,
        @Field("phone") phone: String?,
        @Field("address") address: String?,
        @Field("district") district: String?,
        @Field("isDefault") isDefault: Int?
    ): Flowable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("address/updateAddress")
    fun updateAddress(
        @Field("addressId") addressId: String?,
        @Field("name") name: String?,
        @Field("phone") phone: String?,
        @Field("address") address: String?,
        @Field("district") district: String?,
        @Field("isDefault") isDefault: Int?
    ): Flowable<BaseResponse<Any>>

    /**
     * removeAddress and setDefaultAddress both post nothing but addressId.
     */
    @FormUrlEncoded
    @POST("address/removeAddress")
    fun removeAddress(@Field("addressId") addressId: String?): Flowable<BaseResponse<Any>>

    @GET("address/getUserAddressList")
    fun getUserAddressList(): Flowable<BaseResponse<List<AddressItemBean>>>

    @GET("coupon/receiveCoupon")
    fun receiveCoupon(@Query("code") code: String?): Flowable<BaseResponse<Any>>

    @GET("coupon/getUserCouponList")
    fun getUserCouponList(): Flowable<BaseResponse<List<CouponItemBean>>>

    /**
     * status is an optional Int; passing null drops it from the query altogether.
     */
    @GET("order/getOrderList")
    fun getOrderList(@Query("status") status: Int?): Flowable<BaseResponse<List<OrderListItemBean>>>

    /**
     * The same orderNo key is used by cancelOrder, getAliOrderInfo and getWXPayInfo.
     */
    @GET("order/getOrderDetail")
    fun getOrderDetail(@Query("orderNo") orderNo: String?): Flowable<BaseResponse<OrderDetailBean>>

    @FormUrlEncoded
    @POST("address/setDefaultAddress")
    fun setDefaultAddress(@Field("addressId") addressId: String?): Flowable<BaseResponse<Any>>

    /**
     * Returns the same OrderDetailBean type as getOrderDetail. Here type is a String, while
     * signupCourse sends its type as an Int.
     */
    @FormUrlEncoded
    @POST("order/createOrder")
    fun createOrder(
        @Field("addressId") addressId: String?,
        @Field("couponId") couponId: String?,
        @Field("goodsId") goodsId: String?,
        @Field("payWay") payWay: String?,
        @Field("type") type: String?,
    ): Flowable<BaseResponse<OrderDetailBean>>

    @FormUrlEncoded
    @POST("order/cancelOrder")
    fun cancelOrder(@Field("orderNo") orderNo: String?): Flowable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("comment/addComment")
    fun addComment(
        @Field("content") content: String?,
        @Field("courseId") courseId: String?,
    ): Flowable<BaseResponse<Any>>

    /**
     * type is an Int form field sent together with commentId.
     */
    @FormUrlEncoded
    @POST("comment/praiseComment")
    fun praiseComment(
        @Field("commentId") commentId: String?,
        @Field("type") type: Int?
    ): Flowable<BaseResponse<Any>>

    @GET("pay/getAliOrderInfo")
    fun getAliOrderInfo(@Query("orderNo") orderNo: String?): Flowable<BaseResponse<String>>

    /**
     * Looked up by the same orderNo as getAliOrderInfo, but the payload is a UserWechatPayBean
     * instead of a String.
     */
    @GET("pay/getWXPayInfo")
    fun getWXPayInfo(@Query("orderNo") orderNo: String?): Flowable<BaseResponse<UserWechatPayBean>>

    @GET("bookshop/getBookList")
    fun getBookList(): Flowable<BaseResponse<List<BookItemBean>>>

    /**
     * isAdmin is passed as a String query value, not a Boolean.
     */
    @GET("test/getTestList")
    fun getTestList(@Query("isAdmin") isAdmin: String?, @Query("type") type: String?): Flowable<BaseResponse<List<MoKaoBean>>>

    @GET("message/getUnreadCount")
    fun getUnreadCount(): Flowable<BaseResponse<Int>>

    @GET("message/getUserMessageList")
    fun getUserMessageList(): Flowable<BaseResponse<List<InformationItemBean>>>

    /**
     * month is sent as a string and the payload is a list of Ints; this interface fixes the format
     * of neither.
     */
    @GET("calendar/getCalendarArray")
    fun getCalendarArray(@Query("month") month: String?): Flowable<BaseResponse<List<Int>>>

    @GET("calendar/getUserCourseListByDate")
    fun getUserCourseListByDate(@Query("date") date: String?): Flowable<BaseResponse<List<StudyCalendarItemBean>>>

    /**
     * type is an Int form field sent together with userId.
     */
    @FormUrlEncoded
    @POST("studylog/recodeStudyTime")
    fun recodeStudyTime(
        @Field("userId") userId: String?,
        @Field("type") type: Int?
    ): Flowable<BaseResponse<Any>>

    /**
     * studyPercent and studyPosition are Longs, written as decimal text in the form body.
     * getCourseLastPosition reads a CourseLatestPositionBean back for a courseId.
     */
    @FormUrlEncoded
    @POST("courseLog/createStudyLog")
    fun createStudyLog(
        @Field("userId") userId: String?,
        @Field("courseId") courseId: String?,
        @Field("videoId") videoId: String?,
        @Field("studyPercent") studyPercent: Long?,
        @Field("studyPosition") studyPosition: Long?,
    ): Flowable<BaseResponse<Any>>

    @GET("courseLog/getCourseLastPosition")
    fun getCourseLastPosition(@Query("courseId") courseId: String?): Flowable<BaseResponse<CourseLatestPositionBean>>

    @GET("user/getAppCollectPointList")
    fun getAppCollectPointList(@Query("type") type: Int?): Flowable<BaseResponse<List<CollectBean>>>


    @GET("courseLog/getUserStudyLog")
    fun getUserStudyLog(): Flowable<BaseResponse<List<StudyRecentItemBean>>>

    /**
     * A GET that takes goodsId and an Int type, unlike createOrder, which posts goodsId with a
     * String type.
     */
    @GET("course/signupCourse")
    fun signupCourse(
        @Query("goodsId") goodsId: String?,
        @Query("type") type: Int?
    ): Flowable<BaseResponse<Any>>

}
