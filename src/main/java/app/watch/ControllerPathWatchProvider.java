/*
 * Watch provider that contributes only the current controller path from ControllerTracker,
 * returned by getWatchInfo under _controller_path. Its event callback does nothing and its
 * transform callback returns null.
 */
package app.watch;

import app.controller.ControllerTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 将controller寄存在watch中上传。
 */
public class ControllerPathWatchProvider implements WatchInfoProvider {
    
    @Override
    public void onWatchEvent(Map<String, Object> sourceData) {
        
    }
    
    @Override
    public Map<String, String> transformWatchData(Map<String, Object> sourceData) {
        return null;
    }
    
    @Override
    public Map<String, String> getWatchInfo() {
        String controllerPath = ControllerTracker.getInstance().getControllerPath();
        
        // A new map is built on each call, with exactly one entry.
        Map<String, String> data = new HashMap<String, String>();
        try {
            if (controllerPath != null) {
                data.put("_controller_path", controllerPath);
            } else {
                // A missing path is sent as "-", so the key is present in every map returned.
                data.put("_controller_path", "-");

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return data;
    }

}
