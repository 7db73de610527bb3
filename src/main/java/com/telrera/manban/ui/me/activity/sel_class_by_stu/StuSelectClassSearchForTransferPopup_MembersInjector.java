/*
 * Injects a Retrofit and an MSession into a StuSelectClassSearchForTransferPopup. Each comes from
 * its own Provider, read once per injectMembers call. The static injectors assign the popup's
 * fields directly, so those fields cannot be private.
 */
package com.telrera.manban.ui.me.activity.sel_class_by_stu;

import com.telrera.manban.app.MSession;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class StuSelectClassSearchForTransferPopup_MembersInjector implements MembersInjector<StuSelectClassSearchForTransferPopup> {
    private final Provider<Retrofit> retrofitProvider;
    private final Provider<MSession> mSessionProvider;

    public StuSelectClassSearchForTransferPopup_MembersInjector(Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
        this.retrofitProvider = retrofitProvider;
        this.mSessionProvider = mSessionProvider;
    }

    /**
     * Same as calling the constructor; it exists so the injector can be built from a static call.
     */
    public static MembersInjector<StuSelectClassSearchForTransferPopup> create(Provider<Retrofit> retrofitProvider, Provider<MSession> mSessionProvider) {
        return new StuSelectClassSearchForTransferPopup_MembersInjector(retrofitProvider, mSessionProvider);
    }

    public static void injectRetrofit(StuSelectClassSearchForTransferPopup instance, Retrofit retrofit) {
        instance.retrofit = retrofit;
    }

    public static void injectMSession(StuSelectClassSearchForTransferPopup instance, MSession mSession) {
        instance.mSession = mSession;
    }

    @Override
    public void injectMembers(StuSelectClassSearchForTransferPopup instance) {
        // Retrofit is set before MSession; each provider's get() runs once for each injected
        // instance.
        injectRetrofit(instance, retrofitProvider.get());
        injectMSession(instance, mSessionProvider.get());
    }
}
