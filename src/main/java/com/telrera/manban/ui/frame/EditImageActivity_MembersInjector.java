/*
 * Fills the two injected fields of the edit-image activity, a Retrofit and an MSession, from
 * providers given at construction. injectMembers asks each provider for a value on every call and
 * assigns it through the static inject methods. Those methods can also be called directly with
 * ready values.
 */
package com.telrera.manban.ui.frame;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class EditImageActivity_MembersInjector implements MembersInjector<EditImageActivity> {
    private final Provider<Retrofit> retrofitProvider;

    private final Provider<MSession> mSessionProvider;

    public EditImageActivity_MembersInjector(Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
        this.retrofitProvider = retrofitProvider;
        this.mSessionProvider = mSessionProvider;
    }

    public static MembersInjector<EditImageActivity> create(Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
        return new EditImageActivity_MembersInjector(retrofitProvider, mSessionProvider);
    }

    @Override
    public void injectMembers(EditImageActivity instance) {
        // Retrofit is set before the session. Whether each get() returns a shared or a fresh
        // instance depends on how the provider is bound.
        injectRetrofit(instance, retrofitProvider.get());
        injectMSession(instance, mSessionProvider.get());
    }

    public static void injectRetrofit(EditImageActivity instance, Retrofit retrofit) {
        instance.retrofit = retrofit;
    }

    public static void injectMSession(EditImageActivity instance, MSession mSession) {
        instance.mSession = mSession;
    }
}
