// Replacement for the update-check library (not served by any registry), written from its callers in this
// app, under the library's own names. See README.
package com.github.javiersantos.appupdater.objects;

/** The latest version the update feed names. */
public class Update {
    private final String latestVersion;

    public Update(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersion() {
        return latestVersion;
    }
}
