package com.eltatix.eightysix.utils;

import com.eltatix.eightysix.U;

import java.io.File;

/**
 * File helpers.
 */
public class IOUtils {

    /**
     * A file of that name in the app's cache dir, for data the app only needs for a while.
     */
    public static File createTmpFile(String name) {
        // Only names the path; the file is not created here. The system may delete cache files
        // when storage runs low.
        return new File(U.getContext().getCacheDir(), name);
    }
}
