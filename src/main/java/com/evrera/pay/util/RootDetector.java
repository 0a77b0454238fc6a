/*
 * Reports whether the device looks rooted and caches the answer for the life of the process. The
 * checks run in order and stop at the first hit: build tags containing "test-keys", then a fixed
 * list of su and Superuser paths, then whether "which su" prints any output.
 */
package com.evrera.pay.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public final class RootDetector {
    // 0: not checked yet, 1: rooted, -1: not rooted
    private static int rootState = 0;

    public static boolean isRooted() {
        // The checks run only on the first call. Every later call returns the cached state.
        if (rootState == 0) {
            boolean rooted = false;

            String tags = Build.TAGS;

            if (tags != null && tags.contains("test-keys")) {
                rooted = true;
            } else {
                String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                        "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                        "/system/bin/failsafe/su", "/data/local/su"};

                for (String path : paths) {
                    if ((new File(path)).exists()) {
                        rooted = true;
                        break;
                    }
                }

                if (!rooted) {
                    // The process check runs only when neither the build tags nor any listed path
                    // matched.
                    rooted = checkSuBinary();
                }
            }

            rootState = rooted ? 1 : -1;
        }

        return rootState == 1;
    }

    private static boolean checkSuBinary() {
        Process process = null;

        try {
            // The first line of output from "which su" counts as rooted. If there is no output, or
            // the command cannot run, the answer is false. The process is destroyed in finally on
            // every path.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});

            BufferedReader in = new BufferedReader(new InputStreamReader(process
                    .getInputStream()));

            if (in.readLine() != null) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
