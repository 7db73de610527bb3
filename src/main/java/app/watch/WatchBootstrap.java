/*
 * Registers a WatchInfoProvider with the MotuWatch singleton by wrapping it in
 * WatchProviderAdapter, and only when the MotuWatch class was found at class load.
 */
package app.watch;

import com.alibaba.motu.watch.MotuWatch;

/**
 * 监控启动类。
 */
public class WatchBootstrap {
    
    public static boolean available = false;
    static{
        try {
            Class.forName("com.alibaba.motu.watch.MotuWatch");
            available = true;
        }catch(ClassNotFoundException e){
            available = false;
        }
    }

    public static void registerWatchProvider(WatchInfoProvider provider){
        if(!available){
            return;
        }
        // A new adapter is built on each call, and a null provider is still registered.
        WatchProviderAdapter adapter = new WatchProviderAdapter(provider);
        MotuWatch.getInstance().setMyWatchListenerList(adapter);
    }
}
