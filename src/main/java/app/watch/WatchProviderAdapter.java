package app.watch;

import com.alibaba.motu.watch.a_2;

import java.util.Map;

/**
 * Forwards c, b and a to onWatchEvent, transformWatchData and getWatchInfo. With a null delegate,
 * c does nothing and b and a return null.
 */
public class WatchProviderAdapter implements a_2 {
    public WatchInfoProvider delegate = null;
    
    public WatchProviderAdapter(WatchInfoProvider delegate){
        this.delegate = delegate; 
    }
    @Override
    public void c(Map<String, Object> sourceData) {
        if(delegate!=null){
            delegate.onWatchEvent(sourceData);
        }
        
    }
    @Override
    public Map<String, String> b(Map<String, Object> sourceData) {
        if(delegate!=null){
            return delegate.transformWatchData(sourceData);
        }
        return null;
    }
    @Override
    public Map<String, String> a() {
        if(delegate!=null){
           return delegate.getWatchInfo(); 
        }
        return null;
    }
}
