/*
 * Base server addresses; API_URL adds the api/ path to URL.
 */
package com.renbedor.android.main;

public class ServerInfo {
    public static final String URL =  "https://api.server.example/";
    public static final String API_URL =  URL + "api/";
    public static final String NODE_SERVER_URL = "https://node.server.example/";
}
