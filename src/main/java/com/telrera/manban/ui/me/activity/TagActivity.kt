/*
 * Lets the user edit a student's tags shown as CheckBox chips in two flex rows. The lower row
 * lists every tag fetched from the server, and the upper row holds the chosen tags that get posted
 * back. Both rows are indexed by tag text in two maps, so tapping a lower chip adds or removes its
 * twin above. An upper chip is removed in two taps: the first marks it selected with a close icon,
 * and the second deletes it. Backspace on the empty input repeats this on the newest chip, and the
 * upper scroll area is capped to a fifth of the screen's short height.
 */
package com.telrera.manban.ui.me.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import com.google.android.flexbox.FlexboxLayout
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DrawableUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.deviceShortHeight
import com.telrera.manban.ext.utils.hideSoftInput
import com.telrera.manban.ext.utils.showSoftInput2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackActivity2
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_tag.*
import java.util.ArrayList
import java.util.HashSet

@SuppressLint("AutoDispose")
class TagActivity : BaseBackActivity2(), View.OnClickListener {
    /**
     * Tag text to its chip in flCheckedTags; these keys are exactly what commitTags sends, besides
     * any unconfirmed typed text.
     */
    private val checkedTags: MutableMap<String, CheckBox> = mutableMapOf()
    /**
     * Tag text to its chip in flCheckableTag; onClick, delSelTag and the Done handler keep a chip
     * here ticked while the same tag is in checkedTags.
     */
    private val checkableTags: MutableMap<String, CheckBox> = mutableMapOf()
    /**
     * Computed once, on the first call to checkScrollHeight, from deviceShortHeight.
     */
    private var topScrollMaxHeight: Int? = null
    /**
     * The upper chip tapped once and showing the close icon; tapping another upper chip clears its
     * marks before the new one takes its place.
     */
    private var selectedTag: CheckBox? = null

    /**
     * 用来判断checkbox的已选择和未选择的
     */
    private var tagSet: ArrayList<String>? = null
    /**
     * Holds -1 when the "student_id" extra is absent, and commitTags refuses to post in that case.
     */
    private var stuID: Int? = null

    private var stuApi: StudentApi? = null
    /**
     * Layout inflated for every chip; its root must be a CheckBox because addCheckBox casts it.
     */
    private val chipViewId: Int = R.layout.layout_textview_tag_bg_theme_text_white_corner_999dp
    /**
     * Close icon loaded on first use and then shared by every selected chip.
     */
    private var delSvg: Drawable? = null

    override fun layoutId() = R.layout.activity_tag

    override fun getDataFromLastContext() {
        tagSet = intent.getStringArrayListExtra("tag")
        stuID = intent.getIntExtra("student_id", -1)
    }

