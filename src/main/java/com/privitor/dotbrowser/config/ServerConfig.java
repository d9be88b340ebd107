package com.privitor.dotbrowser.config;

/**
 * The one place for the base URL of the servers the app talks to (the local server of stubs/localserver).
 * Tests set it to the port they started the server on before the first request.
 */
public class ServerConfig {
    public static String baseUrl = "http://127.0.0.1:8642/";
}
