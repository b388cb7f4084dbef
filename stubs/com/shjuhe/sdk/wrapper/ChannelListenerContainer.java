// Stand-in for the aggregation SDK (the host that loads this plug-in): it prints and keeps the
// last result passed on to the game's listener.
package com.shjuhe.sdk.wrapper;

public class ChannelListenerContainer {
    private static final ChannelListenerContainer INSTANCE = new ChannelListenerContainer();
    public int code;
    public String msg;

    public static ChannelListenerContainer getInstance() {
        return INSTANCE;
    }

    public void onResult(int code, String msg, Object data) {
        System.out.println("onResult " + code + " " + msg);
        this.code = code;
        this.msg = msg;
    }
}
