/*
 * Pairs an isArray flag with a list of ImageItem values; getList returns the list as given and
 * getSingle returns its first element.
 */
package ir.cyritro.app.ui;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ImageChange {
    public static final int $stable = 8;
    
    private final boolean isArray;
    private final List<ImageItem> items;
    
    public ImageChange(boolean isArray, List<ImageItem> items) {
        this.isArray = isArray;
        this.items = items;
    }
    
    public List<ImageItem> getList() {
        return items;
    }
    
    public ImageItem getSingle() {
        // Null when the list is empty, whatever isArray says.
        return CollectionsKt.firstOrNull(items);
    }
    
    public boolean isArray() {
        return isArray;
    }
}
