/*
 * Bridges the MotuWatch listener interface to a WatchInfoProvider: onWatch calls onWatchEvent,
 * onListener calls transformWatchData, and onCatch calls getWatchInfo.
 */
package app.watch;

import com.alibaba.motu.watch.IWatchListener;

import java.util.Map;

public class WatchProviderAdapter implements IWatchListener {
    public WatchInfoProvider delegate = null;
    
    public WatchProviderAdapter(WatchInfoProvider delegate){
        this.delegate = delegate; 
    }
    @Override
    public void onWatch(Map<String, Object> sourceData) {
        // With a null delegate, onWatch does nothing and the two map-returning methods return
        // null.
        if(delegate!=null){
            delegate.onWatchEvent(sourceData);
        }
        
    }
    @Override
    public Map<String, String> onListener(Map<String, Object> sourceData) {
        if(delegate!=null){
            return delegate.transformWatchData(sourceData);
        }
        return null;
    }
    @Override
    public Map<String, String> onCatch() {
        if(delegate!=null){
           return delegate.getWatchInfo(); 
        }
        return null;
    }
}
