/*
 * Immutable pairing of a drawable resource with a URL string; both are set once in the constructor
 * and only read through the getters.
 */
package ir.cyritro.app.screens.home;

import org.jetbrains.compose.resources.DrawableResource;

/**
 * یک اسلاید استخدام — تصویر محلی و لینک.
 */
final class HomeJobSlide {

    private final DrawableResource image;
    private final String url;

    public HomeJobSlide(DrawableResource image, String url) {
        this.image = image;
        this.url = url;
    }

    public final DrawableResource getImage() {
        return this.image;
    }

    public final String getUrl() {
        return this.url;
    }
}
