// Stand-in for the SDK loader of an in-house library (package lib.sdk), which no registry serves: MbApplication
// calls init after the privacy consent; the vendor SDKs it would start are stand-ins here, so it records that
// it ran.
package lib.sdk;

import android.content.Context;

public final class SdkLoader {

    private static volatile boolean initialized;

    private SdkLoader() {
    }

    public static void init(Context context) {
        initialized = true;
    }
}
