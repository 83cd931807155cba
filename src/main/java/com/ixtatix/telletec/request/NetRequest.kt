/*
 * Turns each backend endpoint of the Api service into one function that takes the request values
 * and a callback. Every function does the same two steps: it gets an Api instance from
 * APIObj.getInstance for the address from getBaseUrl and calls the matching endpoint to get a call
 * object. It then passes that call, with a new anonymous LoadingNetSubscriber wrapping the
 * caller's callback, to NetHelper's shared instance. The functions return nothing, so results
 * reach callers only through the callback. Several functions also read CommonConstant.userId when
 * they run and send it ahead of the caller's own arguments.
 */
package com.ixtatix.telletec.request

import com.telletec.commom.bean.CourseDetailBean
import com.telletec.commom.bean.HomeSelectedBean
import com.telletec.commom.bean.HomeTitleBean
import com.telletec.commom.bean.Live
import com.telletec.commom.bean.LoginBean
import com.telletec.commom.bean.Recommend
import com.telletec.commom.bean.SubjectCourseBean
import com.telletec.commom.constant.CommonConstant
import com.telletec.net.NetHelper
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
import com.ixtatix.telletec.constant.ClConfig
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.interfaces.NetDialogCallback

import retrofit2.http.Query

/**
 * A Kotlin object, so these functions are called on one shared instance. The object declares no
 * fields, and each call builds its request from its own arguments.
 */
object NetRequest {

    /**
     * Every function gets the server address here. It returns ClConfig.BASE_URL each time rather
     * than keeping a copy in this object.
     */
    private fun getBaseUrl(): String {
        return ClConfig.BASE_URL
    }

    //region common

    fun login(phone: String, code: String, netCallback: NetDialogCallback<LoginBean>?) {
        // phone and code go to appLogin in that order with no checks here, so an empty string is
        // sent exactly as given.
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl()).appLogin(phone, code)

