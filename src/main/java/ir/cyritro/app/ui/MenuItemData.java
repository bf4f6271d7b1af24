/*
 * Immutable menu entry: an id, title, icon string, list of Compose colors and screen string, each
 * stored by the constructor and returned unchanged by its getter.
 */
package ir.cyritro.app.ui;

import androidx.compose.ui.graphics.Color;

import java.util.List;

public final class MenuItemData {
    private final String id;
    private final String title;
    private final String icon;
    /**
     * Holds the caller's list reference with no copy, so changes made to that list later remain
     * visible here.
     */
    private final List<Color> colors;
    private final String screen;
    
    public MenuItemData(
        String id,
        String title,
        String icon,
        List<Color> colors,
        String screen
    ) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.colors = colors;
        this.screen = screen;
    }
    
    public List<Color> getColors() {
        return colors;
    }
    
    public String getIcon() {
        return icon;
    }
    
    public String getId() {
        return id;
    }
    
    public String getScreen() {
        return screen;
    }
    
    public String getTitle() {
        return title;
    }
}
