/*
 * Dagger member injector that puts a HostSelectionInterceptor into AboutActivity's protected
 * field. create wraps a provider, and injectMembers pulls an instance from it and passes it to the
 * static setter, which can also be called directly with any instance.
 */
package com.telrera.manban.ui.me.activity;

import com.telrera.manban.app.okhttp_interceptor.HostSelectionInterceptor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutActivity_MembersInjector implements MembersInjector<AboutActivity> {
  private final Provider<HostSelectionInterceptor> hostSelInterceptorProvider;

  public AboutActivity_MembersInjector(
      Provider<HostSelectionInterceptor> hostSelInterceptorProvider) {
    this.hostSelInterceptorProvider = hostSelInterceptorProvider;
  }

  public static MembersInjector<AboutActivity> create(
      Provider<HostSelectionInterceptor> hostSelInterceptorProvider) {
    return new AboutActivity_MembersInjector(hostSelInterceptorProvider);
  }

  @Override
  public void injectMembers(AboutActivity instance) {
    // get() runs on every injection, so whether activities share one interceptor depends on how
    // the provider is scoped.
    injectHostSelInterceptor(instance, hostSelInterceptorProvider.get());
  }

  public static void injectHostSelInterceptor(AboutActivity instance,
      HostSelectionInterceptor hostSelInterceptor) {
    instance.hostSelInterceptor = hostSelInterceptor;
  }
}
