/*
 * Declares the app's Dagger component, built from NetModule and scoped @Singleton. Through it the
 * listed activities, fragments, popups, adapters, React Native classes, push classes, the message
 * database and the application itself get their @Inject members filled. Each inject overload fills
 * what its parameter's type declares, and retrofit() exposes the Retrofit the graph supplies.
 * Singleton-scoped bindings are shared only among callers that use the same component instance.
 */
package com.telrera.manban.app;

import com.telrera.manban.app.net_module.NetModule;
import com.telrera.manban.app.oss.OssClientUtil;
import com.telrera.manban.app.push.MfrMessageActivity;
import com.telrera.manban.app.push.jiguang.MyReceiver;
import com.telrera.manban.app.room.msg.MsgDatabase;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.common.base.BaseActivity;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.common.base.BaseBackActivity2;
import com.telrera.manban.ui.common.base.BaseFragment;
import com.telrera.manban.ui.common.base.BaseSplashActivity;
import com.telrera.manban.ui.common.base.BaseV4Fragment;
import com.telrera.manban.ui.common.base.DialogFragmentBase;
import com.telrera.manban.ui.common.base.SwipeBackFragmentActivity;
import com.telrera.manban.ui.common.dialog.BaseCenterPopupView;
import com.telrera.manban.ui.common.dialog.BaseFullScreenPopupView;
import com.telrera.manban.ui.common.dialog.BottomPopupView;
import com.telrera.manban.ui.common.image_displayer.CustomPictureSelectorPreviewFragment;
import com.telrera.manban.ui.common.image_displayer.PicturePreviewActivity;
import com.telrera.manban.ui.frame.EditImageActivity;
import com.telrera.manban.ui.mclass.popup.SearchPopup;
import com.telrera.manban.ui.me.activity.LoginActivity;
import com.telrera.manban.ui.me.activity.popup.SearchPopupByCardType;
import com.telrera.manban.ui.me.activity.sel_class_by_stu.StuSelectClassSearchForTransferPopup;
import com.telrera.manban.ui.me.activity.sel_class_by_stu.StuSelectClassSearchPopup;
import com.telrera.manban.ui.reactnative.activity.PreLoadReactActivity;
import com.telrera.manban.ui.reactnative.activity.RNActivity;
import com.telrera.manban.ui.reactnative.modules.BaseRnModule;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.MomentDelegate;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.ShareLargeImgDelegate2;
import com.telrera.manban.ui.sign.adapter.StudentSignAdapter;
import com.telrera.manban.ui.sign.view.CustomDrawerPopupView;
import com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup.SearchPopupSelStu;
import com.telrera.manban.ui.student.activity.sundry.popup.SearchPopupBySundry;
import com.telrera.manban.ui.student.popup.LeadsFilterPopup;
import com.telrera.manban.ui.student.popup.SearchPopupByStudent;
import com.telrera.manban.ui.workbench.popup.SearchPopupByAssignment;
import com.telrera.manban.ui.workbench.popup.SearchPopupByLeads;

import dagger.Component;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

@Component(modules = {NetModule.class})
@Singleton
public interface AppComponent {
  // Each inject method performs members injection: Dagger sets the non-private @Inject fields and
  // calls the @Inject methods of the instance passed in, and leaves an instance with none of them
  // unchanged.
  void inject(MbApplication mbApplication);
  // Only some parameters carry @NotNull. Keep the annotation where it is when editing these overloads.
  void inject(@NotNull OssClientUtil ossClientUtil);
  void inject(MfrMessageActivity mfrMessageActivity);
  // These objects are created outside Dagger, so injection happens only when inject is called on
  // an existing instance; any @Inject field read before that call is still null.
  void inject(MyReceiver myReceiver);
  void inject(MsgDatabase msgDatabase);
  void inject(MainActivity mainActivity);
  // Overloads are chosen by the argument's compile-time type, so an unlisted subclass calling
  // inject(this) lands on this base-class overload and receives only the @Inject members of
  // BaseActivity and its supertypes.
  void inject(BaseActivity baseActivity);
  void inject(BaseBackActivity2 baseBackActivity2);
  void inject(BaseBackActivity baseBackActivity);
  void inject(BaseFragment baseFragment);
  void inject(BaseSplashActivity baseSplashActivity);
  void inject(BaseV4Fragment baseV4Fragment);
  void inject(DialogFragmentBase dialogFragmentBase);
  void inject(SwipeBackFragmentActivity swipeBackFragmentActivity);
  void inject(@NotNull BaseCenterPopupView baseCenterPopupView);
  void inject(@NotNull BaseFullScreenPopupView baseFullScreenPopupView);
  void inject(@NotNull BottomPopupView bottomPopupView);
  void inject(CustomPictureSelectorPreviewFragment customPictureSelectorPreviewFragment);
  void inject(PicturePreviewActivity picturePreviewActivity);
  void inject(EditImageActivity editImageActivity);
  // A class that needs injection but is neither listed nor a subtype of a listed type has no
  // matching overload, so inject(this) won't compile until a method is added here.
  void inject(SearchPopup searchPopup);
  void inject(LoginActivity loginActivity);
  void inject(SearchPopupByCardType searchPopupByCardType);
  void inject(StuSelectClassSearchForTransferPopup stuSelectClassSearchForTransferPopup);
  void inject(StuSelectClassSearchPopup stuSelectClassSearchPopup);
  void inject(PreLoadReactActivity preLoadReactActivity);
  void inject(RNActivity rNActivity);
  void inject(BaseRnModule baseRnModule);
  void inject(MomentDelegate momentDelegate);
  void inject(ShareLargeImgDelegate2 shareLargeImgDelegate2);
  void inject(StudentSignAdapter studentSignAdapter);
  void inject(CustomDrawerPopupView customDrawerPopupView);
  void inject(SearchPopupSelStu searchPopupSelStu);
  void inject(SearchPopupBySundry searchPopupBySundry);
  void inject(LeadsFilterPopup leadsFilterPopup);
  void inject(SearchPopupByStudent searchPopupByStudent);
  void inject(SearchPopupByAssignment searchPopupByAssignment);
  void inject(SearchPopupByLeads searchPopupByLeads);
  /** The Retrofit the injections hand out, for ApiClient. */
  retrofit2.Retrofit retrofit();
}
