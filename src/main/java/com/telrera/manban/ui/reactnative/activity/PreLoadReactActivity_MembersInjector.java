/*
 * Dagger members injector that copies an MSession and a Retrofit from its providers into a
 * PreLoadReactActivity's protected fields. Its static setters are also called by the RNActivity
 * injector, so a change to the fields set here affects that injector too.
 */
package com.telrera.manban.ui.reactnative.activity;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PreLoadReactActivity_MembersInjector implements MembersInjector<PreLoadReactActivity> {
  private final Provider<MSession> mSessionProvider;

  private final Provider<Retrofit> retrofitProvider;

  public PreLoadReactActivity_MembersInjector(Provider<MSession> mSessionProvider, Provider<Retrofit> retrofitProvider) {
    this.mSessionProvider = mSessionProvider;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<PreLoadReactActivity> create(Provider<MSession> mSessionProvider, Provider<Retrofit> retrofitProvider) {
    return new PreLoadReactActivity_MembersInjector(mSessionProvider, retrofitProvider);
  }

  @Override
  public void injectMembers(PreLoadReactActivity instance) {
    // Each injection calls get() once per provider; whether that yields a shared instance or a new
    // one depends on the provider's binding.
    injectMSession(instance, mSessionProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
  }

  /**
   * The setter takes the base type, so it works on any subclass instance as well.
   */
  public static void injectMSession(PreLoadReactActivity instance, MSession mSession) {
    instance.mSession = mSession;
  }

  public static void injectRetrofit(PreLoadReactActivity instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
