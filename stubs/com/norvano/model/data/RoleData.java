package com.norvano.model.data;

import java.util.HashMap;

/**
 * Stand-in for the channel SDK's role report; it maps each field's name to its value.
 */
public class RoleData extends HashMap<String, Object> {

    public void setScene_Id(String scene_Id) {
        put("scene_Id", scene_Id);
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

    public void setZoneid(String zoneid) {
        put("zoneid", zoneid);
    }

    public void setZonename(String zonename) {
        put("zonename", zonename);
    }

    public void setBalance(String balance) {
        put("balance", balance);
    }

    public void setVip(String vip) {
        put("vip", vip);
    }

    public void setPartyname(String partyname) {
        put("partyname", partyname);
    }

    public void setRolectime(String rolectime) {
        put("rolectime", rolectime);
    }

    public void setRolelevelmtime(String rolelevelmtime) {
        put("rolelevelmtime", rolelevelmtime);
    }
}
