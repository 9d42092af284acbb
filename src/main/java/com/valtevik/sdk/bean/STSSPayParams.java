/*
 * Mutable bean for one payment request, as passed to a channel adapter's pay: an integer price, an
 * order ID, a product description and the paying role's ID, name, level and server ID, each with a
 * plain getter and setter. Nothing is checked or converted here, so an unset price reads 0 and any
 * unset string reads null.
 */
package com.valtevik.sdk.bean;

public class STSSPayParams {

    private int price;
    private String orderID;
    private String productDesc;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
