/*
 * Edits or adds a delivery address: a serialized AddressItemBean in the intent extras switches the
 * screen into edit mode, pre-fills the fields and enables a delete action, while its absence means
 * a new address is being added. A Handler on the main thread starts a worker thread that parses
 * province.json into three parallel lists of provinces, cities and areas, then sets isLoaded so
 * the area picker can open. Saving validates the fields and then sends an add or update request
 * through NetRequest, plus a separate default-address request when the default toggle is on. Every
 * network callback shows a toast and, on success, finishes the activity.
 */
package com.ixtatix.telletec.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.telletec.commom.Logger
import com.telletec.commom.bean.JsonBean
import com.telletec.commom.utils.GetJsonDataUtil
import com.telletec.net.bean.ClHttpException
import com.ixtatix.telletec.R
import com.ixtatix.telletec.app.GZBApp
import com.ixtatix.telletec.bean.AddressItemBean
import com.ixtatix.telletec.interfaces.NetCallback
import com.ixtatix.telletec.request.NetRequest
import com.ixtatix.telletec.utils.CommonUtils
import com.ixtatix.telletec.utils.ToastUtil
import com.umeng.analytics.MobclickAgent
import org.json.JSONArray

class EditAddressActivity : BaseActivity() {

    /**
     * 1 when the address is marked as default, 0 otherwise; kept in step with the selected state
     * of setDefaultImg.
     */
    private var isDefault = 0
    /**
     * Worker thread that builds the area lists; it is created at most once, because the handler
     * checks it for null first.
     */
    private var thread: Thread? = null
    /**
     * Starts true and is cleared in getIntentParams when an address was passed in, which makes
     * saveAddress send an update instead of an add.
     */
    private var isAdd: Boolean = true
    private var addressId: String? = ""

    /**
     * Top picker level, one entry per province; replaced as a whole by initJsonData.
     */
    private var options1Items:List<JsonBean> = ArrayList()
    /**
     * Indexed as [province][city], giving city names parallel to options1Items.
     */
    private val options2Items = ArrayList<ArrayList<String>>()
    /**
     * Indexed as [province][city][area], parallel to options2Items.
     */
    private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()
    /**
     * Written only by the handler on the main thread after the worker posts MSG_LOAD_SUCCESS; the
     * area click listener reads it to decide whether the picker can open.
     */
    private var isLoaded = false

