package com.telrera.manban.app.push.jiguang;

import cn.jpush.android.service.JPushMessageReceiver;

import com.telrera.manban.app.MSession;

import javax.inject.Inject;

import retrofit2.Retrofit;

/**
 * The receiver JPush delivers its message callbacks to. All behavior is inherited; the session and
 * retrofit fields are the ones the component fills.
 */
public class MyJPushMessageService extends JPushMessageReceiver {
  @Inject
  MSession mSession;

  @Inject
  Retrofit retrofit;
}
