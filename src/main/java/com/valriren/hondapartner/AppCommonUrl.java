/*
 * Holds three non-final static URL strings for API, token and SMS requests, shared across the app.
 */
package com.valriren.hondapartner;

public class AppCommonUrl {
    public static String commonURLLogin = "https://partner.example/api/PWOApis/";
    public static String tokenURL = "https://partner.example/token";
    public static String smsURL = "https://partner-api.example/Connect/api/Send/1";

}
