// Replacement for the update-check library (not served by any registry), written from its callers in this
// app, under the library's own names. See README.
package com.github.javiersantos.appupdater.enums;

/** Why an update check failed. */
public class AppUpdaterError {
    public final String message;

    public AppUpdaterError(String message) {
        this.message = message;
    }
}
