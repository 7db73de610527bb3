/*
 * Holds providers for an MSession and a Retrofit instance for ShareLargeImgDelegate2. On
 * injectMembers it takes one value from each provider and assigns it directly to the delegate's
 * mSession and retrofit fields, session first. The static inject methods can also be called on
 * their own to set a single field without building an injector instance.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ShareLargeImgDelegate2_MembersInjector implements MembersInjector<ShareLargeImgDelegate2> {
    private final Provider<MSession> mSessionProvider;
    private final Provider<Retrofit> retrofitProvider;

    public ShareLargeImgDelegate2_MembersInjector(Provider<MSession> mSessionProvider, Provider<Retrofit> retrofitProvider) {
        this.mSessionProvider = mSessionProvider;
        this.retrofitProvider = retrofitProvider;
    }

    public static MembersInjector<ShareLargeImgDelegate2> create(Provider<MSession> mSessionProvider, Provider<Retrofit> retrofitProvider) {
        return new ShareLargeImgDelegate2_MembersInjector(mSessionProvider, retrofitProvider);
    }

    @Override
    public void injectMembers(ShareLargeImgDelegate2 instance) {
        injectMSession(instance, mSessionProvider.get());
        injectRetrofit(instance, retrofitProvider.get());
    }

    public static void injectMSession(ShareLargeImgDelegate2 instance, MSession mSession) {
        instance.mSession = mSession;
    }

    public static void injectRetrofit(ShareLargeImgDelegate2 instance, Retrofit retrofit) {
        instance.retrofit = retrofit;
    }

}
