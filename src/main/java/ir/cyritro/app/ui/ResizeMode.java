/*
 * Gives four Compose content scales shorter names: cover crops, contain fits, stretch fills the
 * bounds, and center uses Inside, which shrinks content larger than its bounds but never enlarges
 * it.
 */
package ir.cyritro.app.ui;

import androidx.compose.ui.layout.ContentScale;

public final class ResizeMode {
    public static final int $stable = 0;
    public static final ResizeMode INSTANCE = new ResizeMode();
    /**
     * cover is the default content scale of LocalImage and NetworkImage.
     */
    public static final ContentScale cover = ContentScale.Companion.getCrop();
    public static final ContentScale contain = ContentScale.Companion.getFit();
    public static final ContentScale stretch = ContentScale.Companion.getFillBounds();
    public static final ContentScale center = ContentScale.Companion.getInside();
    /**
     * Cover and Contain are the same scales under the capitalised names some callers use.
     */
    public static final ContentScale Cover = cover;
    /**
     * Static fields initialise in textual order, so these aliases must stay below the fields they
     * copy, or they would be null.
     */
    public static final ContentScale Contain = contain;
    
    private ResizeMode() {
    }
    
    public final ContentScale getCenter() {
        return center;
    }
    
    public final ContentScale getContain() {
        return contain;
    }
    
    public final ContentScale getCover() {
        return cover;
    }
    
    public final ContentScale getStretch() {
        return stretch;
    }
}
