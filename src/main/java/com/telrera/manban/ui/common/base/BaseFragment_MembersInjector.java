/*
 * Fills BaseFragment's injected fields from two providers. injectMembers takes a Retrofit and then
 * an MSession and writes each one directly into the fragment's protected fields.
 * BaseFragment.onAttach reads mSession right after component().inject(this), so the session has to
 * be set by then.
 */
package com.telrera.manban.ui.common.base;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<MSession> mSessionProvider;

  public BaseFragment_MembersInjector(
      Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
    return new BaseFragment_MembersInjector(retrofitProvider, mSessionProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // Each call asks its provider again; whether the same instance comes back depends on that
    // provider.
    injectRetrofit(instance, retrofitProvider.get());
    injectMSession(instance, mSessionProvider.get());
  }

  public static void injectRetrofit(BaseFragment instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectMSession(BaseFragment instance, MSession mSession) {
    instance.mSession = mSession;
  }
}
