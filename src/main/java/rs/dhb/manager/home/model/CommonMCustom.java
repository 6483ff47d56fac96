package rs.dhb.manager.home.model;

import java.io.Serializable;

/** A customer (client) chosen on the manager side. */
public class CommonMCustom implements Serializable {
    /**
     * Serializable so it can travel as an Intent extra between the valet-order screens.
     */
    public String client_id;
    public String client_name;
}
