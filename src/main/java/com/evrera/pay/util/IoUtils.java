/*
 * Static stream helpers; closeQuietly skips null and logs an IOException through Logger.log, which
 * prints only while debug logging is on.
 */
package com.evrera.pay.util;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {

    private IoUtils() {
    }

    /**
     * 关闭流，忽略null和关闭时的异常
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.log(IoUtils.class.getSimpleName(), e.getMessage(), e);
            }
        }
    }
}
