package com.talridex.aeshared;

/**
 * Where the servers are that the program downloads from (SoundFonts, loop packs, shop demos,
 * Google Drive): a setting per host, the system property "server." + host, names a server that
 * replaces the URL's scheme and host, e.g. -Dserver.downloads.example=http://127.0.0.1:8080 turns
 * http://downloads.example/GeneralUser.sf2 into http://127.0.0.1:8080/GeneralUser.sf2. Without
 * the setting a URL stays as it is.
 */
final class Servers {
    private Servers() {
    }

    static String url(String url) {
        String host = url.split("/")[2];
        String server = System.getProperty("server." + host);
        return server == null ? url : server + url.substring(url.indexOf(host) + host.length());
    }
}
