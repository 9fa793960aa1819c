/*
 * Declares no color ids, and its private constructor blocks instantiation.
 */
package com.jalmetra.prefutil;

public final class R$color {
    private R$color() {
    }
}