    companion object {
        private val MSG_LOAD_DATA = 0x0001
        private val MSG_LOAD_SUCCESS = 0x0002
        private val MSG_LOAD_FAILED = 0x0003
    }

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler =  object: Handler() {
        // Runs on the thread that created the handler, so the load flag and failure toasts are
        // always handled on the main thread, while the parsing itself runs on the worker.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_LOAD_DATA -> {
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = Thread(Runnable { this@EditAddressActivity.initJsonData() })
                        thread?.start()
                    }
                }
                MSG_LOAD_SUCCESS -> {
                    isLoaded = true
                }
                MSG_LOAD_FAILED -> Toast.makeText(this@EditAddressActivity, "Parse Failed", Toast.LENGTH_SHORT).show()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_address_layout)
        getIntentParams()
        setOnClick()
        initData()
    }

    /**
     * Only an edit needs the delete button and pre-filled fields; the title text is set in both
     * modes.
     */
    private fun getIntentParams() {
        val addressItemBean = intent?.extras?.getSerializable("addressItemBean")

        if (addressItemBean != null) {
            isAdd = false
            (addressItemBean  as AddressItemBean).let {
                Logger.json(it)
                initView(it)
                findViewById<TextView>(R.id.rightTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.rightTv).text = "删除"
                addressId = it.id
                findViewById<TextView>(R.id.rightTv).setOnClickListener {
                    // Reads the field at click time, which holds the id of the address that was
                    // passed in.
                    removeAddress(addressId)
                }
            }
        }
        findViewById<TextView>(R.id.commonTitleTv).text = "编辑收货地址"
    }

    /**
     * A null name, phone or district becomes an empty field, and a null isDefault counts as not
     * default.
     */
    private fun initView(addressItemBean: AddressItemBean) {
        findViewById<EditText>(R.id.nameEdt).setText(addressItemBean.name?:"")
        findViewById<EditText>(R.id.phoneEdt).setText(addressItemBean.phone?:"")
        findViewById<TextView>(R.id.areaEdt).text = addressItemBean.address
        findViewById<EditText>(R.id.detailAddressEdt).setText(addressItemBean.district?:"")
        findViewById<ImageView>(R.id.setDefaultImg).isSelected = addressItemBean.isDefault != null && addressItemBean.isDefault == 1
        isDefault = addressItemBean.isDefault?:0
    }

    private fun initData() {
        mHandler.sendEmptyMessage(MSG_LOAD_DATA)
    }

    private fun setOnClick() {
        findViewById<ImageView>(R.id.leftImg).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.saveBtn).setOnClickListener {
            saveAddress()
        }
        findViewById<ImageView>(R.id.setDefaultImg).setOnClickListener{
            val setDefaultImg = findViewById<ImageView>(R.id.setDefaultImg)
            // Toggling the image and the flag together keeps the icon and the value that is sent
            // to the server in agreement.
            setDefaultImg.isSelected = !setDefaultImg.isSelected

            isDefault = if (setDefaultImg.isSelected) 1 else 0
        }
        findViewById<TextView>(R.id.areaEdt).setOnClickListener {
            // The area lists are built on a worker thread; the picker opens once they are ready.
            if (isLoaded) showPickerView()
        }
    }

    /**
     * Checks run in order and only the first failure is reported; for example, a trimmed phone of
     * 10 digits fails the length test and shows a toast, and nothing is sent.
     */
    private fun saveAddress() {
        val name = findViewById<EditText>(R.id.nameEdt).text.toString().trim()
        val phone = findViewById<EditText>(R.id.phoneEdt).text.toString().trim()
        val areaName = findViewById<TextView>(R.id.areaEdt).text.toString().trim()
        val areaDetail = findViewById<EditText>(R.id.detailAddressEdt).text.toString().trim()

        when {
            TextUtils.isEmpty(name) -> ToastUtil.showToastShort(GZBApp.context, "请添加收货人")
            TextUtils.isEmpty(phone) || phone.length!= 11 -> ToastUtil.showToastShort(GZBApp.context, "请输入11位手机号")
            TextUtils.isEmpty(areaName) -> ToastUtil.showToastShort(GZBApp.context, "请添加所在地区")
            TextUtils.isEmpty(areaDetail) -> ToastUtil.showToastShort(GZBApp.context, "请添加详细地址")
            else -> {
                if (isAdd) {
                    addAddress(areaName, name, phone, areaDetail, isDefault)
                } else {
                    updateAddress(addressId, areaName, name, phone, areaDetail, isDefault)
                }
                // This request goes out right after the add or update call without waiting for its
                // result, so two requests can be in flight and either success callback may finish
                // the screen.
                if (isDefault == 1) addressId?.let { setDefaultAddress(it) }
            }
        }

    }

    private fun addAddress(address: String, name: String, phone: String, district: String, isDefault: Int) {
        NetRequest.addAddress(address, name, phone, district, isDefault, object: NetCallback<Any>(){
            override fun onSuccess(t: Any) {
                // isFinishing guards against toasting or calling finish again once the activity is
                // already closing.
                if (!isFinishing) {
                    ToastUtil.showToastShort(GZBApp.context, "添加成功")
                    finish()
                }
            }

            override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                if (!isFinishing) ToastUtil.showToastShort(GZBApp.context, clHttpException?.message)
            }
        })
    }

    private fun updateAddress(addressId: String?, address: String, name: String, phone: String, district: String, isDefault: Int) {
        NetRequest.updateAddress(addressId, address, name, phone, district, isDefault, object: NetCallback<Any>(){
            override fun onSuccess(t: Any) {
                if (!isFinishing) {
                    ToastUtil.showToastShort(GZBApp.context, "修改成功")
                    finish()
                }
            }

            override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                if (!isFinishing) ToastUtil.showToastShort(GZBApp.context, clHttpException?.message)
            }
        })
    }

    private fun setDefaultAddress(addressId: String) {
        NetRequest.setDefaultAddress(addressId, object: NetCallback<Any>(){
            override fun onSuccess(t: Any) {
                if (!isFinishing) {
                    ToastUtil.showToastShort(GZBApp.context, "设置默认地址成功")
                    finish()
                }
            }

            override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                if (!isFinishing) ToastUtil.showToastShort(GZBApp.context, clHttpException?.message)
            }
        })
    }

    private fun removeAddress(addressId: String?) {
        NetRequest.removeAddress(addressId, object: NetCallback<Any>(){
            override fun onSuccess(t: Any) {
                if (!isFinishing) {
                    ToastUtil.showToastShort(GZBApp.context, "删除地址成功")
                    finish()
                }
            }

            override fun onError(clHttpException: ClHttpException?, failureString: String?) {
                if (!isFinishing) ToastUtil.showToastShort(GZBApp.context, clHttpException?.message)
            }
        })
    }

    /**
     * Runs on the worker thread. For each province it builds a list of city names and a matching
     * list of area lists, so that options2Items[i][j] and options3Items[i][j] both describe city j
     * of province i; a province with 2 cities of 3 areas each adds a size-2 city list and two
     * size-3 area lists.
     */
    private fun initJsonData() {
        val json = GetJsonDataUtil().getJson(this, "province.json")
        val jsonBean = parseData(json)
        this.options1Items = jsonBean
        // With no provinces nothing is built, but MSG_LOAD_SUCCESS is still sent.
        for (i in options1Items.indices) {
            val cityNames = ArrayList<String>()
            val cityAreas = ArrayList<ArrayList<String>>()

            for (city in options1Items[i].cityList) {
                cityNames.add(city.name)

                val areas = ArrayList<String>()
                areas.addAll(city.area)
                cityAreas.add(areas)
            }
            options2Items.add(cityNames)
            options3Items.add(cityAreas)
        }

        // Sent even when parseData has already posted MSG_LOAD_FAILED, so isLoaded becomes true
        // with whatever provinces were parsed before the error.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)
    }

    /**
     * Parses each array element with Gson; any exception stops the loop, posts MSG_LOAD_FAILED and
     * returns the entries already parsed, which may be an empty list.
     */
    fun parseData(result: String): ArrayList<JsonBean> {//Gson 解析
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED)
        }

        return detail
    }

    /**
     * The picker is configured with a title, black divider and centre text and a content text size
     * of 20; the three lists are handed to CommonUtils.showPickerView together with it.
     */
    private fun showPickerView() {// 弹出选择器
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            val opt1tx = if (options1Items.isNotEmpty()) options1Items[options1].pickerViewText else ""

            Logger.e("opt1tx=$opt1tx")
            Logger.e("1==" + options1Items[options1].name)
            Logger.e("2==" + options1Items[options1].pickerViewText)

            // Each level is guarded so that a province without cities, or a city without areas,
            // yields an empty string instead of an index error.
            val opt2tx = if (options2Items.size > 0 && options2Items[options1].size > 0)
                options2Items[options1][option2]
            else
                ""

            val opt3tx = if (options2Items.size > 0
                && options3Items[options1].size > 0
                && options3Items[options1][option2].size > 0)
                options3Items[options1][option2][options3]
            else
                ""

            // The chosen names are joined with single spaces, for example "A B C"; when the city
            // has no areas the result becomes "A B " with a trailing space.
            val tx = opt1tx + " " + opt2tx + " " + opt3tx

            findViewById<TextView>(R.id.areaEdt).text = tx
        })
            .setTitleText("城市选择")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .setContentTextSize(20)
            .build<Any>()

        CommonUtils.showPickerView(pvOptions, options1Items, options2Items, options3Items)
    }

    override fun onPause() {
        super.onPause()
        // Reports the page pause to the Umeng analytics agent, paired with the onResume call
        // below.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        // Reports the page resume to the Umeng analytics agent, paired with the onPause call
        // above.
        MobclickAgent.onResume(this)
    }
}
