// Stand-in for the channel SDK's pay order.
package com.qunhei.qhlibrary.bean;

public class PayBean {
    private String goodsName;
    private int money;
    private String goodsId;
    private String uid;
    private String roleId;
    private String roleName;
    private String serverId;
    private String ext;
    private String gid;
    private String sign;

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "PayBean{goodsName=" + goodsName + ", money=" + money + ", goodsId=" + goodsId
                + ", uid=" + uid + ", roleId=" + roleId + ", roleName=" + roleName
                + ", serverId=" + serverId + ", ext=" + ext + ", gid=" + gid + ", sign=" + sign + "}";
    }
}
