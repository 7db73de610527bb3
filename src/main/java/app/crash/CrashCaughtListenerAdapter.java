/*
 * Adapts a CrashCaughtCallback to the Motu crash reporter's listener interface, forwarding each
 * caught crash and returning the callback's map unchanged.
 */
package app.crash;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;

import java.util.Map;

/**
 * crash回调适配
 */
public class CrashCaughtListenerAdapter implements IUTCrashCaughtListener {
    
    public CrashCaughtCallback callback=null;
    
    public CrashCaughtListenerAdapter(CrashCaughtCallback callback){
        this.callback = callback;
    }
    
    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable ex) {
        // A null callback, whether passed in or assigned later to the public field, yields null.
        if(callback!=null){
            return callback.onCrashCaught(thread, ex);
        }else{
            return null;
        }
    }
}