        // This is the only function here that passes a NetDialogCallback rather than a NetCallback
        // into LoadingNetSubscriber. The empty object body overrides nothing, so all handling
        // comes from LoadingNetSubscriber itself.
        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<LoginBean>, LoginBean>(
                    netCallback
                ) {}
            )


    }

    //endregion


    fun getPointList(type: String?, netCallback: NetCallback<ArrayList<PointItemBean>>?) {
        // type is nullable and is handed to getPointList unchanged, so a null type reaches the Api
        // method as null.
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl()).getPointList(type)

        // Throughout this object the subscriber's first type argument is the BaseResponse
        // envelope. The second is written as the callback's own type argument, here ArrayList of
        // PointItemBean.
        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<ArrayList<PointItemBean>>, ArrayList<PointItemBean>>(
                    netCallback
                ) {}
            )


    }

    //region 课程
    fun getCourseDetail(courseId: String, netCallback: NetCallback<CourseDetailBean>?) {
        // courseId is declared non-null, unlike most ids in this object, so a caller must already
        // have an id before calling.
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl()).getCourseDetail(courseId)

        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<CourseDetailBean>, CourseDetailBean>(
                    netCallback
                ) {}
            )

    }

    /**
     * Same shape as getCourseDetail but keyed by a package id. The callback receives one
     * CoursePackageItemBean rather than a list.
     */
    fun getCoursePackageDetail(packageId: String, netCallback: NetCallback<CoursePackageItemBean>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getCoursePackageDetail(packageId)

        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<CoursePackageItemBean>, CoursePackageItemBean>(
                    netCallback
                ) {}
            )

    }
    //endregion


    //region 首页科目

    fun getCourseNav(netCallback: NetCallback<ArrayList<HomeTitleBean>>?) {
        // No values are passed to the endpoint here, and the callback receives an ArrayList of
        // HomeTitleBean.
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl()).getCourseNav()

        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<ArrayList<HomeTitleBean>>, ArrayList<HomeTitleBean>>(
                    netCallback
                ) {}
            )


    }


    /**
     * type may be null and is forwarded unchanged. The callback gets an ArrayList of
     * SubjectCourseBean.
     */
    fun getAllCourseListByType(
        type: String?,
        netCallback: NetCallback<ArrayList<SubjectCourseBean>>?
    ) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getAllCourseListByType(type)

        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<ArrayList<SubjectCourseBean>>, ArrayList<SubjectCourseBean>>(
                    netCallback
                ) {}
            )

    }
    //endregion

    //region 讲义

    fun getPdfList(courseId: String?, netCallback: NetCallback<List<HandOutBean>>?) {
        // The callback is typed on List rather than ArrayList, unlike getCourseNav and
        // getPointList, so callers get only the read-only List interface.
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getPdfList(courseId)

        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<List<HandOutBean>>, List<HandOutBean>>(
                    netCallback
                ) {}
            )

    }
    //endregion

    //region 首页精选

    fun getCourseHomeData(netCallback: NetCallback<HomeSelectedBean>?) {
        // Home page data arrives as one HomeSelectedBean object, not a list.
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getCourseHomeData()

        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<HomeSelectedBean>, HomeSelectedBean>(
                    netCallback
                ) {}
            )

    }
    //endregion

    //region 地址
    fun getUserAddressList(netCallback: NetCallback<List<AddressItemBean>>?) {
        // Takes only the callback. The result is a List of AddressItemBean.
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl()).getUserAddressList()

        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<List<AddressItemBean>>, List<AddressItemBean>>(
                    netCallback
                ) {}
            )

    }

    /**
     * The order differs from this function's own parameters: callers pass address first, but
     * Api.addAddress receives name, phone, address, district, isDefault. Because address, name,
     * phone and district are all String?, a swapped position would still compile, so keep both
     * lists matched by name when changing either signature.
     */
    fun addAddress(
        address: String?,
        name: String?,
        phone: String?,
        district: String?,
        isDefault: Int?,
        netCallback: NetCallback<Any>?
    ) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .addAddress(
                name,
                phone,
                address,
                district,
                isDefault
            )

        // The payload type is Any, so callers expect no particular shape for the data returned by
        // this endpoint.
        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<Any>, Any>(netCallback) {}
            )

    }

    /**
     * Same reordering as addAddress, with addressId first in both lists. For example,
     * updateAddress(id, a, n, p, d, 1) calls Api.updateAddress(id, n, p, a, d, 1).
     */
    fun updateAddress(
        addressId: String?,
        address: String?,
        name: String?,
        phone: String?,
        district: String?,
        isDefault: Int?,
        netCallback: NetCallback<Any>?
    ) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .updateAddress(
                addressId,
                name,
                phone,
                address,
                district,
                isDefault
            )

        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<Any>, Any>(netCallback) {}
            )

    }

    /**
     * Sends only the address id. The result is typed Any.
     */
    fun setDefaultAddress(addressId: String?, netCallback: NetCallback<Any>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .setDefaultAddress(addressId)

        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<Any>, Any>(netCallback) {}
            )

    }

    /**
     * Takes the same single addressId argument as setDefaultAddress, but calls removeAddress.
     */
    fun removeAddress(addressId: String?, netCallback: NetCallback<Any>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .removeAddress(addressId)

        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<Any>, Any>(netCallback) {}
            )

    }

    //endregion


    //region 阿里云

    fun getAliYunToken(netCallback: NetCallback<AliYunTokenBean>?) {
        // Requests an AliYunTokenBean. This object stores nothing from the reply, so callers must
        // keep whatever the callback delivers.
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getAliYunToken()

        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<AliYunTokenBean>, AliYunTokenBean>(
                    netCallback
                ) {}
            )

    }

    //endregion


    //region 日历


    fun getCalendarArray(month: String?, netCallback: NetCallback<List<Int>>?) {
        // month is forwarded as a string in whatever format the caller supplies. The callback
        // receives a plain List of Int.
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getCalendarArray(month)

        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<List<Int>>, List<Int>>(netCallback) {}
            )
    }

    /**
     * date is passed through as given, and the result is a List of StudyCalendarItemBean.
     */
    fun getUserCourseListByDate(
        date: String?,
        netCallback: NetCallback<List<StudyCalendarItemBean>>?
    ) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getUserCourseListByDate(date)

        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<List<StudyCalendarItemBean>>, List<StudyCalendarItemBean>>(
                    netCallback
                ) {}
            )
    }

    //endregion

    //region 考试分类
    fun getExamYearList(type: Int?, netCallback: NetCallback<List<TiKuSubjectBean>>?) {
        // type here is Int?, while several similar functions take type as String?, so callers must
        // pass the kind each function declares.
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getExamYearList(type)
        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<List<TiKuSubjectBean>>, List<TiKuSubjectBean>>(
                    netCallback
                ) {}
            )
    }
    //endregion

    //region 做题 练习 收藏题

    fun getAppCollectPointList(@Query("type") type: Int?, netCallback: NetCallback<List<CollectBean>>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getAppCollectPointList(type)
        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<List<CollectBean>>, List<CollectBean>>(
                    netCallback
                ) {}
            )
    }
    /**
     * isAdmin is a String? and goes first, followed by type, which is the same order the Api call
     * receives.
     */
    fun getTestList(isAdmin: String?, type: String?, netCallback: NetCallback<List<MoKaoBean>>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getTestList(isAdmin,type)
        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<List<MoKaoBean>>, List<MoKaoBean>>(
                    netCallback
                ) {}
            )
    }
    /**
     * phone is forwarded unchanged. The result is typed Any.
     */
    fun getIdentityCode(phone: String?, netCallback: NetCallback<Any>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getIdentityCode(phone)
        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<Any>, Any>(
                    netCallback
                ) {}
            )
    }
    /**
     * Unlike getWrongQuestionList, no user id is added here, and the callback gets a single
     * WrongBean.
     */
    fun getWrongPointList(type: String?, netCallback: NetCallback<WrongBean>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getWrongPointList(type)
        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<WrongBean>, WrongBean>(
                    netCallback
                ) {}
            )
    }

    /**
     * CommonConstant.userId is read at the moment this runs and is sent before the caller's three
     * values, so it must hold the intended user before this is called.
     */
    fun getWrongQuestionList(showOption: String?,type: String?,wrongType: String?, netCallback: NetCallback<List<WrongQuestionItemBean>>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getWrongQuestionList(CommonConstant.userId,showOption,type,wrongType)
        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<List<WrongQuestionItemBean>>, List<WrongQuestionItemBean>>(
                    netCallback
                ) {}
            )
    }

    /**
     * courseId may be null and is forwarded as is. The result is a List of
     * CourseDetailCommentBean.
     */
    fun getCommentList(courseId: String?, netCallback: NetCallback<List<CourseDetailCommentBean>>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getCommentList(courseId)
        NetHelper.getInstance()
            .request(resultCall,
                object : LoadingNetSubscriber<BaseResponse<List<CourseDetailCommentBean>>, List<CourseDetailCommentBean>>(
                    netCallback
                ) {}
            )
    }

    /**
     * Takes no request values, and the result is a List of StudyRecentItemBean.
     */
    fun getUserStudyLog(
        netCallback: NetCallback<List<StudyRecentItemBean>>?
    ) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getUserStudyLog()

        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<List<StudyRecentItemBean>>, List<StudyRecentItemBean>>(
                    netCallback
                ) {}
            )
    }

    /**
     * content comes before courseId, both in this signature and in the Api call.
     */
    fun addComment(content: String?,courseId: String?, netCallback: NetCallback<Any>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .addComment(content,courseId)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<Any>, Any>(netCallback) {}
            )
    }
    /**
     * commentId and an Int? type are forwarded in that order. The result is typed Any.
     */
    fun praiseComment(commentId: String?,type: Int?, netCallback: NetCallback<Any>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .praiseComment(commentId,type)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<Any>, Any>(netCallback) {}
            )
    }

    /**
     * goodsId and type are forwarded in the same order they are declared.
     */
    fun signupCourse(goodsId: String?,type: Int?, netCallback: NetCallback<Any>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .signupCourse(goodsId,type)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<Any>, Any>(netCallback) {}
            )
    }

    /**
     * The callback receives a single Int.
     */
    fun getUnreadCount(netCallback: NetCallback<Int>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getUnreadCount()
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<Int>, Int>(netCallback) {}
            )
    }

    /**
     * Takes only the callback, and the result is a List of InformationItemBean.
     */
    fun getUserMessageList(netCallback: NetCallback<List<InformationItemBean>>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getUserMessageList()
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<List<InformationItemBean>>, List<InformationItemBean>>(netCallback) {}
            )
    }

    /**
     * The payload type Live comes from the shared commom bean package rather than this app's bean
     * package.
     */
    fun getLiveCourseList(netCallback: NetCallback<List<Live>>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getLiveCourseList()
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<List<Live>>, List<Live>>(netCallback) {}
            )
    }

    /**
     * type may be null and is forwarded unchanged. The result is a List of Recommend from the
     * shared bean package.
     */
    fun getMoreCourseList(type: String?,netCallback: NetCallback<List<Recommend>>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getMoreCourseList(type)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<List<Recommend>>, List<Recommend>>(netCallback) {}
            )
    }

    /**
     * Takes only the callback, and the result is a List of BookItemBean.
     */
    fun getBookList(netCallback: NetCallback<List<BookItemBean>>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getBookList()
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<List<BookItemBean>>, List<BookItemBean>>(netCallback) {}
            )
    }

    /**
     * Five nullable strings are passed in the same order they are declared: contact, content,
     * questionId, type, wrongType.
     */
    fun addFeedback(contact: String?,content:String?,questionId:String?,type: String?,wrongType: String?, netCallback: NetCallback<Any>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .addFeedback(contact,content,questionId,type,wrongType)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<Any>, Any>(netCallback) {}
            )
    }

    /**
     * All five profile values are sent together in this order, and examType is the only Int among
     * them.
     */
    fun updateUserInfo(avatar: String?,examLocal: String?,examType: Int?,nickName: String?,phone: String?, netCallback: NetCallback<Any>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .updateUserInfo(avatar,examLocal,examType,nickName,phone)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<Any>, Any>(netCallback) {}
            )
    }

    /**
     * Sends only examType, leaving out the other four values that updateUserInfo sends.
     */
    fun updateExamTypeUserInfo(examType: Int?, netCallback: NetCallback<Any>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .updateExamTypeUserInfo(examType)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<Any>, Any>(netCallback) {}
            )
    }

    /**
     * Sends only examLocal, the single-value counterpart of updateExamTypeUserInfo.
     */
    fun updateExamLocalUserInfo(examLocal: String?, netCallback: NetCallback<Any>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .updateExamLocalUserInfo(examLocal)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<Any>, Any>(netCallback) {}
            )
    }

    /**
     * Delivers the same LoginBean payload type as login, so code that reads a LoginBean can handle
     * either result.
     */
    fun getUserInfo(netCallback: NetCallback<LoginBean>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getUserInfo()
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<LoginBean>, LoginBean>(netCallback) {}
            )
    }

    /**
     * Five nullable strings go to createOrder in declared order. The reply is an OrderDetailBean,
     * the same type getOrderDetail returns.
     */
    fun createOrder(addressId: String?,couponId: String?,goodsId: String?,payWay: String?,type: String?, netCallback: NetCallback<OrderDetailBean>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .createOrder(addressId,couponId,goodsId, payWay, type)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<OrderDetailBean>, OrderDetailBean>(netCallback) {}
            )
    }

    /**
     * Takes only orderNo. The result is typed Any.
     */
    fun cancelOrder(orderNo: String?, netCallback: NetCallback<Any>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .cancelOrder(orderNo)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<Any>, Any>(netCallback) {}
            )
    }

    /**
     * status is an Int? forwarded unchanged, and the result is a List of OrderListItemBean.
     */
    fun getOrderList(status: Int?, netCallback: NetCallback<List<OrderListItemBean>>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getOrderList(status)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<List<OrderListItemBean>>, List<OrderListItemBean>>(netCallback) {}
            )
    }

    /**
     * orderNo is forwarded as is, and one OrderDetailBean comes back.
     */
    fun getOrderDetail(orderNo: String?, netCallback: NetCallback<OrderDetailBean>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getOrderDetail(orderNo)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<OrderDetailBean>, OrderDetailBean>(netCallback) {}
            )
    }

    /**
     * Takes an orderNo like getWXPayInfo, but the callback receives a plain String rather than a
     * bean.
     */
    fun getAliOrderInfo(orderNo: String?, netCallback: NetCallback<String>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getAliOrderInfo(orderNo)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<String>, String>(netCallback) {}
            )
    }

    /**
     * The reply is typed UserWechatPayBean.
     */
    fun getWXPayInfo(orderNo: String?, netCallback: NetCallback<UserWechatPayBean>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getWXPayInfo(orderNo)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<UserWechatPayBean>, UserWechatPayBean>(netCallback) {}
            )
    }


    /**
     * pageIndex and pageSize are passed straight through with no defaults or bounds here, so
     * paging values are left to the caller and the server.
     */
    fun searchQuestion(keyword:String?,pageIndex: Int?,pageSize: Int?, netCallback: NetCallback<SearchQuestionBean>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .searchQuestion(keyword,pageIndex,pageSize)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<SearchQuestionBean>, SearchQuestionBean>(netCallback) {}
            )
    }

    /**
     * CommonConstant.userId is read when this runs and is placed first, ahead of questionId and
     * type.
     */
    fun collectQuestion(questionId: String?,type: Int?, netCallback: NetCallback<Any>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .collectQuestion(CommonConstant.userId,questionId,type)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<Any>, Any>(netCallback) {}
            )
    }

    /**
     * Like collectQuestion, this adds CommonConstant.userId before the caller's Int? type.
     */
    fun recodeStudyTime(type: Int?, netCallback: NetCallback<Any>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .recodeStudyTime(CommonConstant.userId,type)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<Any>, Any>(netCallback) {}
            )
    }

    /**
     * The user id from CommonConstant comes first, then courseId, videoId, and the two Long?
     * values studyPercent and studyPosition, in that order.
     */
    fun createStudyLog(courseId: String?,videoId: String?,studyPercent: Long?,studyPosition: Long?, netCallback: NetCallback<Any>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .createStudyLog(CommonConstant.userId,courseId,videoId,studyPercent,studyPosition)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<Any>, Any>(netCallback) {}
            )
    }

    /**
     * The reply is typed CourseLatestPositionBean.
     */
    fun getCourseLastPosition(courseId: String?, netCallback: NetCallback<CourseLatestPositionBean>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getCourseLastPosition(courseId)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<CourseLatestPositionBean>, CourseLatestPositionBean>(netCallback) {}
            )
    }

    /**
     * pointId, type and wrongType are forwarded in declared order, and the callback receives a
     * String.
     */
    fun getPrintQuestionPDFFile(pointId: String?,type: String?,wrongType: String?, netCallback: NetCallback<String>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getPrintQuestionPDFFile(pointId,type,wrongType)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<String>, String>(netCallback) {}
            )
    }

    /**
     * The callback receives a single Int for the given questionId.
     */
    fun getCollectionStatus(questionId: String?, netCallback: NetCallback<Int>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getCollectionStatus(questionId)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<Int>, Int>(netCallback) {}
            )
    }

    /**
     * screenHeight goes before screenWidth, both as strings, so callers must turn their numbers
     * into text before calling.
     */
    fun getLaunchInfo(screenHeight: String?,screenWidth: String?, netCallback: NetCallback<SplashBanner>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getLaunchInfo(screenHeight,screenWidth)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<SplashBanner>, SplashBanner>(netCallback) {}
            )
    }

    /**
     * Takes the same two screen values as getLaunchInfo, in the same order, but the callback
     * receives a String.
     */
    fun getShareInfo(screenHeight: String?,screenWidth: String?, netCallback: NetCallback<String>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getShareInfo(screenHeight,screenWidth)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<String>, String>(netCallback) {}
            )
    }

    /**
     * code is forwarded unchanged, and the result is typed Any.
     */
    fun receiveCoupon(code: String?, netCallback: NetCallback<Any>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .receiveCoupon(code)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<Any>, Any>(netCallback) {}
            )
    }

    /**
     * Takes only the callback, and the result is a List of CouponItemBean.
     */
    fun getUserCouponList(netCallback: NetCallback<List<CouponItemBean>>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getUserCouponList()
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<List<CouponItemBean>>, List<CouponItemBean>>(netCallback) {}
            )
    }

    /**
     * code is passed through as given, and the reply is typed Any.
     */
    fun decryptPhoneNumber(code: String?, netCallback: NetCallback<Any>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .decryptPhoneNumber(code)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<Any>, Any>(netCallback) {}
            )
    }

    /**
     * Unlike the functions that read CommonConstant.userId, this one takes the user id from its
     * caller.
     */
    fun cancelAccount(userId: String?, netCallback: NetCallback<Any>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .cancelAccount(userId)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<Any>, Any>(netCallback) {}
            )
    }

    /**
     * The only value sent is CommonConstant.userId, read when this runs. The result is a List of
     * MyCourseBean.
     */
    fun getCourseList(netCallback: NetCallback<List<MyCourseBean>>?) {
        val resultCall = APIObj.getInstance(Api::class.java, getBaseUrl())
            .getCourseList(CommonConstant.userId)
        NetHelper.getInstance()
            .request(
                resultCall,
                object : LoadingNetSubscriber<BaseResponse<List<MyCourseBean>>, List<MyCourseBean>>(netCallback) {}
            )
    }
    //endregion
}
