/*
 * Static settings for the server address, the call path and a licence string. They are mutable at
 * run time.
 */
package com.zalnera.network;

public class Config {
    public static String BASE_URL = "https://app.example";
    public static String ROOT_POINT = "/modules/appcalls";
    public static String LICENCE = "com.integer.MunchiesPizzeria";
}
