package com.eltatix.eightysix;

import com.google.gson.JsonObject;

import java.io.InputStreamReader;

/**
 * App constants, and the settings of res/raw/configuration.json.
 */
public class C {

    /**
     * The manifest's versionCode, set by BaseApplication at start-up; -1 when it can't be read.
     */
    public static int VERSION = -1;

    /**
     * Read when C is first loaded, so the context must exist by then; a missing "host" or
     * "influx_url" key makes the class fail to initialize.
     */
    private static final JsonObject CONFIG = U.getGson().fromJson(new InputStreamReader(
            U.getContext().getResources().openRawResource(R.raw.configuration)), JsonObject.class);

    /** The API server. */
    public static final String HOST = CONFIG.get("host").getAsString();

    /** Where the app log is written, in InfluxDB's line protocol. */
    public static final String INFLUX_URL = CONFIG.get("influx_url").getAsString();
}
