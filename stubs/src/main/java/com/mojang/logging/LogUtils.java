// Stand-in for Mojang's logging helper (not served by any registry): hands out SLF4J loggers.
package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LogUtils {
    private LogUtils() {}

    /** The logger of the class that calls this method. */
    public static Logger getLogger() {
        return LoggerFactory.getLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
    }
}
