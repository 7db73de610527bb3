// Stand-in for the log filter of an in-house logging library (package lib.log.core), which no registry serves:
// only what MbApplication uses.
package lib.log.core;

import androidx.annotation.Nullable;

/**
 * Decides whether a message at a level is logged.
 */
public interface LogFilter {
    boolean isLoggable(int level, @Nullable String message);
}
