/*
 * React Native package that tells the bridge which native modules and custom views the app exposes
 * to JavaScript. createNativeModules builds a fresh instance of each listed module around the
 * given context. As a side effect, it stores that context in the static
 * MbApplication.reactApplicationContext. createViewManagers exposes a single
 * SignCircleViewManager.
 */
package com.telrera.manban.ui.reactnative.packages;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.telrera.manban.app.MbApplication;
import com.telrera.manban.ui.reactnative.modules.ActionSheetModule;
import com.telrera.manban.ui.reactnative.modules.BatchReviewDraftDatabaseModule;
import com.telrera.manban.ui.reactnative.modules.CalendarSelectModule;
import com.telrera.manban.ui.reactnative.modules.MultipleImagePickerModule;
import com.telrera.manban.ui.reactnative.modules.MultipleUploadMediaModule;
import com.telrera.manban.ui.reactnative.modules.NativeNetWorkModule;
import com.telrera.manban.ui.reactnative.modules.NativePublicModule;
import com.telrera.manban.ui.reactnative.modules.PayModule;
import com.telrera.manban.ui.reactnative.modules.PrinterModule;
import com.telrera.manban.ui.reactnative.modules.RNAliyunOSSModule;
import com.telrera.manban.ui.reactnative.modules.SaveAlbumModule;
import com.telrera.manban.ui.reactnative.modules.SelectDateModule;
import com.telrera.manban.ui.reactnative.modules.SelectStudentListModule;
import com.telrera.manban.ui.reactnative.modules.ShareModule;
import com.telrera.manban.ui.reactnative.modules.SingleImagePickerModule;
import com.telrera.manban.ui.reactnative.modules.StudentDatabaseModule;
import com.telrera.manban.ui.reactnative.modules.ThreeWheelPickerViewModule;
import com.telrera.manban.ui.reactnative.modules.UMLoginModule;
import com.telrera.manban.ui.reactnative.view.custom_progress.SignCircleViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RnPackages implements ReactPackage {

    /**
     * React Native calls this when it sets up a ReactApplicationContext, and the modules returned
     * are bound to that context.
     */
    @Override
    @NonNull
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // Each call overwrites this static field, so it holds the context from the most recent
        // package setup. Code that reads it before this runs sees whatever value the field held
        // earlier.
        MbApplication.reactApplicationContext = reactContext;
        // The list and every module in it are created anew on each call, so two contexts never
        // receive the same module instances.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new NativePublicModule(reactContext));//React Native公共类
        modules.add(new PrinterModule(reactContext));//打印
        modules.add(new StudentDatabaseModule(reactContext));//学生数据库
        modules.add(new BatchReviewDraftDatabaseModule(reactContext));//草稿箱数据库
        modules.add(new ActionSheetModule(reactContext));//actionsheet
        modules.add(new SelectStudentListModule(reactContext));//选择学员列表
        modules.add(new NativeNetWorkModule(reactContext));//原生网络请求
        modules.add(new CalendarSelectModule(reactContext));//日历选择
        modules.add(new ThreeWheelPickerViewModule(reactContext));//三个轮选择器
        modules.add(new SelectDateModule(reactContext));//日期选择器
        modules.add(new ShareModule(reactContext));
        modules.add(new UMLoginModule(reactContext));//友盟登录
        modules.add(new PayModule(reactContext));//支付
        modules.add(new SaveAlbumModule(reactContext));//保存图片
        modules.add(new SingleImagePickerModule(reactContext));// 单张图片选择
        modules.add(new MultipleImagePickerModule(reactContext));// 多张图片选择
        modules.add(new MultipleUploadMediaModule(reactContext));// 多个图片+视频批量上传
        modules.add(new RNAliyunOSSModule(reactContext));// 阿里云OSS
        return modules;
    }

    /**
     * @param reactContext reactContext
     * @return ViewManager更多原生控件
     */
    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // Arrays.asList returns a fixed-size list, so new view managers must be listed here rather
        // than appended to the returned list.
        return Arrays.asList(
                new SignCircleViewManager()
        );
    }
}
