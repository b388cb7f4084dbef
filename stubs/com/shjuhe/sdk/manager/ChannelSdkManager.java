// Stand-in for the aggregation SDK (the host that loads this plug-in): it prints and keeps the
// last login or pay result that the channel reports.
package com.shjuhe.sdk.manager;

import android.content.Context;

import java.util.HashMap;

public class ChannelSdkManager {
    private static final ChannelSdkManager INSTANCE = new ChannelSdkManager();
    /** The Activity that the host put in front. */
    public Context topContext;
    public int status;
    public String msg;

    public static ChannelSdkManager getInstance() {
        return INSTANCE;
    }

    public Context getTopContext() {
        return topContext;
    }

    public void onChannelLogined(int status, String msg, HashMap data) {
        keep("onChannelLogined", status, msg);
    }

    public void onChannelPay(int status, String msg, HashMap data) {
        keep("onChannelPay", status, msg);
    }

    private void keep(String what, int status, String msg) {
        System.out.println(what + " " + status + " " + msg);
        this.status = status;
        this.msg = msg;
    }
}
