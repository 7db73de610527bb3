/*
 * Dagger members injector for LeadsFilterPopup. injectMembers asks the provider for a Retrofit on
 * each call and passes it to the static injectRetrofit, which assigns the popup's retrofit field.
 * injectRetrofit can also be called directly with a Retrofit already at hand.
 */
package com.telrera.manban.ui.student.popup;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LeadsFilterPopup_MembersInjector implements MembersInjector<LeadsFilterPopup> {
  private final Provider<Retrofit> retrofitProvider;

  public LeadsFilterPopup_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<LeadsFilterPopup> create(Provider<Retrofit> retrofitProvider) {
    return new LeadsFilterPopup_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(LeadsFilterPopup instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(LeadsFilterPopup instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
