/*
 * Dagger members injector that fills DialogFragmentBase's retrofit and mSession fields from their
 * providers. injectMembers asks each provider for a value on every call, Retrofit first and then
 * the session. The static inject methods set one field directly, and create builds an injector
 * over the two providers.
 */
package com.telrera.manban.ui.common.base;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DialogFragmentBase_MembersInjector implements MembersInjector<DialogFragmentBase> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<MSession> mSessionProvider;

  public DialogFragmentBase_MembersInjector(
      Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
  }

  public static MembersInjector<DialogFragmentBase> create(
      Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
    return new DialogFragmentBase_MembersInjector(retrofitProvider, mSessionProvider);
  }

  @Override
  public void injectMembers(DialogFragmentBase instance) {
    // Fields are assigned on an existing instance, so nothing is injected through a constructor.
    injectRetrofit(instance, retrofitProvider.get());
    injectMSession(instance, mSessionProvider.get());
  }

  public static void injectRetrofit(DialogFragmentBase instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectMSession(DialogFragmentBase instance, MSession mSession) {
    instance.mSession = mSession;
  }
}
