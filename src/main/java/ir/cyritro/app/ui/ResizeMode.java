package ir.cyritro.app.ui;

import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.ContentScale$Companion;

/**
 * Maps these style names to Compose ContentScale: cover is Crop, contain is Fit, stretch is
 * FillBounds, center is Inside.
 */
public final class ResizeMode {
    public static final int $stable = 0;
    public static final ResizeMode INSTANCE = new ResizeMode();
    /**
     * cover is the default scale for LocalImage and NetworkImage.
     */
    private static final ContentScale cover = ContentScale$Companion.Crop;
    private static final ContentScale contain = ContentScale$Companion.Fit;
    private static final ContentScale stretch = ContentScale$Companion.FillBounds;
    /**
     * Inside only scales down: smaller images keep their size.
     */
    private static final ContentScale center = ContentScale$Companion.Inside;
    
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
