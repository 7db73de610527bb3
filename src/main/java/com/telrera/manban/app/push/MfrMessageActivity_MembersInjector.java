/*
 * Dagger members injector for MfrMessageActivity. Each injectMembers call takes one Retrofit and
 * one MSession from its providers and writes them into the activity's protected fields. The static
 * inject methods each set a single field.
 */
package com.telrera.manban.app.push;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MfrMessageActivity_MembersInjector implements MembersInjector<MfrMessageActivity> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<MSession> mSessionProvider;

  public MfrMessageActivity_MembersInjector(Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
  }

  public static MembersInjector<MfrMessageActivity> create(Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
    return new MfrMessageActivity_MembersInjector(retrofitProvider, mSessionProvider);
  }

  @Override
  public void injectMembers(MfrMessageActivity instance) {
    // Retrofit is set before the session. Each call fetches from the providers again, so the
    // providers' scoping decides whether instances repeat.
    injectRetrofit(instance, retrofitProvider.get());
    injectMSession(instance, mSessionProvider.get());
  }

  public static void injectRetrofit(MfrMessageActivity instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectMSession(MfrMessageActivity instance, MSession mSession) {
    instance.mSession = mSession;
  }
}
