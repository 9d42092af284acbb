/*
 * Holds one process-wide address that any caller can reassign; it starts empty.
 */
package com.norvano.constants;

public class AppConstants {

    public static String vip_service_url = "";
}
