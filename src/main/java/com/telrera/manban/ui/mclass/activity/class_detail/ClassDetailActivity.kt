package com.telrera.manban.ui.mclass.activity.class_detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.telrera.manban.R
import com.telrera.manban.api.ClassesApi
import com.telrera.manban.api.bean.base.MClass
import com.telrera.manban.progress.postErrorEvent
import com.telrera.manban.ui.common.base.BaseBackActivity2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.parceler.Parcels

/**
 * A class's detail: loads the class (extra "class_id") and shows the detail fragment of its kind, the 1-to-1,
 * the appointment group or the general group one, with the class in its arguments. The fragments close it
 * through ClassDetailActivityMessageEvent.
 */
class ClassDetailActivity : BaseBackActivity2() {
    private var classId = -1

    companion object {
        fun start(context: Context, classId: Int) {
            val intent = Intent(context, ClassDetailActivity::class.java)
            intent.putExtra("class_id", classId)
            context.startActivity(intent)
        }
    }

    override fun layoutId(): Int = R.layout.activity_class_details

    override fun getDataFromLastContext() {
        classId = intent.getIntExtra("class_id", -1)
    }

    override fun initOtherView() {
    }

    override fun initData() {
    }

    override fun getDataFromNet() {
        addDisposable(retrofit.create(ClassesApi::class.java).classDetails(classId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showClass(it.mclass) }, { postErrorEvent(it) }))
    }

    private fun showClass(mclass: MClass?) {
        mclass ?: return
        val appointment = mclass.appointment_enable == true
        val frag: Fragment = when {
            "1v1" == mclass.type -> _1V1ClassDetailFrag()
            appointment -> AppointmentClassDetailFrag()
            else -> GeneralGroupClassDetailFrag()
        }
        frag.arguments = Bundle().apply {
            putInt("class_id", classId)
            putParcelable("class", Parcels.wrap(mclass))
            putBoolean("appointment_system", appointment)
        }
        // the fragments read their arguments (class id, class) only when asked to
        (frag as ClassDetailCallBack).update()
        supportFragmentManager.beginTransaction().replace(android.R.id.content, frag).commitAllowingStateLoss()
    }

    /** The fragments start their screens from this activity (request codes 0, 3, 10, 112): their answers go to them. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ClassDetailActivityMessageEvent) {
        // Both a back press in the fragment's title bar and a finished action close the screen.
        finish()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}

/** What a class detail fragment asks of its host. */
class ClassDetailActivityMessageEvent(val flag: FLAG) {
    enum class FLAG {
        BACK_PRESS, FINISH
    }
}

/** A class detail fragment re-reads its arguments (class_id, class) in update. */
interface ClassDetailCallBack {
    fun update()
}
