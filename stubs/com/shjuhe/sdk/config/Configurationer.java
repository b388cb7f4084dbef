// Stand-in for the aggregation SDK (the host that loads this plug-in): its configuration, read
// from channel_config.json on the class path.
package com.shjuhe.sdk.config;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class Configurationer {
    private static Configurationer instance;
    private final JSONObject conf;

    private Configurationer() {
        try (InputStream in = Configurationer.class.getResourceAsStream("/channel_config.json")) {
            conf = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized Configurationer getInstance() {
        if (instance == null) {
            instance = new Configurationer();
        }
        return instance;
    }

    /** The channel's own settings, in the same file. */
    public static Configurationer getChannelConf() {
        return getInstance();
    }

    public Object getValue(String key) throws JSONException {
        return conf.get(key);
    }

    public String getGame_appid() {
        return conf.optString("game_appid");
    }

    public String getChannel_id() {
        return conf.optString("channel_id");
    }

    public String getSdkchannel() {
        return conf.optString("sdk_channel");
    }
}
