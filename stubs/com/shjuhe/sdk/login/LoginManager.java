// Stand-in for the aggregation SDK (the host that loads this plug-in): the host's own login data,
// into which the host puts "uid".
package com.shjuhe.sdk.login;

import java.util.HashMap;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private final HashMap<String, Object> loginData = new HashMap<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public HashMap<String, Object> getLoginData() {
        return loginData;
    }
}
