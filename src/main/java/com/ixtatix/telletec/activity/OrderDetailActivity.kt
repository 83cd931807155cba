/*
 * Shows one order and lets the user pay for it: either an existing order named by orderNo, or a
 * new one built from a goodsId passed in the intent. onCreate reads the intent extras, prepares
 * the views, then wires the click handlers. When goodsId is set, the pay button first creates the
 * order and then asks the server for WeChat or Alipay payment data according to payWay. Alipay
 * reports back to the main thread through mHandler, PaySuccessBean events arrive over EventBus,
 * and both success paths reload the order detail. The screen also lets the user pick an address,
 * cancel the order and change the stored exam category.
 */
package com.ixtatix.telletec.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View

import com.alipay.sdk.app.PayTask
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.telletec.commom.Logger
import com.telletec.commom.constant.CommonConstant
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.bean.AddressItemBean
import com.ixtatix.telletec.bean.OrderDetailBean
import com.ixtatix.telletec.bean.OrderListItemBean
import com.ixtatix.telletec.bean.PaySuccessBean
import com.ixtatix.telletec.bean.UserWechatPayBean
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.CommonUtils
import com.ixtatix.telletec.utils.PayResult
import com.ixtatix.telletec.utils.ToastUtil
import com.ixtatix.telletec.weixin.WxPayUtil
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_order_detail_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *描述：订单详情
 */
