// Replacement for the update-check library (not served by any registry), written from its callers in this
// app, names as they spell them. See README.
package com.github.javiersantos.appupdater.j;

/** The latest version the update feed names. */
public class b_2 {
    private final String latestVersion;

    public b_2(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String a() {
        return latestVersion;
    }
}
