// Stand-in for the aggregator framework's pay parameters, filled in by the game.
package cc.sylerel.framework.bean;

public class AkPayParam {
    private String productName;
    private int price;
    private String productId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String orderID;

    public AkPayParam(String productName, int price, String productId, String roleId, String roleName, String serverId) {
        this.productName = productName;
        this.price = price;
        this.productId = productId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
    }

    public String getProductName() {
        return productName;
    }

    public int getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
