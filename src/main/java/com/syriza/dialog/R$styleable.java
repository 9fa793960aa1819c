/*
 * Declares no styleable entries, and its private constructor blocks instantiation.
 */
package com.syriza.dialog;

public final class R$styleable {
    private R$styleable() {
    }
}
