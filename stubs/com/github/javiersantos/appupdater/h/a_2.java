// Replacement for the update-check library (not served by any registry), written from its callers in this
// app, names as they spell them. See README.
package com.github.javiersantos.appupdater.h;

/** Why an update check failed. */
public class a_2 {
    public final String message;

    public a_2(String message) {
        this.message = message;
    }
}
