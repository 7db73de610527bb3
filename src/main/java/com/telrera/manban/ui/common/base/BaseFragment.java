package com.telrera.manban.ui.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrera.manban.app.MSession;
import com.telrera.manban.app.MbApplication;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import retrofit2.Retrofit;

/**
 * Base for the main tabs' fragments. It injects the session and Retrofit when attached, inflates
 * layoutId() and binds its views, then runs initData() and initView() once the view exists.
 * Subclasses load in onResume while isFirstResume is set, and reload through getDataFromNet().
 */
public abstract class BaseFragment extends Fragment {

    @Inject
    protected MSession  mSession;
    @Inject
    protected Retrofit  retrofit;
    protected Context   context;
    protected int       orgId;
    /** True until a subclass's first onResume has loaded its data. */
    protected boolean   isFirstResume = true;

    protected CompositeDisposable compositeDisposable = null;
    private   Unbinder            unbinder;

    protected abstract int layoutId();

    /** Local data and API objects; runs before initView and before any request. */
    protected abstract void initData();

    protected void initView() {
    }

    protected void getDataFromNet() {
    }

    /** Called by the host when the parent screen resumes. */
    public void fatherGroupOnResume() {
    }

    protected void addDisposable(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();
            }
            compositeDisposable.add(disposable);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        ((MbApplication) context.getApplicationContext()).component().inject(this);
        orgId = mSession.getCurrentOrgId();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null && compositeDisposable.size() > 0 && !compositeDisposable.isDisposed()) compositeDisposable.dispose();
    }
}
