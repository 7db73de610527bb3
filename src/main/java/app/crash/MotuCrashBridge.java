/*
 * Static wrappers that forward crash-reporter settings to the MotuCrashReporter singleton: custom
 * info, native headers, the crash callback, the error callback, the upload host, app version, ttid
 * and user nick. The static initializer probes for that class once, and each method returns with
 * no effect when it was not found, so callers need no library check of their own.
 */
package app.crash;

import com.alibaba.ha.protocol.request.ErrorCallback;
import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.MotuCrashReporter;

public class MotuCrashBridge {
    
    /**
     * Starts false and becomes true only if the class lookup succeeds; it is public and mutable.
     */
    public static boolean available = false;
    static{
        try {
            Class.forName("com.alibaba.motu.crashreporter.MotuCrashReporter");
            available = true;
        }catch(ClassNotFoundException e){
            available = false;
        }
    }
    
    /**
     * 添加自定义异常信息
     * 
     * @param key 键
     * @param value 值
     */
    public static void addCustomInfo2(String key, String value) {
        if(!available){
            return;
        }
        //@formatter:off
        MotuCrashReporter.getInstance(
                ).addCustomInfo(key, value);
        //@formatter:on
    }

    /**
     * 设置crash回调接口。
     */
    public static void registerCrashCallback(final CrashCaughtCallback rcc){
        if(!available){
            return;
        }
        // Wraps the callback so the reporter's listener interface reaches it; a null rcc is still
        // registered, and the listener then returns null.
        IUTCrashCaughtListener listener = new CrashCaughtListenerAdapter(rcc);
        //@formatter:off
        MotuCrashReporter.getInstance(
                ).setCrashCaughtListener(listener);
        //@formatter:on
    }
    
    /**
     * 添加native错误信息
     * 
     * @param key 键
     * @param value 值
     */
    public static void addNativeHeader(String key, String value){
        if(!available){
            return;
        }
        //@formatter:off
        MotuCrashReporter.getInstance(
                ).addNativeHeaderInfo(key, value);
        //@formatter:on
    }
    
    /**
     * 动态修改上报host
     */
    public static void changeHost2(String host){
        if(!available){
            return;
        }
        // Only this method filters its argument: a null host skips the call, so the host already
        // in effect stays in use.
        if(host != null) {
            MotuCrashReporter.getInstance().changeHost(host);
        }
    }
    
    public static void setErrorCallback2(ErrorCallback callback){
        if(!available){
            return;
        }
        //@formatter:off
        MotuCrashReporter.getInstance(
                ).setErrorCallback(callback);
        //@formatter:on
    }

    public static void setAppVersion2(String version) {
        if (!available) {
            return;
        }
        //@formatter:off
        MotuCrashReporter.getInstance(
                ).setAppVersion(version);
        //@formatter:on
    }

    public static void setTtid(String ttid) {
        if (!available) {
            return;
        }
        //@formatter:off
        MotuCrashReporter.getInstance(
                ).setTTid(ttid);
        //@formatter:on
    }
    
    public static void setUserNick2(String userNick){
        if(!available){
            return;
        }
        //@formatter:off
        MotuCrashReporter.getInstance(
                ).setUserNick(userNick);
        //@formatter:on
    }

}
