/*
 * Limits the class search popup to classes that the given streams can be transferred to. It does
 * this by replacing searchClasses with a call to classesSearchForTransfer, using the stream IDs
 * stored when the popup is built.
 */
package com.telrera.manban.ui.me.activity.sel_class_by_stu;

import android.app.Activity;

import com.telrera.manban.api.ClassesApi;
import com.telrera.manban.api.bean.MClasses;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.progress.AppComponentProvider;

import io.reactivex.Observable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The class search for a transfer: searches the classes the given streams can move to.
 */
public class StuSelectClassSearchForTransferPopup extends StuSelectClassSearchPopup {
    private final String streamIDs;

    public StuSelectClassSearchForTransferPopup(Activity context, String streamIDs, Function1<? super MClass, Unit> onPick) {
        super(context, onPick);
        this.streamIDs = streamIDs;
        AppComponentProvider.getAppComponent(context).inject(this);
    }

    @Override
    protected Observable<MClasses> searchClasses(ClassesApi classesApi, String kw) {
        // Each keyword search sends the same streamIDs, and the last argument is always null.
        return classesApi.classesSearchForTransfer(streamIDs, kw, null);
    }
}
