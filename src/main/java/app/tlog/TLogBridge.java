/*
 * Static wrappers over the TLog logger and the TLogInitializer singleton. They cover
 * level-specific log writes, trace messages, on-demand upload, the debug and http switches, the
 * log level, and configuration such as the ACCS service id and tag, OSS bucket, message host,
 * config host and RSA key. A static initializer probes for the TLog class once and stores the
 * result in available, and most methods return immediately when it is false. A null argument to
 * the host, key, bucket or ACCS setters is skipped, so it never overwrites a value already set.
 */
package app.tlog;

import android.text.TextUtils;

import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;

/**
 * TLog桥接类，TLog未引入时不影响应用正常执行。
 */
public class TLogBridge {
    public static boolean available = false;
    static{
        try {
            // Only the TLog class is probed; the TLogInitializer calls that check available rely
            // on this same flag.
            Class.forName("com.taobao.tao.log.TLog");
            available = true;
        }catch(ClassNotFoundException e){
            available = false;
        }
    }
    
    
    public static void setDebugMode2(Boolean enable) {
        if(!available){
            return;
        }
        //@formatter:off
        TLogInitializer.getInstance(
                ).setDebugMode(enable);
        //@formatter:on
    }
    
    public static void setAccsServiceId(String accsValue) {
        if(accsValue != null) {
        	// Writes the public field directly on the singleton; a null leaves the earlier value
        	// in place.
        	TLogInitializer.getInstance().accsServiceId = accsValue;
        }
    }

    public static void setAccsTag(String accsTag) {
        if(accsTag != null) {
            TLogInitializer.getInstance().accsTag = accsTag;
        }
    }
    
    public static void setOssBucket(String bucket) {
        if(!available){
            return;
        }
        if (bucket != null) {
            
            // This entry point adds the availability check, and setOssBucketName then repeats the
            // null check before writing the field.
            setOssBucketName(bucket);
        }
    }
    
    public static void changeConfigHost2(String host){
        if(!available){
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so both are ignored here, whereas
        // setMessageHost skips only null and would store an empty string.
        if(!TextUtils.isEmpty(host)){
            //@formatter:off
            TLogInitializer.getInstance(
                    ).changeConfigHost(host);
            //@formatter:on
        }
    }

    public static void setMessageHost(String messageHost) {
        if(!available){
            return;
        }
        if (messageHost != null) {
            // Same pattern as setOssBucket: an availability check here, and the null check and
            // field write in setMessageHostName.
            setMessageHostName(messageHost);
        }
    }

    public static void changeRsaKey(String rsa) {
        if (rsa != null) {
            // Unlike the field setters nearby, the key goes through a method on the singleton
            // rather than a direct assignment; a null key skips the call.
            TLogInitializer.getInstance().changeRsaPublishKey(rsa);
        }
    }
    
    public static void setMessageHostName(String messageHost) {
        if (messageHost != null) {
            TLogInitializer.getInstance().messageHostName = messageHost;
        }
    }

    public static void setOssBucketName(String bucketName) {
        if (bucketName != null) {
            TLogInitializer.getInstance().ossBucketName = bucketName;
        }
    }

    /**
     * 使用Debug级别写日志
     * 
     * @param moduleName 模块名
     * @param title 标题
     * @param content 要写入的内容
     */
    public static void logDebug(String moduleName, String title, String content) {
        // When TLog is absent, each log method below returns silently, so the message is dropped
        // and the caller sees no failure.
        if (!available) {
            return;
        }
        TLog.logd(moduleName, title, content);
    }

    /**
     * 使用Error级别写日志
     * 
     * @param moduleName 模块名
     * @param title 标题
     * @param content 要写入的内容
     */
    public static void logError(String moduleName, String title, String content) {
        if (!available) {
            return;
        }
        TLog.loge(moduleName, title, content);
    }

    /**
     * 使用Error级别写日志
     * 
     * @param moduleName 模块名
     * @param title 标题
     * @param exception Error
     */
    public static void logErrorWithThrowable(String moduleName, String title, Throwable exception) {
        if (!available) {
            return;
        }
        // Overload that passes the Throwable itself instead of string content.
        TLog.loge(moduleName, title, exception);
    }

    /**
     * 使用Info级别写日志
     * 
     * @param moduleName 模块名
     * @param title 标题
     * @param content 要写入的内容
     */
    public static void logInfo(String moduleName, String title, String content) {
        if (!available) {
            return;
        }
        TLog.logi(moduleName, title, content);
    }

    /**
     * 使用Verbose级别写日志
     * 
     * @param moduleName 模块名
     * @param title 标题
     * @param content 要写入的内容
     */
    public static void logVerbose(String moduleName, String title, String content) {
        if (!available) {
            return;
        }
        TLog.logv(moduleName, title, content);
    }

    /**
     * 使用Warning级别写日志
     * 
     * @param moduleName 模块名
     * @param title 标题
     * @param content 要写入的内容
     */
    public static void logWarn(String moduleName, String title, String content) {
        if (!available) {
            return;
        }
        TLog.logw(moduleName, title, content);
    }

    /**
     * 使用Warning级别写日志
     * 
     * @param moduleName 模块名
     * @param title 标题
     * @param exception Throwable
     */
    public static void logWarnWithThrowable(String moduleName, String title, Throwable exception) {
        if (!available) {
            return;
        }
        TLog.logw(moduleName, title, exception);
    }
    
    /**
     * 开启TLog的http请求
     * @param enableHttp true-开启 false-不开启
     */
    public static void enableHttp(boolean enableHttp){
        if(!available) {
            return;
        }
        TLogInitializer.getInstance().openHttp(enableHttp);
    }

    /**
     * 立即触发日志上传
     * @param userNick 用户账户
     */
    public static void uploadLog(String userNick) {
        if(!available){
            return;
        }
        // userNick is passed through unchecked, so null or empty reaches uploadTlog as is.
        TLogInitializer.getInstance().uploadTlog(userNick);
    }

    /**
     * 无级别日志输出
     * @param  key 日志路由标识
     * @param msg 日志内容
     */
    public static void traceMessage(String key, String msg){
        if(!available) {
            return;
        }
        // traceLog takes a routing key instead of a level, matching the level-less output
        // described above.
        TLog.traceLog(key, msg);
    }
    
    /**
     * 动态设置日志级别
     */
    public static void setLogLevel(LogLevel level){
        if(!available) {
            return;
        }
        // name() gives the constant's text, e.g. LogLevel.WARN sends "WARN"; a null level throws
        // NullPointerException here, after the availability check.
        TLogInitializer.getInstance().updateLogLevel(level.name());
    }
}
