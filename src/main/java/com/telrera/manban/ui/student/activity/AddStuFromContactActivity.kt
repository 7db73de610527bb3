/*
 * Shows contacts grouped under letter headers so the user can pick one and open the student edit
 * screen for that contact. ContactViewModel publishes a letter-to-contacts map, which initData
 * flattens into the list and into alphabetIndex; the IndexBar then uses alphabetIndex to jump to a
 * letter's header. When an item is clicked, the request code read from the intent decides whether
 * this screen waits for the edit result and passes it back to its caller, or closes right away.
 */
package com.telrera.manban.ui.student.activity

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ui.common.base.BaseRecyclerFragActivity
import com.telrera.manban.ui.common.view.IndexBar
import com.telrera.manban.ui.me.activity.CreateOrEditStudentActivity
import com.telrera.manban.ui.student.ViewModel.ContactViewModel
import com.telrera.manban.ui.student.adapter.AddStuFromContactAdapter
import com.telrera.manban.ui.student.entrys.AddStuFromContactEntry
import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.showLoadingLayout

class AddStuFromContactActivity : BaseRecyclerFragActivity<AddStuFromContactEntry>() {

    /*
    * 选人之后下一次使用的requestCode
    * 用来控制跳转
    * */
    private var nextReqCode: Int? = null


    override fun adapter():BaseQuickAdapter<*,*>  = AddStuFromContactAdapter(this.list)

    // 存储字母和其在列表中 position 的映射
    private val alphabetIndex = mutableMapOf<String, Int>()

    override fun getDataFromLastContext() {
        // getIntExtra returns -1 when the extra is absent, so after this call the field is never
        // null.
        nextReqCode = intent.getIntExtra(KEY_NEXT_REQUEST_CODE, -1)
    }

    override fun getDataFromNet() {

    }

    override fun initData() {
        ViewModelProviders.of(this).get(ContactViewModel::class.java).let { contactViewModel ->
            contactViewModel.contactLiveData.observe(this){ map->
                list.clear()
                // The header's position is its index before it is added. For example, A with 2
                // students and B with 1 gives A→0, its items at 1–2, and B→3.
                map.keys.forEach { firstLetter ->
                    // 记录当前字母对应的 position
                    alphabetIndex[firstLetter.toString()] = list.size

                    list.add(AddStuFromContactEntry(AddStuFromContactEntry.itemHeader,firstLetter))
                    map[firstLetter]?.values?.forEach {
                        list.add(AddStuFromContactEntry(AddStuFromContactEntry.itemItem,stu = it))
                    }
                }
                // The empty view shows only when no contacts arrived, not while loading, because
                // initRecyclerView turns it off at first.
                adapter.isUseEmpty(list.isEmpty())
                adapter.notifyDataSetChanged()


                // The bar shows the letters in the order they were first inserted into
                // alphabetIndex.
                findViewById<IndexBar>(R.id.alphabetBar).setLetters(alphabetIndex.keys.toList())
                hideLoading(progressRoot)
            }
            contactViewModel.doAction()
        }



    }

    override fun initOtherView() {
        findViewById<IndexBar>(R.id.alphabetBar).setOnLetterChangeListener { index, letter ->
            // 滚动到对应的位置
            alphabetIndex[letter]?.let {
                // The offset of 0 puts the letter's header at the top; letters with no entry are
                // ignored.
                layoutManager.scrollToPositionWithOffset(it, 0)
            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.also {
            it.addItemDecoration(
                DividerDecorationFactory.createDivider(
                    this,
                    layoutManager.orientation,
                    R.drawable.divider_hor_h05dp_e5e5e5_no_padding
                )
            )
            adapter.setEmptyView(R.layout.layout_tip_empty_magnifier,it)
            // Keeps the empty view hidden until the first data arrives.
            adapter.isUseEmpty(false)
        }
        // A transparent 50dp footer adds space below the last row.
        adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent))

        adapter.setOnItemChildClickListener { _, _, position ->
            if (position >=0 && position < list.size){
                // Header entries carry no student, so tapping them does nothing.
                list[position].stu?.also {  stu ->
                    if (nextReqCode != null && nextReqCode == -1){
                        CreateOrEditStudentActivity.startForResult(this, stu, REQUEST_CODE)
                    }else{
                        CreateOrEditStudentActivity.startForResult(this, stu, nextReqCode ?: REQUEST_CODE)
                        // This screen closes as soon as the edit screen is launched with the
                        // caller's request code.
                        finish()
                    }
                }
            }
        }
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {

            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "从通讯录添加学员"
        showLoadingLayout(progressRoot, R.id.view_title_divider)
    }

    override fun layoutId(): Int  = R.layout.activity_add_student_from_contact

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Passes a successful edit result to the caller unchanged, then closes this screen.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE){
            setResult(RESULT_OK,data)
            finish()
        }
    }


    companion object{
        private const val KEY_NEXT_REQUEST_CODE = "AddStuFromContactActivityNextReqCode"
        private const val REQUEST_CODE = 73
        @JvmOverloads
        fun startForResult(activity: Activity, requestCode:Int ,nextRequestCode:Int? = null){
            val intent = Intent(activity,AddStuFromContactActivity::class.java )
            intent.putExtra(KEY_NEXT_REQUEST_CODE,nextRequestCode)
            activity.startActivityForResult(intent,requestCode)
        }
    }


}