    /**
     * Relies on stuApi from initData. Every fetched tag gets a lower chip. If the student already
     * had the tag, an upper chip is also inserted before the row's last child, and the lower chip
     * starts ticked.
     */
    override fun getDataFromNet() {
        addDisposable(stuApi?.orgTags
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                {
                    it?.tags?.forEach { tag ->
                        var checked = false//原来学员是否有这个标签
                        if (tagSet?.contains(tag) == true) {
                            addCheckBox(tag, checkedTags, flCheckedTags, true, flCheckedTags.childCount - 1)
                            checked = true
                        }
                        addCheckBox(tag, checkableTags, flCheckableTag, checked)
                    }
                    tvAllTagsTip.visibility = if (flCheckableTag.childCount == 0) View.GONE else View.VISIBLE
                    // The resize is posted so flCheckedTags has measured its new chips, and the
                    // scroll is posted again so it runs after the resized scroll view is laid out,
                    // landing on the newest chips.
                    topScrollView.post {
                        //等待待选中的标签(是旧的标签，也是排前面的)先显示出来后，才去滚
                        checkScrollHeight()
                        topScrollView.post {
                            topScrollView.scrollTo(0, flCheckedTags.height)
                        }
                    }
                }, { throwable ->
            RequestUiUtils.handleRequestError(throwable, null, progressRoot)
        }, {
            RequestUiUtils.stopRefreshing(null, progressRoot)
        }))
    }

    override fun initData() {
        stuApi = retrofit.create(StudentApi::class.java)
    }

    override fun initOtherView() {
        //checkbox相关
        etNewTag.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {//点击了软键盘的 "完成"按钮
                val tag = v.text.toString().trim()
                // Empty input, or a tag already chosen, adds nothing, but the field is still
                // cleared and the Done event is consumed.
                if (tag.isNotEmpty() && !checkedTags.keys.contains(tag)) {
                    addCheckBox(tag, checkedTags, flCheckedTags, true, flCheckedTags.childCount - 1)
                    // If the typed tag is also a server tag, its lower chip is ticked so both rows
                    // agree.
                    checkableTags[tag]?.isChecked = true
                    //当前被点击的tag自动被前面新增的checkbox顶替，需要取消当前被点击的tag的状态
                    selectedTag?.isChecked = true
                    // selectedTag still refers to this chip, so its next tap starts the two-tap
                    // removal from the beginning.
                    selectedTag?.isSelected = false
                    selectedTag?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
                v.text = null
                true
            } else false
        }
        //退格键删除选中项
        etNewTag.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {//keyCode:67
                val text = etNewTag.text
                if (text == null || text.isEmpty()) {//软键盘没键入文字时才开启删除
                    // The row's last child is skipped and the one before it is taken as the newest
                    // chip. The first backspace selects it and a second one deletes it, both
                    // through checkedTagClick.
                    val checkedNum = flCheckedTags.childCount
                    if (checkedNum >= 2) {
                        val delCheckBox = flCheckedTags.getChildAt(checkedNum - 2)
                        checkedTagClick(delCheckBox as CheckBox)
                    }
                }
                // Only the release of DEL is consumed; presses and other keys return false and
                // pass on.
                true
            } else
                false
        }
        // Runs on every layout pass; checkScrollHeight assigns layout params only when the height
        // differs, which stops this from relayouting forever.
        topScrollView.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            checkScrollHeight()
        }
        //点击了布局空缺部分，弹出软键盘
        flCheckedTags.setOnClickListener {
            // Tapping empty space in the upper row focuses the input and opens the keyboard.
            etNewTag.showSoftInput2()
        }
        //checkbox相关 end
        //当滑动scrollview时，收起软键盘，同时主动fouce掉etNewTag
        if (Build.VERSION.SDK_INT >= 23) {
            bottomScrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                etClearFocusHideKeyboard()
            }
        } else {
            // View.setOnScrollChangeListener exists only from API 23, so older devices watch the
            // tree's scroll events and react only when this scroll view's position changes.
            var lastScrollY = bottomScrollView.scrollY
            bottomScrollView.viewTreeObserver.addOnScrollChangedListener {
                if (bottomScrollView.scrollY != lastScrollY) {
                    lastScrollY = bottomScrollView.scrollY
                    etClearFocusHideKeyboard()
                }
            }
        }
        //当按住scrollview时，收起软键盘，同时主动fouce掉etNewTag
        bottomScrollView.setOnTouchListener { v, event ->
            etClearFocusHideKeyboard()
            // Returning false leaves the touch unconsumed, so the scroll view still scrolls.
            false
        }

        tvAllTagsTip.setOnClickListener {
            etClearFocusHideKeyboard()
        }
    }

    /**
     * 隐藏键盘，取消etNewTag的焦点
     */
    private fun etClearFocusHideKeyboard() {
        etNewTag.clearFocus()
        etNewTag.hideSoftInput()
    }

    /**
     * 设置状态栏
     */
    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(
                    this, StatusBarStyle.LIGHT,
                    it,
                    R.color.colorffffff,
                    R.color.color2D000000
            )
        }
    }

    /**
     * 头部布局
     */
    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "添加标签"
        tvLeft?.text = "取消"
        tvRight?.text = "完成"
        tvLeft?.setOnClickListener {
            finish()
        }
        tvRight?.setOnClickListener {
            commitTags()
        }
        // Loading stays visible until the tag request ends, and commitTags ignores taps meanwhile.
        showLoadingLayout(progressRoot, R.id.view_divider_1dp_e5e5e5_match_horizental)
    }

    /**
     * 提交标签
     */
    private fun commitTags() {
        // Blocks a second submit while one is running, and any submit before the tags have loaded.
        if (isLoadingVisible(progressRoot)) return
        // Proceeds for any id other than -1, the default read when the extra is missing.
        if (stuID == null || stuID != -1) {
            showLoadingLayout(progressRoot, R.id.view_divider_1dp_e5e5e5_match_horizental)
            // Text left in the input and never confirmed with Done is posted too, and the set
            // drops duplicates: chosen {"A","B"} plus typed "B " posts {"A","B"}.
            val filterSet = HashSet(checkedTags.keys)
            etNewTag.text?.toString()?.trim()?.let {
                if (it.isNotEmpty()) {
                    filterSet.add(it)
                }
            }
            addDisposable(stuApi?.postTags(PostPack.postTags(stuID, filterSet))
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({
                        // When toastError returns true, the screen stays open with loading cleared
                        // so the user can retry; otherwise it closes.
                        if (it?.toastError() == true) {
                            RequestUiUtils.stopRefreshing(null, progressRoot)
                        } else {
                            finish()
                        }
                    }, {
                        RequestUiUtils.handleRequestError(it, null, progressRoot)
                    }))
        } else {
            ToastUtils3.showToast(R.string.string_data_err_please_reopen)
        }
    }

    //checkbox相关
    //添加checkbox
    private fun addCheckBox(
            tagStr: String, map: MutableMap<String, CheckBox>, rootView: FlexboxLayout,
            defChecked: Boolean = false, position: Int? = null
    ): CheckBox {
        // Inflated without a parent, so layout_ attributes on the chip's root are ignored and the
        // flex row supplies default layout params.
        val checkBox = layoutInflater.inflate(chipViewId, null) as CheckBox
        checkBox.text = tagStr
        checkBox.isChecked = defChecked
        checkBox.setOnClickListener(this)
        map[tagStr] = checkBox
        // Callers pass childCount - 1, which inserts the chip before the current last child so
        // that child stays last; without a position the chip is appended.
        if (position != null) {
            rootView.addView(checkBox, position)
        } else {
            rootView.addView(checkBox)
        }
        return checkBox
    }

    /**
     * 获取右边叉叉图标
     */
    private fun checkBoxAddDelIcon(checkBox: CheckBox) {
        if (delSvg == null) {
            delSvg = DrawableUtils.getDrawable(this, R.drawable.ic_close_10_ffffff)
        }
        checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, delSvg, null)
    }

    /**
     * A CheckBox has already toggled isChecked when its click listener runs, so shouldDel is true
     * exactly when the chip was ticked before this tap.
     */
    override fun onClick(v: View?) {
        if (v is CheckBox) {
            //checkbox这里预处理一下,当前点击如果没有被选中，那么后面则是判断是已选择还是未选择,如果选中,则应该是做删除操作,执行即删除
            val shouldDel = !v.isChecked
            //已选择中,
            if (checkedTags.values.contains(v)) {
                // Upper chips ignore the toggle and go through the two-tap removal.
                checkedTagClick(v)
            } else {
                if (checkableTags.values.contains(v)) {
                    //如果当前应该要被删除的tag有再被选中的属性，那么就在已选择中删除
                    if (shouldDel) {
                        // A lower chip that was ticked removes its upper twin, both from the map
                        // and from the row.
                        checkedTags.remove(v.text.toString())?.let {
                            flCheckedTags.removeView(it)
                        }
                        v.isChecked = false
                    } else {//未选择中,添加到已选中里面
                        val tagText = v.text.toString()
                        // The scroll is delayed 200 ms so flCheckedTags.height already includes
                        // the inserted chip.
                        addCheckBox(tagText, checkedTags, flCheckedTags, true, flCheckedTags.childCount - 1)
                        topScrollView.postDelayed({
                            topScrollView.scrollTo(0, flCheckedTags.height)
                        }, 200)
                        v.isChecked = true
                    }
                    v.isSelected = false
                }
            }
        }
    }

    //已选中tag的点击事件
    private fun checkedTagClick(v: CheckBox) {
        // Re-ticking undoes the CheckBox toggle, so upper chips always look checked. A tap on an
        // unselected chip selects it and shows the icon, while a tap on the selected one deletes
        // it.
        val tagText = v.text.toString()
        //这里先设置选中状态
        v.isChecked = true
        //如果之前就已经是选中状态了，则先移除该stu标签,并移除该view
        if (v.isSelected) {
            delSelTag(tagText)
        } else {//没有选中,则把当前点击的置为选中状态
            v.isSelected = true
            if (selectedTag != v) {
                //点击了另外的item,取消前一个item的选中
                selectedTag?.let { lastSelTag ->
                    lastSelTag.isChecked = true
                    lastSelTag.isSelected = false
                    lastSelTag.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
                selectedTag = v
            }
            checkBoxAddDelIcon(v)
        }
    }

    //删除已选中的stu标签和可选的部分选中判定,并把checkbox view也一并删除。
    private fun delSelTag(text: String) {
        // Removes the upper chip and unticks its lower twin so that tapping the twin adds the tag
        // again; a typed tag with no lower twin simply disappears.
        checkedTags.remove(text)?.let {
            flCheckedTags.removeView(it)
        }
        checkableTags[text]?.isSelected = false
        checkableTags[text]?.isChecked = false
    }

    //计算scrrollview高度,不能超过屏幕高度的0.2倍
    private fun checkScrollHeight() {
        if (topScrollMaxHeight == null) {
            // For example, a short height of 2000 gives a cap of 400.
            topScrollMaxHeight = (deviceShortHeight * 0.2).toInt()
        }
        topScrollMaxHeight?.let { maxHeight ->
            val realHeight = maxHeight.coerceAtMost(flCheckedTags.height)
            if (topScrollView.height != realHeight) {
                val scrollLayoutParams = topScrollView.layoutParams
                scrollLayoutParams.height = realHeight
                topScrollView.layoutParams = scrollLayoutParams
            }
        }
    }

    companion object {
        fun start(activity: Activity, stuID: Int, tagSel: ArrayList<String>?) {
            Intent(activity, TagActivity::class.java).run {
                // A null or empty list leaves the "tag" extra out, so tagSet stays null and
                // nothing starts ticked.
                if (tagSel != null && tagSel.isNotEmpty()) {
                    putStringArrayListExtra("tag", tagSel)
                }
                putExtra("student_id", stuID)
                activity.startActivity(this)
                // Slides in from the bottom; finish plays the matching slide out.
                activity.overridePendingTransition(R.anim.slide_bottom_in, 0)
            }
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.slide_bottom_out)
    }
}
