package com.norvano.model.data;

import java.util.HashMap;

/**
 * Stand-in for the channel SDK's payment order; it maps each field's name to its value.
 */
public class PaymentInfo extends HashMap<String, Object> {

    public void setAppid(int appid) {
        put("appid", appid);
    }

    public void setAppKey(String appKey) {
        put("appKey", appKey);
    }

    public void setAgent(String agent) {
        put("agent", agent);
    }

    public void setAmount(int amount) {
        put("amount", amount);
    }

    public void setBillno(String billno) {
        put("billno", billno);
    }

    public void setExtrainfo(String extrainfo) {
        put("extrainfo", extrainfo);
    }

    public void setSubject(String subject) {
        put("subject", subject);
    }

    public void setIstest(String istest) {
        put("istest", istest);
    }

    public void setRoleid(String roleid) {
        put("roleid", roleid);
    }

    public void setRolename(String rolename) {
        put("rolename", rolename);
    }

    public void setRolelevel(String rolelevel) {
        put("rolelevel", rolelevel);
    }

    public void setServerid(String serverid) {
        put("serverid", serverid);
    }

    public void setUid(String uid) {
        put("uid", uid);
    }
}
