// Stand-in for Umeng U-Verify (com.umeng.umsdk:uverify), which no registry here serves: only the members this
// app calls.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
  void onTokenSuccess(String ret);

  void onTokenFailed(String ret);
}
