// Stand-in for CameraX camera-core 1.0 (androidx.camera:camera-core), which no registry here serves: only the
// configuration hook the Application implements.
package androidx.camera.core;

import androidx.annotation.NonNull;

/** The configuration CameraX reads from the Application the first time it is used. */
public final class CameraXConfig {
    private final String implementation;

    public CameraXConfig(@NonNull String implementation) {
        this.implementation = implementation;
    }

    /** Which camera implementation this configuration selects, e.g. "camera2". */
    @NonNull
    public String getImplementation() {
        return implementation;
    }

    /** Implemented by the Application to give CameraX its configuration. */
    public interface Provider {
        @NonNull
        CameraXConfig getCameraXConfig();
    }
}
