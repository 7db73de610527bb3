// Stand-in for CameraX camera-camera2 1.0 (androidx.camera:camera-camera2), which no registry here serves: only
// the default configuration the Application hands to CameraX.
package androidx.camera.camera2;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraXConfig;

public final class Camera2Config {
    private Camera2Config() {
    }

    /** The configuration that backs CameraX with the camera2 API. */
    @NonNull
    public static CameraXConfig defaultConfig() {
        return new CameraXConfig("camera2");
    }
}
