// Stand-in for the channel SDK's role report.
package com.qunhei.qhlibrary.bean;

public class GameRoleBean {
    private int act;
    private String uid;
    private String gid;
    private String serverid;
    private String rolename;
    private String roleid;
    private String level;
    private String power;

    public void setAct(int act) {
        this.act = act;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPower(String power) {
        this.power = power;
    }

    @Override
    public String toString() {
        return "GameRoleBean{act=" + act + ", uid=" + uid + ", gid=" + gid + ", serverid=" + serverid
                + ", rolename=" + rolename + ", roleid=" + roleid + ", level=" + level
                + ", power=" + power + "}";
    }
}
