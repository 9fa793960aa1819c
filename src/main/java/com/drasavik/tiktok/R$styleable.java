/*
 * Empty holder class for styleable resource constants; its private constructor prevents instances.
 */
package com.drasavik.tiktok;

public final class R$styleable {
    private R$styleable() {
    }
}
