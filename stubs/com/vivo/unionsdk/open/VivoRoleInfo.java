// Stand-in for vivo's union SDK (sign-in and billing, not rebuilt here): a reported role.
package com.vivo.unionsdk.open;

public class VivoRoleInfo {
    public final String roleId;
    public final String level;
    public final String roleName;
    public final String serverId;
    public final String serverName;

    public VivoRoleInfo(String roleId, String level, String roleName, String serverId, String serverName) {
        this.roleId = roleId;
        this.level = level;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
    }
}
