/*
 * Shows fragments in one container, keyed by tags from a FragmentProvider so a fragment at a
 * position is found again instead of built anew. Each show call looks the fragment up by tag, asks
 * the provider to create it when absent, and adds it under that tag. It then shows it in its own
 * committed transaction and records the tag as current. Showing does not hide other fragments;
 * hideAllFragments and removeAllFragmentsExceptCurrent walk positions 0 to getFragmentCount() - 1
 * and act on whichever fragments their tags find.
 */
package com.telrera.manban.ext.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.orhanobut.logger.Logger;

import java.util.Date;
import java.util.List;

/**
 * Fragment 用 Tag 做 id 防止多次 new 创建 Fragment
 * <p>
 * 支持 Activity 对应为 Fragment 的一个 container
 * 可代替 getSupportFragmentManager().beginTransaction().replace(R.id.content, mFragment).commit(); 的操作
 */
public class FragmentSwitcher {

    /**
     * Sits between the provider's suffix and the position, so suffix "main" and position 2 give
     * "mainFragmentHelperV4_2".
     */
    private static final String fragmentTagPrefix = "FragmentHelperV4_";

    private final FragmentManager fragmentManager;
    private final FragmentProvider provider;
    /**
     * Null until a show call runs; removeAllFragmentsExceptCurrent does nothing while it is null.
     */
    private String currentTag = null;
    /**
     * Set only by showFragment; showFragmentForActivity updates currentTag but leaves this as it
     * was.
     */
    private Integer currentPosition = null;


    /**
     * 构造
     *
     * @param fm             Fragment Manager
     * @param fragmentProver Fragment 提供者
     */
    public FragmentSwitcher(FragmentManager fm, FragmentProvider fragmentProver) {
        this.fragmentManager = fm;
        this.provider = fragmentProver;
    }

    public void hideFragment(Fragment fragment) {
        // An already hidden fragment is skipped, so no empty transaction is committed for it.
        if (fragment.isHidden()) {
            return;
        }
        fragmentManager.beginTransaction().hide(fragment).commit();
        fragment.setUserVisibleHint(false);
    }

    public Fragment getFragmentByPosition(int position) {
        String mfragmentTags;
        mfragmentTags = provider.getFragmentTags(position);
        return fragmentManager.findFragmentByTag(mfragmentTags);
    }

    public List<Fragment> getFragments() {
        return fragmentManager.getFragments();
    }

    public Fragment getCurrentFragment() {
        return fragmentManager.findFragmentByTag(currentTag);
    }

    public Fragment getOrCreateFragment(int position) {
        Fragment fragment = getFragmentByPosition(position);
        // A newly created fragment is not added here; it gets its tag only when a show method adds
        // it.
        return fragment != null ? fragment : provider.createFragmentOfPosition(position);
    }

    /**
     * <pre>
     * 显示Fragment，如果要显示的Fragment没有被创建，则自动创建。
     * 注意该方法中使用Fragment类型创建Fragment，因而需保证所有的Fragment都能实例化并且被容器缓存。
     * </pre>
     *
     * @param position Fragment位置
     * @return 新创建或跳转到的Fragment
     */
    public Fragment showFragment(int position) {
        Fragment fragment = getOrCreateFragment(position);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The tag is recorded before commit, so getCurrentFragment returns null until the fragment
        // is actually added under it.
        currentTag = provider.getFragmentTags(position);
        currentPosition = position;
        if (!fragment.isAdded()) {
            // 带 Tag 添加，之后按 Tag 查找
            fragmentTransaction.add(provider.getContainerId(), fragment, currentTag);
        }
        // show is called even for a freshly added fragment, which also undoes an earlier hide of a
        // reused one.
        fragmentTransaction.show(fragment).commit();
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    /**
     * Activity 容器对应一个 Fragment, 代替  getSupportFragmentManager().beginTransaction().replace(R.id.content, mFragment).commit();
     *
     * @param position 位置(保证所有Fragment都有对应创建方法)
     * @param activity 是 Fragment 所对应的 Activity
     */
    public void showFragmentForActivity(int position, Activity activity) {
        Fragment fragment = getFragmentForActivity(position, activity);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        currentTag = provider.getFragmentTags(position);
        if (!fragment.isAdded()) {
            // 带 Tag 添加，之后按 Tag 查找
            fragmentTransaction.add(provider.getContainerId(), fragment, currentTag);
        }
        fragmentTransaction.show(fragment).commit();
        fragment.setUserVisibleHint(true);
    }

    public Fragment getFragmentForActivity(int position, Activity activity) {
        Fragment fragment = getFragmentByPosition(position);
        // A fragment found by tag is reused only when getActivity() equals the given activity; otherwise a
        // new one is created and added under the same tag.
        if (fragment != null) {
            // Reuse needs the found fragment's activity to equal the given one; otherwise a new
            // fragment is created under the same tag.
            if (fragment.getActivity().equals(activity)) {
                return fragment;
            }
        }
        return provider.createFragmentOfPosition(position);

    }

    /**
     * 隐藏所有显示的Fragment
     */
    public void hideAllFragments() {
        // getFragmentCount is called on every pass, and positions with no fragment under their tag
        // are skipped.
        for (int i = 0; i < provider.getFragmentCount(); i++) {
            Fragment fragment = getFragmentByPosition(i);
            if (fragment != null) {
                hideFragment(fragment);
            }
        }
    }


    /**
     * 删除当前Fragment以外的所有Fragment
     */
    public void removeAllFragmentsExceptCurrent() {
        if (currentTag == null) {
            Logger.e("removeAllFragment and mCurrentFragmentTag null");
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (int i = 0; i < provider.getFragmentCount(); i++) {
            Fragment fragment = getFragmentByPosition(i);
            // Every fragment whose tag differs from currentTag is removed, all in one transaction
            // committed once afterwards.
            if (fragment != null && !currentTag.equals(fragment.getTag())) {
                fragmentTransaction.remove(fragment);

            }
        }
        fragmentTransaction.commit();

    }


    public static abstract class FragmentProvider {

        /**
         * Holds the provider's creation time in milliseconds as a string.
         */
        private final String FLAG = String.valueOf(new Date().getTime());

        /**
         * 根据位置创建不同的Fragment
         */
        public abstract Fragment createFragmentOfPosition(int position);

        public abstract int getFragmentCount();

        /**
         * 返回 Fragment的Tag
         */
        protected String getFragmentTags(int position) {
            // The suffix keeps tags from different providers sharing one FragmentManager apart.
            return getTagSuffix() + fragmentTagPrefix + position;
        }

        /**
         * Tag 后缀
         */
        public abstract String getTagSuffix();

        /**
         * @return Fragment 容器的 id!!!!!!!!!!!!!
         */
        public abstract int getContainerId();
    }


}
