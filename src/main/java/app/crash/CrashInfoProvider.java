/*
 * Supplies crash-time context by reading the current controller and controller path from the
 * ControllerTracker singleton and returning them under _controller and _controllers.
 */
package app.crash;

import app.controller.ControllerTracker;

import java.util.HashMap;
import java.util.Map;

public class CrashInfoProvider implements CrashCaughtCallback{
    public final String controllerKey = "_controller";
    public final String controllersKey = "_controllers";
    
    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable ex) {
        String controller = ControllerTracker.getInstance().getCurrentController();
        String path = ControllerTracker.getInstance().getControllerPath();
        // A new map is built for each crash; null values are left out, so the map may be empty but
        // is never null.
        Map<String, Object> result = new HashMap<String,Object>();
        if(controller != null){
            result.put(controllerKey, controller);
        }
        if (path != null) {
            result.put(controllersKey, path);
        }
        return result;
    }
}
