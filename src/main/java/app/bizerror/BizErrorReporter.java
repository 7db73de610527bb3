/*
 * Static facade that forwards custom info, an error callback and two kinds of error reports to the
 * bizerror reporter library's singleton. It acts only when that library's class was found at class
 * load. The static initializer probes for the class once and sets available, and every public
 * method checks it first and returns with no effect when it is false. The two report methods build
 * a BizErrorModule with stack aggregation, a time-stamped id and fixed version and arg fields.
 * They differ only in businessType and errorType, and both swallow any Throwable so a failed
 * report never reaches the caller.
 */
package app.bizerror;

import android.content.Context;
import android.util.Log;

import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.ha.protocol.request.ErrorCallback;

/**
 * 业务异常API辅助类。
 *
 */
public class BizErrorReporter {

    /**
     * Set once by the static initializer; it is public and non-final, so other code can also
     * change it.
     */
    public static boolean available;


    static{
        try{
            // Looking the class up by name means that, when the library is absent, the failure is
            // caught here and the methods below skip every call that references it.
            Class.forName("com.alibaba.ha.bizerrorreporter.BizErrorReporter");
            available = true;
        }catch(ClassNotFoundException e){
            available = false;
            Log.d("AliHaAdapter", "bizerror load failed. " + e.getMessage());
        }
    }
    
    /**
     * 业务异常接口，针对需要捕获的异常上报api，使用添加自定义信息
     *
     * @param key 自定义信息的key
     * @param value 自定义信息的值
     */
    public static void addCustomInfo(String key, String value) {
        if(!available){
            return;
        }
        com.alibaba.ha.bizerrorreporter.BizErrorReporter.getInstance().addCustomInfo(key, value);
    }

    /**
     * 业务异常接口 -- 自定义异常堆栈聚合，上报异常
     *
     * @param t 需要上报的业务堆栈，可以用addcustomInfo接口添加异常信息
     * @param context 业务异常上报所必须的APP上下文信息
     */
    public static void reportCustomError(Context context, Throwable t) {
        if(!available){
            return;
        }
        try {
            // A new module is built on each call, so no report fields carry over between reports.
            BizErrorModule bizReporter = new BizErrorModule();

            // 错误对象ID
            bizReporter.businessType = "HA_CUSTOM_ERROR";

            // 聚合类型
            bizReporter.aggregationType = com.alibaba.ha.bizerrorreporter.aggregation.AggregationType.STACK;

            bizReporter.exceptionCode = null;
            // 格式为：{错误对象ID}_{系统当前时间}，为了保证唯一性
            bizReporter.exceptionId = bizReporter.businessType + "_" + System.currentTimeMillis();

            bizReporter.exceptionDetail = null;
            // 需要上报的异常
            bizReporter.throwable = t;

            bizReporter.thread = null;

            bizReporter.exceptionVersion = "1.0.0.0";
            bizReporter.exceptionArg1 = "arg1";
            bizReporter.exceptionArg2 = "arg2";
            bizReporter.exceptionArg3 = "arg3";

            // errorType 10 marks a custom error; reportCrash uses 1.
            bizReporter.errorType = 10;
            com.alibaba.ha.bizerrorreporter.BizErrorReporter.getInstance().send(context, bizReporter);
        } catch (Throwable e) {
            // 上报失败时忽略
        }
    }
    /**
     * 业务异常接口 -- 自定义异常堆栈聚合，上报java Crash
     *
     * @param t 需要上报的业务堆栈，可以用addcustomInfo接口添加异常信息
     * @param context 业务异常上报所必须的APP上下文信息
     */
    public static void reportCrash(Context context, Throwable t) {
        if(!available){
            return;
        }
        try {
            BizErrorModule bizReporter = new BizErrorModule();
            // 错误对象ID
            bizReporter.businessType = "HA_CRASH_JAVA";
            // 聚合类型
            bizReporter.aggregationType = com.alibaba.ha.bizerrorreporter.aggregation.AggregationType.STACK;

            bizReporter.exceptionCode = null;
            // 格式为：{错误对象ID}_{系统当前时间}，为了保证唯一性
            bizReporter.exceptionId = bizReporter.businessType + "_" + System.currentTimeMillis();

            bizReporter.exceptionDetail = null;
            // 需要上报的异常
            bizReporter.throwable = t;

            bizReporter.thread = null;

            bizReporter.exceptionVersion = "1.0.0.0";
            bizReporter.exceptionArg1 = "arg1";
            bizReporter.exceptionArg2 = "arg2";
            bizReporter.exceptionArg3 = "arg3";

            // errorType 1 marks a Java crash, against 10 in reportCustomError; the id prefix
            // HA_CRASH_JAVA differs in the same way.
            bizReporter.errorType = 1;
            com.alibaba.ha.bizerrorreporter.BizErrorReporter.getInstance().send(context, bizReporter);
        } catch (Throwable e) {
            // 上报失败时忽略
        }
    }
    
    /**
     * 设置异常上报时的回调接口。
     * @param callback 回调接口
     */
    public static void setErrorCallback(ErrorCallback callback){
        if(!available){
            return;
        }
        com.alibaba.ha.bizerrorreporter.BizErrorReporter.getInstance().setErrorCallback(callback);
    }
}
