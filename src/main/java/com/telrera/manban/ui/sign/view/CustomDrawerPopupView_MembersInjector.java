/*
 * Dagger member injector that fills the Retrofit and MSession fields of a CustomDrawerPopupView.
 * injectMembers takes a value from each provider on every call. The static inject methods write
 * the fields directly, which is why those fields are protected rather than private.
 */
package com.telrera.manban.ui.sign.view;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CustomDrawerPopupView_MembersInjector implements MembersInjector<CustomDrawerPopupView> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<MSession> mSessionProvider;

  public CustomDrawerPopupView_MembersInjector(Provider<Retrofit> retrofitProvider,
      Provider<MSession> mSessionProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mSessionProvider = mSessionProvider;
  }

  public static MembersInjector<CustomDrawerPopupView> create(Provider<Retrofit> retrofitProvider,
      Provider<MSession> mSessionProvider) {
    return new CustomDrawerPopupView_MembersInjector(retrofitProvider, mSessionProvider);
  }

  @Override
  public void injectMembers(CustomDrawerPopupView instance) {
    injectRetrofit(instance, retrofitProvider.get());
    injectMSession(instance, mSessionProvider.get());
  }

  /**
   * Writes the protected field directly, so this class must stay in the view's package.
   */
  public static void injectRetrofit(CustomDrawerPopupView instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  public static void injectMSession(CustomDrawerPopupView instance, MSession mSession) {
    instance.mSession = mSession;
  }
}
