package com.rs.dhb.config;

/** Server settings, from system properties with local defaults. */
public class C {
    /**
     * Read once when the class loads, so a property set later is ignored. The field itself can
     * still be reassigned.
     */
    public static String Server = System.getProperty("dhb.server", "http://localhost:8090");
    /** RPC endpoint ({c, a, val} form posts). */
    public static String BaseUrl = System.getProperty("dhb.rpc", Server);
    /**
     * H5 pages go to the same server as RPC unless dhb.h5 is set.
     */
    public static String H5Url = System.getProperty("dhb.h5", Server);

    public static String getDeviceType() {
        return "android";
    }
}
