// Stand-in for the aggregator framework's role parameters, filled in by the game.
package cc.sylerel.framework.bean;

public class AkRoleParam {
    private String serverId;
    private String roleName;
    private String roleId;
    private int roleLevel;

    public AkRoleParam(String serverId, String roleName, String roleId, int roleLevel) {
        this.serverId = serverId;
        this.roleName = roleName;
        this.roleId = roleId;
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }
}
