/*
 * Sets the mSession and retrofit fields of an existing MyJPushMessageService from two Dagger
 * providers. injectMembers asks each provider for a value at call time and passes it to a static
 * setter, and those setters can also be called directly with values already in hand.
 */
package com.telrera.manban.app.push.jiguang;

import com.telrera.manban.app.MSession;

import javax.inject.Provider;

import dagger.MembersInjector;

import retrofit2.Retrofit;

public final class MyJPushMessageService_MembersInjector implements MembersInjector<MyJPushMessageService> {
  private final Provider<MSession> mSessionProvider;

  private final Provider<Retrofit> retrofitProvider;

  public MyJPushMessageService_MembersInjector(
      Provider<MSession> mSessionProvider, Provider<Retrofit> retrofitProvider) {
    this.mSessionProvider = mSessionProvider;
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<MyJPushMessageService> create(
      Provider<MSession> mSessionProvider, Provider<Retrofit> retrofitProvider) {
    return new MyJPushMessageService_MembersInjector(mSessionProvider, retrofitProvider);
  }

  @Override
  public void injectMembers(MyJPushMessageService instance) {
    // Session is assigned before retrofit, and get() runs on every call, so whether instances
    // share one value depends on each provider's scope.
    injectMSession(instance, mSessionProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectMSession(MyJPushMessageService instance, MSession mSession) {
    instance.mSession = mSession;
  }

  public static void injectRetrofit(MyJPushMessageService instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