class OrderDetailActivity : BaseActivity() {
    /**
     * Non-empty only when the screen was opened to buy goods; createOrder clears it once the order
     * exists, which switches the pay button from creating an order to paying one.
     */
    private var goodsId :String = ""
    /**
     * Passed to createOrder and decides validation: "3" requires an address, while any other value
     * requires the exam category text to be filled in.
     */
    private var type: String ="1"
    private var payWay: String ="1" //1:微信2:支付宝
    /**
     * Nullable because createOrder copies t?.orderNo into it; getOrderDetail, the pay calls and
     * cancelOrder all read the current value.
     */
    private var orderNo: String? = ""
    private var name: String =""
    private var price: String =""
    /**
     * Stays null until AddressActivity returns an address; for type "3" the pay button refuses to
     * go on while it is null.
     */
    private var addressId: String? = null
    /**
     * Together with a non-empty orderNo, its status picks the state panel drawn in setData.
     */
    private var orderListItemBean : OrderListItemBean? = null
    /**
     * Message code that ties the message posted by the Alipay worker thread to its branch in
     * mHandler.
     */
    private val SDK_PAY_FLAG  = 1
    private val addressRequestCode = 100
    companion object{
        /**
         * Public through the companion object, so other classes can return it as
         * OrderDetailActivity.addressResultCode; onActivityResult accepts an address only with
         * this result code.
         */
        val addressResultCode = 101
    }
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * even though aliPay posts from a worker thread.
     */
    private val mHandler: Handler = object : Handler() {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // The map that payV2 returned; PayResult wraps it so the status field can be
                    // read.
                    val payResult = msg.obj as Map<String, String>
                    val result = PayResult(payResult)
                    Logger.json(result)
                    val resultStatus = result.resultStatus
                    // Only status "9000" counts as success and reloads the order; every other
                    // status shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToastShort(GZBApp.context, "支付成功")
                        getOrderDetail()
                    } else {
                        ToastUtil.showToastShort(GZBApp.context, "支付失败")
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Exam categories; both CommonConstant.loginBean.examType and the picker position index into
     * this list, e.g. examType 2 shows "MEM".
     */
    private val options1Items = arrayListOf("MBA","MPA","MEM","MPAcc","MAud","MLIS","MTA")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail_layout)
        // Paired with unregister in onDestroy; onMessageEvent receives events only between those
        // two calls.
        EventBus.getDefault().register(this)
        // Must run before initView, which branches on orderNo and goodsId.
        getIntentParams()
        initView()
        setOnClick()
    }

    private fun getIntentParams(){
        name = intent.getStringExtra("name") ?:""
        price = intent.getStringExtra("price") ?:""
        orderNo = intent.getStringExtra("orderNo") ?: ""
        goodsId = intent.getStringExtra("goodsId") ?:""
        type = intent.getStringExtra("type") ?: "1"
        // Optional extra; without it setData never switches the status panel.
        intent.getSerializableExtra("orderListItemBean")?.let {
            orderListItemBean = it as OrderListItemBean
        }
        commonTitleTv.text = "订单详情"
    }

    private fun initView(){
        // WeChat starts selected, matching payWay's default of "1".
        wechatPayImg.isSelected = true

        //返回
        leftImg.setOnClickListener {
            finish()
        }
        // An existing order is fetched at once; a goods purchase has no number yet and is filled
        // from the intent values below.
        if (!orderNo.isNullOrEmpty()){
            getOrderDetail()
        }
        if(goodsId.isNotEmpty()){
            //来自商品的下单
            addressImg.visibility = View.VISIBLE
            orderNoLayout.visibility = View.GONE
            payTimeLayout.visibility = View.GONE
            topLayout.setBackgroundResource(R.mipmap.order_detail_daizhifu_bg)
            payPriceTv.text = "¥$price"
            titleTv.text = name
            payTimeTv.text = ""
            // Type "3" makes the address mandatory, matching the check in the pay button.
            if(type == "3"){
                addressTv.hint = "请选择地址【必填】"
            } else{
                addressTv.hint = "请选择地址【选填】"
            }
        }
        // With no logged-in user or a negative examType the category stays empty and the row gets
        // no click listener, so for any type other than "3" the pay button stops with the category
        // toast.
        if(CommonConstant.loginBean == null || CommonConstant.loginBean.examType < 0){
            zhuanshuoTipsTv.text = ""
        } else{
            zhuanshuoTipsTv.text = options1Items[CommonConstant.loginBean.examType]
            zhuanshuoLayout.setOnClickListener {
                showPickerView()
            }
        }
    }

    private fun setOnClick(){
        // Validation runs first; then, without goodsId, the existing order is paid directly,
        // otherwise createOrder makes the order and pays it in its callback.
        payOrderTv.setOnClickListener {
            if(type == "3"){
                if(addressId == null){
                    ToastUtil.showToastShort(GZBApp.context,"请选择地址【必填】")
                    return@setOnClickListener
                }
            }else{
                if(TextUtils.isEmpty(zhuanshuoTipsTv.text.toString())){
                    ToastUtil.showToastShort(GZBApp.context,"请填写专硕类别")
                    return@setOnClickListener
                }
            }
            if(goodsId.isEmpty()){
                if(payWay == "1"){
                    getWXPayInfo(orderNo)
                } else if(payWay == "2"){
                    getAliOrderInfo(orderNo)

                }
            } else {
                createOrder("", goodsId, type)
            }
        }
        //微信支付
        wechatPayLayout.setOnClickListener {
            aliPayImg.isSelected= false
            wechatPayImg.isSelected = true
            payWay = "1"
        }

        //支付宝支付
        alipayLayout.setOnClickListener {
            aliPayImg.isSelected= true
            wechatPayImg.isSelected = false
            payWay = "2"
        }
        //选择地址
        addressLayout.setOnClickListener {
            // The chosen address comes back in onActivityResult under addressRequestCode.
            startActivityForResult(Intent(this,AddressActivity::class.java).putExtra("fromOrder",true),addressRequestCode)
        }

        cancelOrderTv.setOnClickListener {
            cancelOrder(orderNo)
        }

    }

    /**
     * 获取订单详情
     */
    private fun getOrderDetail(){
        // Uses the current orderNo, so after createOrder it loads the newly created order.
        NetRequest.getOrderDetail(orderNo,object : NetCallback<OrderDetailBean>(){
            override fun onSuccess(t: OrderDetailBean?) {
                // The isFinishing check skips view updates once the activity is closing; every
                // callback below follows the same pattern.
                if(!isFinishing){
                    setData(t)
                }
            }

            override fun onError(code: ClHttpException?, msg: String?) {
                if(!isFinishing){
                    ToastUtil.showToastShort(GZBApp.context, code?.message)
                }
            }

        })
    }

    /**
     * 创建订单
     */
    private fun createOrder(couponId: String,goodsId:String,type : String){
        // addressId may still be null when the address is optional; the pay button always passes
        // an empty couponId.
        NetRequest.createOrder(addressId,couponId,goodsId,payWay,type,object : NetCallback<OrderDetailBean>(){
            override fun onSuccess(t: OrderDetailBean?) {
                if(!isFinishing){
                    // Stored before paying so later reloads, pay retries and cancel use the new
                    // number.
                    orderNo = t?.orderNo
                    setData(t)
                    t?.let {
                        // The order now exists: paying again pays this order instead of creating another.
                        this@OrderDetailActivity.goodsId = ""
                        if(payWay == "1"){
                            getWXPayInfo(t.orderNo)
                        } else if(payWay == "2"){
                            getAliOrderInfo(t.orderNo)

                        }
                    }
                }
            }

            override fun onError(code: ClHttpException?, msg: String?) {
                if(!isFinishing){
                    ToastUtil.showToastShort(GZBApp.context, code?.message)
                }
            }

        })
    }

    /**
     * Fills the header fields from the bean, then sets the status panel only for an order that has
     * both a number and a list item; a null bean skips the first part.
     */
    private fun setData(t: OrderDetailBean?) {
        t?.let {
            orderNoTv.text = it.orderNo
            addressTv.text = it.userAddress
            // The address row is shown only when the order carries an address.
            if (it.userAddress.isNullOrEmpty()) {
                addressLayout.visibility = View.GONE
            }else{
                addressLayout.visibility = View.VISIBLE
            }
            payPriceTv.text = "¥${it.price}"
            payTimeTv.text = it.createTime
            titleTv.text = it.goodsName
        }
        if (!orderNo.isNullOrEmpty() && orderListItemBean != null){
            // The address can no longer be changed once the order comes from the list.
            addressLayout.isEnabled = false
            // Status 1 (pending) shows the pay button, method choice and cancel; 2 (paid) hides
            // the pay controls; 3 (cancelled) hides the pay button; any other value leaves the
            // views as they are.
            when (orderListItemBean!!.status){
                1-> {
                    topLayout.setBackgroundResource(R.mipmap.order_detail_daizhifu_bg)
                    payStatusTv.text = "待支付"
                    payOrderTv.visibility = View.VISIBLE
                    payStyleLayout.visibility = View.VISIBLE
                    cancelOrderTv.visibility = View.VISIBLE
                }
                2->{
                    payStyleLayout.visibility = View.GONE
                    payOrderTv.visibility = View.GONE
                    topLayout.setBackgroundResource(R.mipmap.order_detail_has_pay_bg)
                    payStatusTv.text = "已支付"
                }
                3->{
                    payOrderTv.visibility = View.GONE
                    payStyleLayout.visibility = View.VISIBLE
                    topLayout.setBackgroundResource(R.mipmap.order_detail_cancel_pay_bg)
                    payStatusTv.text = "已取消"

                }
                else->{

                }
            }
        }

    }

    /**
     * 获取支付宝订单信息
     */
    private fun getAliOrderInfo(orderNo: String?){
        // The string the server returns is handed unchanged to aliPay for the SDK.
        NetRequest.getAliOrderInfo(orderNo,object :
            NetCallback<String>() {
            override fun onSuccess(t: String?) {
                if(!isFinishing){
                    aliPay(t)
                }
            }
            override fun onError(code: ClHttpException?, msg: String?) {
                if(!isFinishing){
                    ToastUtil.showToastShort(GZBApp.context, code?.message)
                }
            }

        })
    }


    /**
     * 获取微信订单信息
     */
    private fun getWXPayInfo(orderNo: String?){
        NetRequest.getWXPayInfo(orderNo,object : NetCallback<UserWechatPayBean>(){
            override fun onSuccess(t: UserWechatPayBean?) {
                if(!isFinishing){
                    WxPayUtil(this@OrderDetailActivity,t)
                }
            }
            override fun onError(code: ClHttpException?, msg: String?) {
                if(!isFinishing){
                    ToastUtil.showToastShort(GZBApp.context, code?.message)
                }
            }

        })
    }

    /**
     * 支付宝支付业务
     */
    private fun aliPay(payInfo: String?) {
        // payV2 is called off the main thread; its result map goes back to the main thread through
        // mHandler tagged with SDK_PAY_FLAG.
        val payRunnable = Runnable {
            //获取支付订单实例
            val alipay = PayTask(this)
            //调用支付接口获取支付结果
            val result = alipay.payV2(payInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match; any other result leaves addressId and the address text unchanged.
        if(resultCode == addressResultCode && requestCode == addressRequestCode){
            val addressItemBean = data?.extras?.getSerializable("addressItemBean")
            addressItemBean?.let {
                val addressBean = it as AddressItemBean
                addressTv.text =addressBean.address
                // The id is what createOrder sends; the address text is only for display.
                addressId = it.id
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PaySuccessBean) {
        // Only type 0 reloads the order; other types are ignored.
        if(event.type == 0){
            getOrderDetail()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 取消订单
     */
    fun cancelOrder(orderNo: String?){
        // On success the screen closes; on failure it stays open and shows the error message.
        NetRequest.cancelOrder(orderNo,object : NetCallback<Any>(){
            override fun onSuccess(t: Any?) {
                if(!isFinishing){
                    ToastUtil.showToastShort(GZBApp.context, "取消成功")
                    finish()
                }
            }

            override fun onError(code: ClHttpException?, msg: String?) {
                if(!isFinishing){
                    ToastUtil.showToastShort(GZBApp.context, code?.message)
                }
            }

        })

    }


    override fun onResume() {
        super.onResume()
        // Umeng session tracking, paired with onPause.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * 类别选择
     */
    private fun showPickerView() {// 弹出选择器

        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            //返回的分别是三个级别的选中位置
            var opt1tx = if (options1Items.size > 0) options1Items[options1] else ""

            Logger.e("opt1tx=$opt1tx")
            Logger.e("1==${options1Items[options1]}")
            // The chosen index is sent as the new examType; local state and the label change only
            // after the server accepts it.
            updateExamTypeUserInfo(options1)
        })
                .setTitleText("")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build<Any>()

        // Showing the picker is left to CommonUtils with the same list.
        CommonUtils.showMBAPickerView(pvOptions, options1Items)

    }


    private fun updateExamTypeUserInfo(examType: Int){
        NetRequest.updateExamTypeUserInfo(examType,object : NetCallback<Any>(){
            override fun onSuccess(t: Any?) {
                if(!isFinishing){
                    // Written to the shared login bean and persisted, so later reads of loginBean
                    // see the new category.
                    CommonConstant.loginBean?.examType = examType
                    CommonUtils.save(CommonConstant.loginBean)
                    zhuanshuoTipsTv.text = options1Items[examType]
                    ToastUtil.showToastShort(GZBApp.context, "更新专硕类别成功")
                }
            }

            override fun onError(code: ClHttpException?, msg: String?) {
                if(!isFinishing){
                    // Unlike the other callbacks, this one shows msg rather than code?.message.
                    ToastUtil.showToastShort(GZBApp.context, msg)
                }
            }

        })
    }


}
