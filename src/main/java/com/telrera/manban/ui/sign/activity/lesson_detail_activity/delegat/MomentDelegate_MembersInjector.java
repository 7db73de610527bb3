/*
 * Holds providers for a Retrofit instance and an MSession for MomentDelegate. On injectMembers it
 * takes one value from each provider and writes it straight into the delegate's retrofit and
 * mSession fields, Retrofit first. The static inject methods let a component set either field on
 * its own without building an injector.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MomentDelegate_MembersInjector implements MembersInjector<MomentDelegate> {
    private final Provider<Retrofit> retrofitProvider;
    private final Provider<MSession> mSessionProvider;

    public MomentDelegate_MembersInjector(Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
        this.retrofitProvider = retrofitProvider;
        this.mSessionProvider = mSessionProvider;
    }

    public static MembersInjector<MomentDelegate> create(Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
        return new MomentDelegate_MembersInjector(retrofitProvider, mSessionProvider);
    }

    @Override
    public void injectMembers(MomentDelegate instance) {
        injectRetrofit(instance, retrofitProvider.get());
        injectMSession(instance, mSessionProvider.get());
    }

    public static void injectRetrofit(MomentDelegate instance, Retrofit retrofit) {
        instance.retrofit = retrofit;
    }

    public static void injectMSession(MomentDelegate instance, MSession mSession) {
        instance.mSession = mSession;
    }

}
