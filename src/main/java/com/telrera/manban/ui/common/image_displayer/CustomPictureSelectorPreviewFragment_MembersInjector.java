/*
 * Dagger members injector for the preview fragment: it holds providers for Retrofit and MSession
 * and assigns a value from each to the fragment's fields. Because it writes the fields directly,
 * they cannot be private. The static helpers let a component inject one field at a time.
 */
package com.telrera.manban.ui.common.image_displayer;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CustomPictureSelectorPreviewFragment_MembersInjector implements MembersInjector<CustomPictureSelectorPreviewFragment> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<MSession> mSessionProvider;

  public CustomPictureSelectorPreviewFragment_MembersInjector(Provider<Retrofit> retrofitProvider,
      Provider<MSession> mSessionProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
  }

  public static MembersInjector<CustomPictureSelectorPreviewFragment> create(
      Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
    return new CustomPictureSelectorPreviewFragment_MembersInjector(retrofitProvider, mSessionProvider);}

  @Override
  public void injectMembers(CustomPictureSelectorPreviewFragment instance) {
    // Each call asks the providers again, so each injected fragment gets whatever instance the
    // provider's scope supplies.
    injectRetrofit(instance, retrofitProvider.get());
    injectMSession(instance, mSessionProvider.get());
  }

  public static void injectRetrofit(CustomPictureSelectorPreviewFragment instance,
      Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectMSession(CustomPictureSelectorPreviewFragment instance,
      MSession mSession) {
    instance.mSession = mSession;
  }
}
