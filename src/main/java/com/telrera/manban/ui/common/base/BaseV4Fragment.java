/*
 * Gives androidx fragments a shared setup. onAttach injects the session and Retrofit and reads
 * orgId; onCreateView inflates layoutId() and binds the optional views; onViewCreated hooks up the
 * refresh layout and then runs initDefCallOrder(view). View bindings are released in
 * onDestroyView, so the fragment can get a new view and bind again, while subscriptions added
 * through addDisposable live until onDestroy.
 */
package com.telrera.manban.ui.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrera.manban.R;
import com.telrera.manban.app.MSession;
import com.telrera.manban.app.MbApplication;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import retrofit2.Retrofit;

/**
 * Base for androidx fragments with an optional title, progress root and pull-to-refresh layout.
 * Once the view exists it runs initDefCallOrder(view): arguments, title, other views, local data,
 * then the network fetch. The refresh layout, when present, reports to onRefresh().
 */
public abstract class BaseV4Fragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @Inject
    protected MSession mSession;
    @Inject
    protected Retrofit retrofit;
    /**
     * Copied from mSession on each attach, so a later change of the current org is not seen until
     * the fragment attaches again.
     */
    protected int      orgId;

    @BindView(R.id.tv_title)       @Nullable protected TextView           tvTitle;
    @BindView(R.id.progress_root)  @Nullable protected ViewGroup          progressRoot;
    @BindView(R.id.refresh_layout) @Nullable protected SwipeRefreshLayout refreshLayout;
    @BindView(R.id.iv_left)        @Nullable protected ImageView          ivLeft;
    @BindView(R.id.iv_right)       @Nullable protected ImageView          ivRight;

    /**
     * Created by the first addDisposable call, so it stays null for a fragment that never adds
     * one.
     */
    protected CompositeDisposable compositeDisposable = null;
    private   Unbinder            unbinder;

    protected abstract int layoutId();

    /** Reads what the host passed (arguments, constructor values). */
    protected abstract void getDataFromLastContext();

    protected abstract void getDataFromNet();

    protected abstract void initData();

    protected void initOtherView(View view) {
    }

    protected void initTitleGroup() {
    }

    /**
     * Arguments are read before the title and views need them, and the network fetch starts last,
     * after local data is set up.
     */
    protected void initDefCallOrder(View rootView) {
        getDataFromLastContext();
        initTitleGroup();
        initOtherView(rootView);
        initData();
        getDataFromNet();
    }

    protected void addDisposable(Disposable disposable) {
        // A null or already disposed Disposable is dropped without creating the composite.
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
        ((MbApplication) context.getApplicationContext()).component().inject(this);
        // mSession is set only by the injection on the line above, so this read must come after
        // it.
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
        // The listener is set before initDefCallOrder, so a subclass that sets its own listener in
        // initOtherView replaces this one.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
        }
        initDefCallOrder(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Set to null so that a later onDestroyView does not unbind twice, which the binding
            // rejects with IllegalStateException.
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An empty or never-used composite is left undisposed here.
        if (compositeDisposable != null && compositeDisposable.size() > 0 && !compositeDisposable.isDisposed()) compositeDisposable.dispose();
    }
}
