/*
 * Builds one dependency graph from a single NetModule and uses it to fill networking and session
 * fields on the application, activities, fragments, popups, delegates, a receiver and other
 * objects. The Builder accepts a non-null NetModule, and the private constructor runs initialize
 * once. initialize wraps every NetModule factory in DoubleCheck, so each provider creates its
 * object on the first get() and hands back that same object afterwards. The OkHttpClient provider
 * takes the auth, timeout and host-selection interceptor providers, and the Retrofit provider
 * takes the client provider, so the first Retrofit request builds that whole chain. Each public
 * inject overload forwards to a private helper that passes provider values to the target's
 * MembersInjector, except three overloads whose bodies are empty.
 */
package com.telrera.manban.app;

import com.telrera.manban.app.net_module.NetModule;
import com.telrera.manban.app.net_module.NetModule_ProvideAuthInterceptor2Factory;
import com.telrera.manban.app.net_module.NetModule_ProvideHostSelInterceptorFactory;
import com.telrera.manban.app.net_module.NetModule_ProvideMSessionFactory;
import com.telrera.manban.app.net_module.NetModule_ProvideOkHttpClientFactory;
import com.telrera.manban.app.net_module.NetModule_ProvideRetrofitFactory;
import com.telrera.manban.app.net_module.NetModule_ProvideTimeoutInterceptorFactory;
import com.telrera.manban.app.okhttp_interceptor.AuthInterceptor2;
import com.telrera.manban.app.okhttp_interceptor.HostSelectionInterceptor;
import com.telrera.manban.app.okhttp_interceptor.TimeoutInterceptor;
import com.telrera.manban.app.oss.OssClientUtil;
import com.telrera.manban.app.oss.OssClientUtil_MembersInjector;
import com.telrera.manban.app.push.MfrMessageActivity;
import com.telrera.manban.app.push.MfrMessageActivity_MembersInjector;
import com.telrera.manban.app.push.jiguang.MyReceiver;
import com.telrera.manban.app.push.jiguang.MyReceiver_MembersInjector;
import com.telrera.manban.app.room.msg.MsgDatabase;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.MainActivity_MembersInjector;
import com.telrera.manban.ui.common.base.BaseActivity;
import com.telrera.manban.ui.common.base.BaseActivity_MembersInjector;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.common.base.BaseBackActivity2;
import com.telrera.manban.ui.common.base.BaseBackActivity2_MembersInjector;
import com.telrera.manban.ui.common.base.BaseBackActivity_MembersInjector;
import com.telrera.manban.ui.common.base.BaseFragment;
import com.telrera.manban.ui.common.base.BaseFragment_MembersInjector;
import com.telrera.manban.ui.common.base.BaseSplashActivity;
import com.telrera.manban.ui.common.base.BaseSplashActivity_MembersInjector;
import com.telrera.manban.ui.common.base.BaseV4Fragment;
import com.telrera.manban.ui.common.base.BaseV4Fragment_MembersInjector;
import com.telrera.manban.ui.common.base.DialogFragmentBase;
import com.telrera.manban.ui.common.base.DialogFragmentBase_MembersInjector;
import com.telrera.manban.ui.common.base.SwipeBackFragmentActivity;
import com.telrera.manban.ui.common.base.SwipeBackFragmentActivity_MembersInjector;
import com.telrera.manban.ui.common.dialog.BaseCenterPopupView;
import com.telrera.manban.ui.common.dialog.BaseCenterPopupView_MembersInjector;
import com.telrera.manban.ui.common.dialog.BaseFullScreenPopupView;
import com.telrera.manban.ui.common.dialog.BaseFullScreenPopupView_MembersInjector;
import com.telrera.manban.ui.common.dialog.BottomPopupView;
import com.telrera.manban.ui.common.dialog.BottomPopupView_MembersInjector;
import com.telrera.manban.ui.common.image_displayer.CustomPictureSelectorPreviewFragment;
import com.telrera.manban.ui.common.image_displayer.CustomPictureSelectorPreviewFragment_MembersInjector;
import com.telrera.manban.ui.common.image_displayer.PicturePreviewActivity;
import com.telrera.manban.ui.frame.EditImageActivity;
import com.telrera.manban.ui.frame.EditImageActivity_MembersInjector;
import com.telrera.manban.ui.mclass.popup.SearchPopup;
import com.telrera.manban.ui.mclass.popup.SearchPopup_MembersInjector;
import com.telrera.manban.ui.me.activity.LoginActivity;
import com.telrera.manban.ui.me.activity.LoginActivity_MembersInjector;
import com.telrera.manban.ui.me.activity.popup.SearchPopupByCardType;
import com.telrera.manban.ui.me.activity.popup.SearchPopupByCardType_MembersInjector;
import com.telrera.manban.ui.me.activity.sel_class_by_stu.StuSelectClassSearchForTransferPopup;
import com.telrera.manban.ui.me.activity.sel_class_by_stu.StuSelectClassSearchForTransferPopup_MembersInjector;
import com.telrera.manban.ui.me.activity.sel_class_by_stu.StuSelectClassSearchPopup;
import com.telrera.manban.ui.me.activity.sel_class_by_stu.StuSelectClassSearchPopup_MembersInjector;
import com.telrera.manban.ui.reactnative.activity.PreLoadReactActivity;
import com.telrera.manban.ui.reactnative.activity.PreLoadReactActivity_MembersInjector;
import com.telrera.manban.ui.reactnative.activity.RNActivity;
import com.telrera.manban.ui.reactnative.activity.RNActivity_MembersInjector;
import com.telrera.manban.ui.reactnative.modules.BaseRnModule;
import com.telrera.manban.ui.reactnative.modules.BaseRnModule_MembersInjector;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.MomentDelegate;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.MomentDelegate_MembersInjector;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.ShareLargeImgDelegate2;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.ShareLargeImgDelegate2_MembersInjector;
import com.telrera.manban.ui.sign.adapter.StudentSignAdapter;
import com.telrera.manban.ui.sign.view.CustomDrawerPopupView;
import com.telrera.manban.ui.sign.view.CustomDrawerPopupView_MembersInjector;
import com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup.SearchPopupSelStu;
import com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup.SearchPopupSelStu_MembersInjector;
import com.telrera.manban.ui.student.activity.sundry.popup.SearchPopupBySundry;
import com.telrera.manban.ui.student.activity.sundry.popup.SearchPopupBySundry_MembersInjector;
import com.telrera.manban.ui.student.popup.LeadsFilterPopup;
import com.telrera.manban.ui.student.popup.LeadsFilterPopup_MembersInjector;
import com.telrera.manban.ui.student.popup.SearchPopupByStudent;
import com.telrera.manban.ui.student.popup.SearchPopupByStudent_MembersInjector;
import com.telrera.manban.ui.workbench.popup.SearchPopupByAssignment;
import com.telrera.manban.ui.workbench.popup.SearchPopupByAssignment_MembersInjector;
import com.telrera.manban.ui.workbench.popup.SearchPopupByLeads;
import com.telrera.manban.ui.workbench.popup.SearchPopupByLeads_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Cached client provider, created in initialize from the three interceptor providers; the client
   * itself is built only when Retrofit is first requested.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Cached Retrofit provider built over the client provider; almost every inject helper reads it,
   * so the first such injection pays for building the interceptors, client and Retrofit.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * One host-selection interceptor per component; it is handed to the client factory and is also
   * injected into SwipeBackFragmentActivity, LoginActivity, RNActivity, MainActivity and
   * OssClientUtil, so they receive the same instance the client factory got.
   */
  private Provider<HostSelectionInterceptor> provideHostSelInterceptorProvider;

  /**
   * One MSession per component; the application and every target that receives a session get this
   * same object, so changes made through one holder are seen by the others.
   */
  private Provider<MSession> provideMSessionProvider;

  /**
   * Read only by the client factory in initialize; no inject helper hands it out directly.
   */
  private Provider<AuthInterceptor2> provideAuthInterceptor2Provider;

  /**
   * Like the auth interceptor provider, used only as an input to the client factory and never
   * injected on its own.
   */
  private Provider<TimeoutInterceptor> provideTimeoutInterceptorProvider;

  /**
   * Reached only through Builder.build, which has already rejected a missing NetModule, so
   * initialize always receives a non-null module.
   */
  private DaggerAppComponent(NetModule netModuleParam) {
    initialize(netModuleParam);
  }

  /**
   * Entry point: callers must set netModule on the returned Builder before build, or build throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns the providers in order of dependency; nothing is created here, only factories and
   * their DoubleCheck wrappers, so building the component stays cheap until the first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final NetModule netModuleParam) {
    // DoubleCheck holds the first MSession and returns it on later calls, which is what lets all
    // injected targets share one session.
    this.provideMSessionProvider = DoubleCheck.provider(NetModule_ProvideMSessionFactory.create(netModuleParam));
    this.provideAuthInterceptor2Provider =
        DoubleCheck.provider(NetModule_ProvideAuthInterceptor2Factory.create(netModuleParam));
    this.provideTimeoutInterceptorProvider =
        DoubleCheck.provider(NetModule_ProvideTimeoutInterceptorFactory.create(netModuleParam));
    this.provideHostSelInterceptorProvider =
        DoubleCheck.provider(NetModule_ProvideHostSelInterceptorFactory.create(netModuleParam));
    // The three interceptor fields must already be set at this point, because create reads their
    // current values; if this assignment moved above them, the client factory would receive null
    // providers.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(NetModule_ProvideOkHttpClientFactory.create(
            netModuleParam,
            provideAuthInterceptor2Provider,
            provideTimeoutInterceptorProvider,
            provideHostSelInterceptorProvider));
    // Likewise depends on provideOkHttpClientProvider being assigned just above; moving this
    // earlier would pass a null client provider into the Retrofit factory.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            NetModule_ProvideRetrofitFactory.create(
                netModuleParam, provideOkHttpClientProvider));
  }

  /**
   * The first call builds the interceptors, client and Retrofit through the chained providers;
   * later calls return the cached instance.
   */
  @Override
  public Retrofit retrofit() {
    return provideRetrofitProvider.get();
  }

  /**
   * Overloads are chosen by the compile-time type of the argument, so a LoginActivity passed
   * through a BaseActivity-typed variable lands in inject(BaseActivity) and does not receive the
   * host-selection interceptor.
   */
  @Override
  public void inject(final MbApplication mbApplication) {
    injectMbApplication(mbApplication);
  }

  /**
   * Covers only fields declared on BaseActivity; subclasses needing more fields have their own
   * overloads, such as LoginActivity.
   */
  @Override
  public void inject(final BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  @Override
  public void inject(final BaseFragment baseFragment) {
    injectBaseFragment(baseFragment);
  }

  @Override
  public void inject(final BaseBackActivity baseBackActivity) {
    injectBaseBackActivity(baseBackActivity);
  }

  @Override
  public void inject(final DialogFragmentBase dialogFragmentBase) {
    injectDialogFragmentBase(dialogFragmentBase);
  }

  @Override
  public void inject(final SearchPopup searchPopup) {
    injectSearchPopup(searchPopup);
  }

  @Override
  public void inject(final SearchPopupByStudent searchPopupByStudent) {
    injectSearchPopupByStudent(searchPopupByStudent);
  }

  @Override
  public void inject(final SearchPopupByCardType searchPopupByCardType) {
    injectSearchPopupByCardType(searchPopupByCardType);
  }

  @Override
  public void inject(final SearchPopupBySundry searchPopupBySundry) {
    injectSearchPopupBySundry(searchPopupBySundry);
  }

  @Override
  public void inject(final SearchPopupByAssignment searchPopupByAssignment) {
    injectSearchPopupByAssignment(searchPopupByAssignment);
  }

  @Override
  public void inject(final SearchPopupByLeads searchPopupByLeads) {
    injectSearchPopupByLeads(searchPopupByLeads);
  }

  @Override
  public void inject(final CustomDrawerPopupView customDrawerPopupView) {
    injectCustomDrawerPopupView(customDrawerPopupView);
  }

  @Override
  public void inject(final BaseV4Fragment baseV4Fragment) {
    injectBaseV4Fragment(baseV4Fragment);
  }

  @Override
  public void inject(final BaseBackActivity2 baseBackActivity2) {
    injectBaseBackActivity2(baseBackActivity2);
  }

  @Override
  public void inject(final SwipeBackFragmentActivity swipeBackFragmentActivity) {
    injectSwipeBackFragmentActivity(swipeBackFragmentActivity);
  }

  @Override
  public void inject(final LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(final RNActivity rnActivity) {
    injectRNActivity(rnActivity);
  }

  @Override
  public void inject(final MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  /**
   * Empty body: a StudentSignAdapter passed here receives no fields, and the call has no effect.
   */
  @Override
  public void inject(final StudentSignAdapter studentSignAdapter) {
  }

  @Override
  public void inject(final OssClientUtil ossClientUtil) {
    injectOssClientUtil(ossClientUtil);
  }

  @Override
  public void inject(final MomentDelegate momentDelegate) {
    injectMomentDelegate(momentDelegate);
  }

  @Override
  public void inject(final ShareLargeImgDelegate2 shareLargeImgDelegate2) {
    injectShareLargeImgDelegate2(shareLargeImgDelegate2);
  }

  @Override
  public void inject(final SearchPopupSelStu searchPopupSelStu) {
    injectSearchPopupSelStu(searchPopupSelStu);
  }

  @Override
  public void inject(final StuSelectClassSearchPopup stuSelectClassSearchPopup) {
    injectStuSelectClassSearchPopup(stuSelectClassSearchPopup);
  }

  @Override
  public void inject(final StuSelectClassSearchForTransferPopup stuSelectClassSearchForTransferPopup) {
    injectStuSelectClassSearchForTransferPopup(stuSelectClassSearchForTransferPopup);
  }

  /**
   * Empty body, so a PicturePreviewActivity passed here is returned unchanged with nothing
   * injected.
   */
  @Override
  public void inject(final PicturePreviewActivity picturePreviewActivity) {
  }

  @Override
  public void inject(final BottomPopupView bottomPopupView) {
    injectBottomPopupView(bottomPopupView);
  }

  @Override
  public void inject(final BaseCenterPopupView baseCenterPopupView) {
    injectBaseCenterPopupView(baseCenterPopupView);
  }

  @Override
  public void inject(final BaseFullScreenPopupView baseFullScreenPopupView) {
    injectBaseFullScreenPopupView(baseFullScreenPopupView);
  }

  @Override
  public void inject(
      final CustomPictureSelectorPreviewFragment customPictureSelectorPreviewFragment) {
    injectCustomPictureSelectorPreviewFragment(customPictureSelectorPreviewFragment);
  }

  @Override
  public void inject(final EditImageActivity editImageActivity) {
    injectEditImageActivity(editImageActivity);
  }

  @Override
  public void inject(final PreLoadReactActivity preLoadReactActivity) {
    injectPreLoadReactActivity(preLoadReactActivity);
  }

  @Override
  public void inject(final LeadsFilterPopup leadsFilterPopup) {
    injectLeadsFilterPopup(leadsFilterPopup);
  }

  /**
   * Empty body; MsgDatabase receives nothing from this component.
   */
  @Override
  public void inject(final MsgDatabase msgDatabase) {
  }

  @Override
  public void inject(final BaseSplashActivity baseSplashActivity) {
    injectBaseSplashActivity(baseSplashActivity);
  }

  @Override
  public void inject(final BaseRnModule baseRnModule) {
    injectBaseRnModule(baseRnModule);
  }

  @Override
  public void inject(final MfrMessageActivity mfrMessageActivity) {
    injectMfrMessageActivity(mfrMessageActivity);
  }

  @Override
  public void inject(final MyReceiver myReceiver) {
    injectMyReceiver(myReceiver);
  }

  /**
   * Only the session is set, so injecting the application does not touch the Retrofit provider and
   * does not yet build the client.
   */
  private MbApplication injectMbApplication(MbApplication instance) {
    MbApplication_MembersInjector.injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  /**
   * Retrofit is fetched before the session; on the first injection of the component this get()
   * builds the full network chain.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    BaseActivity_MembersInjector.injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  /**
   * Same pair of fields as BaseActivity: the shared Retrofit and the shared session.
   */
  private BaseFragment injectBaseFragment(BaseFragment instance) {
    BaseFragment_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    BaseFragment_MembersInjector.injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  private BaseBackActivity injectBaseBackActivity(BaseBackActivity instance) {
    BaseBackActivity_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    BaseBackActivity_MembersInjector.injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  /**
   * Dialog fragments get the same two shared objects, so requests made from a dialog use the same
   * client and interceptors as the activities.
   */
  private DialogFragmentBase injectDialogFragmentBase(DialogFragmentBase instance) {
    DialogFragmentBase_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    DialogFragmentBase_MembersInjector.injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  /**
   * Each search popup variant below uses its own MembersInjector, but all of them receive the same
   * Retrofit and session instances.
   */
  private SearchPopup injectSearchPopup(SearchPopup instance) {
    SearchPopup_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    SearchPopup_MembersInjector.injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  private SearchPopupByStudent injectSearchPopupByStudent(SearchPopupByStudent instance) {
    SearchPopupByStudent_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    SearchPopupByStudent_MembersInjector.injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  private SearchPopupByCardType injectSearchPopupByCardType(SearchPopupByCardType instance) {
    SearchPopupByCardType_MembersInjector
        .injectRetrofit(instance, provideRetrofitProvider.get());
    SearchPopupByCardType_MembersInjector
        .injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  private SearchPopupBySundry injectSearchPopupBySundry(SearchPopupBySundry instance) {
    SearchPopupBySundry_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    SearchPopupBySundry_MembersInjector.injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  private SearchPopupByAssignment injectSearchPopupByAssignment(SearchPopupByAssignment instance) {
    SearchPopupByAssignment_MembersInjector
        .injectRetrofit(instance, provideRetrofitProvider.get());
    SearchPopupByAssignment_MembersInjector
        .injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  private SearchPopupByLeads injectSearchPopupByLeads(SearchPopupByLeads instance) {
    SearchPopupByLeads_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    SearchPopupByLeads_MembersInjector.injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  /**
   * The drawer popup follows the same pattern as the search popups: Retrofit first, then session.
   */
  private CustomDrawerPopupView injectCustomDrawerPopupView(CustomDrawerPopupView instance) {
    CustomDrawerPopupView_MembersInjector
        .injectRetrofit(instance, provideRetrofitProvider.get());
    CustomDrawerPopupView_MembersInjector
        .injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  /**
   * Fragments from the v4 support base receive the same two objects as BaseFragment.
   */
  private BaseV4Fragment injectBaseV4Fragment(BaseV4Fragment instance) {
    BaseV4Fragment_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    BaseV4Fragment_MembersInjector.injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  private BaseBackActivity2 injectBaseBackActivity2(BaseBackActivity2 instance) {
    BaseBackActivity2_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    BaseBackActivity2_MembersInjector.injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  /**
   * Besides Retrofit and session, this base also receives the host-selection interceptor, the same
   * instance held by the client factory.
   */
  private SwipeBackFragmentActivity injectSwipeBackFragmentActivity(
      SwipeBackFragmentActivity instance) {
    SwipeBackFragmentActivity_MembersInjector
        .injectRetrofit(instance, provideRetrofitProvider.get());
    SwipeBackFragmentActivity_MembersInjector
        .injectMSession(instance, provideMSessionProvider.get());
    SwipeBackFragmentActivity_MembersInjector
        .injectHostSelInterceptor(instance, provideHostSelInterceptorProvider.get());
    return instance;
  }

  /**
   * Inherited fields are set through BaseActivity's injector, and then LoginActivity's own
   * injector adds the host-selection interceptor.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    BaseActivity_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    BaseActivity_MembersInjector.injectMSession(instance, provideMSessionProvider.get());
    LoginActivity_MembersInjector
        .injectHostSelInterceptor(instance, provideHostSelInterceptorProvider.get());
    return instance;
  }

  /**
   * Inherited fields are filled by PreLoadReactActivity's injector (session first, then Retrofit),
   * and RNActivity's own injector then adds the host-selection interceptor.
   */
  private RNActivity injectRNActivity(RNActivity instance) {
    PreLoadReactActivity_MembersInjector.injectMSession(instance, provideMSessionProvider.get());
    PreLoadReactActivity_MembersInjector
        .injectRetrofit(instance, provideRetrofitProvider.get());
    RNActivity_MembersInjector
        .injectHostSelInterceptor(instance, provideHostSelInterceptorProvider.get());
    return instance;
  }

  /**
   * First sets the three SwipeBackFragmentActivity fields, then MainActivity's own session and
   * Retrofit fields; both pairs come from the same DoubleCheck providers, so they refer to
   * identical objects.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    SwipeBackFragmentActivity_MembersInjector
        .injectRetrofit(instance, provideRetrofitProvider.get());
    SwipeBackFragmentActivity_MembersInjector
        .injectMSession(instance, provideMSessionProvider.get());
    SwipeBackFragmentActivity_MembersInjector
        .injectHostSelInterceptor(instance, provideHostSelInterceptorProvider.get());
    MainActivity_MembersInjector.injectMSession(instance, provideMSessionProvider.get());
    MainActivity_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  /**
   * Receives all three shared objects: the host-selection interceptor, Retrofit and session.
   */
  private OssClientUtil injectOssClientUtil(OssClientUtil instance) {
    OssClientUtil_MembersInjector.injectHostSelInterceptor(instance,
        provideHostSelInterceptorProvider.get());
    OssClientUtil_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    OssClientUtil_MembersInjector.injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  /**
   * Delegates get the same shared pair as the screens that host them.
   */
  private MomentDelegate injectMomentDelegate(MomentDelegate instance) {
    MomentDelegate_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    MomentDelegate_MembersInjector.injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  /**
   * Session is set before Retrofit here, but both come from cached providers, so the order changes
   * nothing but when the network chain is first built.
   */
  private ShareLargeImgDelegate2 injectShareLargeImgDelegate2(ShareLargeImgDelegate2 instance) {
    ShareLargeImgDelegate2_MembersInjector
        .injectMSession(instance, provideMSessionProvider.get());
    ShareLargeImgDelegate2_MembersInjector
        .injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  /**
   * Student-selection search popups follow the common pattern of Retrofit plus session.
   */
  private SearchPopupSelStu injectSearchPopupSelStu(SearchPopupSelStu instance) {
    SearchPopupSelStu_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    SearchPopupSelStu_MembersInjector.injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  private StuSelectClassSearchPopup injectStuSelectClassSearchPopup(
      StuSelectClassSearchPopup instance) {
    StuSelectClassSearchPopup_MembersInjector
        .injectRetrofit(instance, provideRetrofitProvider.get());
    StuSelectClassSearchPopup_MembersInjector
        .injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  private StuSelectClassSearchForTransferPopup injectStuSelectClassSearchForTransferPopup(
      StuSelectClassSearchForTransferPopup instance) {
    StuSelectClassSearchForTransferPopup_MembersInjector
        .injectRetrofit(instance, provideRetrofitProvider.get());
    StuSelectClassSearchForTransferPopup_MembersInjector
        .injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  /**
   * The popup view bases below each receive Retrofit and session through their own injectors.
   */
  private BottomPopupView injectBottomPopupView(BottomPopupView instance) {
    BottomPopupView_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    BottomPopupView_MembersInjector.injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  private BaseCenterPopupView injectBaseCenterPopupView(BaseCenterPopupView instance) {
    BaseCenterPopupView_MembersInjector
        .injectRetrofit(instance, provideRetrofitProvider.get());
    BaseCenterPopupView_MembersInjector
        .injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  private BaseFullScreenPopupView injectBaseFullScreenPopupView(
      BaseFullScreenPopupView instance) {
    BaseFullScreenPopupView_MembersInjector
        .injectRetrofit(instance, provideRetrofitProvider.get());
    BaseFullScreenPopupView_MembersInjector
        .injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  /**
   * The preview fragment gets Retrofit and session; PicturePreviewActivity, by contrast, receives
   * nothing from its overload.
   */
  private CustomPictureSelectorPreviewFragment injectCustomPictureSelectorPreviewFragment(
      CustomPictureSelectorPreviewFragment instance) {
    CustomPictureSelectorPreviewFragment_MembersInjector
        .injectRetrofit(instance, provideRetrofitProvider.get());
    CustomPictureSelectorPreviewFragment_MembersInjector
        .injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  /**
   * The image-editing screen receives the shared Retrofit and session.
   */
  private EditImageActivity injectEditImageActivity(EditImageActivity instance) {
    EditImageActivity_MembersInjector
        .injectRetrofit(instance, provideRetrofitProvider.get());
    EditImageActivity_MembersInjector
        .injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  /**
   * Used for PreLoadReactActivity itself; RNActivity reuses the same two injector calls and then
   * adds the interceptor.
   */
  private PreLoadReactActivity injectPreLoadReactActivity(PreLoadReactActivity instance) {
    PreLoadReactActivity_MembersInjector
        .injectMSession(instance, provideMSessionProvider.get());
    PreLoadReactActivity_MembersInjector
        .injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  /**
   * Only Retrofit is injected; this popup gets no session from this component.
   */
  private LeadsFilterPopup injectLeadsFilterPopup(LeadsFilterPopup instance) {
    LeadsFilterPopup_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  /**
   * The splash base gets Retrofit and session; if it is the first target injected, the get() on
   * Retrofit builds the network chain.
   */
  private BaseSplashActivity injectBaseSplashActivity(BaseSplashActivity instance) {
    BaseSplashActivity_MembersInjector
        .injectRetrofit(instance, provideRetrofitProvider.get());
    BaseSplashActivity_MembersInjector
        .injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  /**
   * The React Native module base receives the same Retrofit and session as the native screens.
   */
  private BaseRnModule injectBaseRnModule(BaseRnModule instance) {
    BaseRnModule_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    BaseRnModule_MembersInjector.injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  /**
   * Receives the shared Retrofit and session like the other activities.
   */
  private MfrMessageActivity injectMfrMessageActivity(MfrMessageActivity instance) {
    MfrMessageActivity_MembersInjector
        .injectRetrofit(instance, provideRetrofitProvider.get());
    MfrMessageActivity_MembersInjector
        .injectMSession(instance, provideMSessionProvider.get());
    return instance;
  }

  /**
   * Session is injected first, then Retrofit, through the receiver's own injector.
   */
  private MyReceiver injectMyReceiver(MyReceiver instance) {
    MyReceiver_MembersInjector.injectMSession(instance, provideMSessionProvider.get());
    MyReceiver_MembersInjector.injectRetrofit(instance, provideRetrofitProvider.get());
    return instance;
  }

  /**
   * Collects the one required module; a Builder instance can call build more than once, and each
   * call makes a separate component with its own cached objects.
   */
  public static final class Builder {
    private NetModule netModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException for a null module, so a missing
     * module fails here instead of inside a factory later.
     */
    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException when netModule was never set.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(netModule, NetModule.class);
      // Each build returns a new component, so two builds yield two sessions and two clients
      // rather than sharing them.
      return new DaggerAppComponent(netModule);
    }
  }
}
