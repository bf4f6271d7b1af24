/*
 * Captures one composable call's arguments so the composer can repeat that call on restart. The
 * image and resourceOrAlignment fields are typed Object because what they hold depends on classId,
 * and invoke casts them back before dispatching.
 */
package ir.cyritro.app.ui;

import androidx.compose.foundation.ImageKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.ContentScale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.compose.resources.DrawableResource;

/**
 * Recompose block for images; classId 0 and 1 re-run NetworkImage, any other id re-runs Image with a painter.
 */
public final class RNImageLambda implements Function2 {
    public final int classId;
    /**
     * A String source for ids 0 and 1, a Painter for id 2.
     */
    public final Object image;
    public final Modifier modifier;
    /**
     * A DrawableResource placeholder, possibly null, for ids 0 and 1; an Alignment for id 2.
     */
    public final Object resourceOrAlignment;
    public final ContentScale contentScale;
    public final float alpha;
    public final int changed;
    public final int defaults;
    
    /**
     * Always id 2, so invoke takes the default branch and redraws the painter.
     */
    public RNImageLambda(Painter painter, Modifier modifier, Alignment alignment, ContentScale contentScale, float alpha, int changed, int defaults) {
        this.classId = 2;
        this.image = painter;
        this.modifier = modifier;
        this.resourceOrAlignment = alignment;
        this.contentScale = contentScale;
        this.alpha = alpha;
        this.changed = changed;
        this.defaults = defaults;
    }
    
    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        switch (this.classId) {
            case 0:
                // The boxed Integer flags are unboxed into the thunk's int parameter.
                return RNImageKt.networkImageThunk0((String) this.image, this.modifier, this.contentScale, (DrawableResource) this.resourceOrAlignment, this.alpha, this.changed, this.defaults, (Composer) composer, (Integer) changedFlags);
            case 1:
                return RNImageKt.networkImageThunk1((String) this.image, this.modifier, this.contentScale, (DrawableResource) this.resourceOrAlignment, this.alpha, this.changed, this.defaults, (Composer) composer, (Integer) changedFlags);
            default:
                // Image gets a null content description and color filter, and changed | 1 forces
                // it to run rather than skip.
                ImageKt.Image((Painter) this.image, null, this.modifier, (Alignment) this.resourceOrAlignment, this.contentScale, this.alpha, null, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
        }
    }
    
    /**
     * classId is expected to be 0 or 1 here: any other value sends invoke to the default branch,
     * which casts the String source to Painter and fails.
     */
    public RNImageLambda(String source, Modifier modifier, ContentScale contentScale, DrawableResource placeholderResource, float alpha, int changed, int defaults, int classId) {
        this.classId = classId;
        this.image = source;
        this.modifier = modifier;
        this.contentScale = contentScale;
        this.resourceOrAlignment = placeholderResource;
        this.alpha = alpha;
        this.changed = changed;
        this.defaults = defaults;
    }
}
