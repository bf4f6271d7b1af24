/*
 * Renders images in Compose: LocalImage paints a bundled DrawableResource, while NetworkImage
 * resolves a source through ApiConfig.resolveMediaUrl and draws it with RNAsyncImage, falling back
 * to a placeholder resource or an empty Box when no URL results. Both open a restart group, build
 * a $dirty mask from each parameter's 3-bit change slot and skip their body when nothing changed.
 * On exit each registers a restart lambda that calls it again with the same arguments; the thunk
 * and block methods are the targets of those lambdas and set the force bit before re-entering.
 */
package ir.cyritro.app.ui;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.ContentScale;

import androidx.compose.runtime.ScopeUpdateScope;

import ir.cyritro.app.network.ApiConfig;

import kotlin.Unit;
import kotlin.text.StringsKt;

import org.jetbrains.compose.resources.DrawableResource;
import org.jetbrains.compose.resources.ImageResourcesKt;

public final class RNImageKt {
    /**
     * Target for RNImageLambda id 0, which NetworkImage registers on its null-URL early return;
     * networkImageThunk1 serves id 1 from the normal exit, and both end in the same call.
     */
    public static Unit networkImageThunk0(
            String source,
            Modifier modifier,
            ContentScale contentScale,
            DrawableResource placeholderResource,
            float alpha,
            int changed,
            int defaults,
            Composer composer,
            int recomposeChanged
    ) {
        return networkImageBlock0(source, modifier, contentScale, placeholderResource, alpha, changed, defaults, composer, recomposeChanged);
    }
    
    public static Unit networkImageThunk1(
            String source,
            Modifier modifier,
            ContentScale contentScale,
            DrawableResource placeholderResource,
            float alpha,
            int changed,
            int defaults,
            Composer composer,
            int recomposeChanged
    ) {
        return networkImageBlock1(source, modifier, contentScale, placeholderResource, alpha, changed, defaults, composer, recomposeChanged);
    }
    
    /**
     * Draws source with painterResource and Image; bits 2, 4 and 8 of $default mark modifier,
     * contentScale and alpha as omitted, which then become Modifier.Companion, ResizeMode cover
     * and alpha 1.0.
     */
    public static final void LocalImage(
            DrawableResource source,
            Modifier modifier,
            ContentScale contentScale,
            float alpha,
            Composer $composer,
            int $changed,
            int $default
    ) {
        GapComposer gapComposer = (GapComposer) $composer;
        // The group key identifies this call site, and every start must be matched by the
        // endRestartGroup below on all paths.
        gapComposer.startRestartGroup(466390971);
        int $dirty;
        // When the caller left the source slot (mask 6) unset, composer.changed decides: 4 marks
        // it changed, 2 unchanged.
        if (($changed & 6) == 0) {
            $dirty = (gapComposer.changed(source) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        int modifierDefault = $default & 2;
        if (modifierDefault != 0) {
            // A defaulted parameter gets both slot bits (48), which the skip test reads the same
            // as an unchanged value.
            $dirty |= 48;
        } else if (($changed & 48) == 0) {
            $dirty |= gapComposer.changed(modifier) ? 32 : 16;
        }
        int contentScaleDefault = $default & 4;
        if (contentScaleDefault != 0) {
            $dirty |= 384;
        } else if (($changed & 384) == 0) {
            $dirty |= gapComposer.changed(contentScale) ? 256 : 128;
        }
        int alphaDefault = $default & 8;
        if (alphaDefault != 0) {
            $dirty |= 3072;
        } else if (($changed & 3072) == 0) {
            $dirty |= gapComposer.changed(alpha) ? 2048 : 1024;
        }
        Modifier finalModifier;
        ContentScale finalContentScale;
        float finalAlpha;
        // 1170 is 2+16+128+1024, the unchanged bit of each of the four slots, and mask 1171 adds
        // the force bit 1. Example: all parameters unchanged gives 1170, so the body may be
        // skipped; if contentScale changed its slot holds 256 instead of 128, the masked value
        // drops to 1042 and the body runs.
        if (gapComposer.shouldExecute(($dirty & 1171) != 1170, $dirty & 1)) {
            // Defaults are applied here; the restart lambda receives these resolved values
            // together with the original $default, so a restart resolves them the same way again.
            finalModifier = modifierDefault != 0 ? Modifier.Companion : modifier;
            finalContentScale = contentScaleDefault != 0 ? ResizeMode.INSTANCE.getCover() : contentScale;
            finalAlpha = alphaDefault != 0 ? 1.0f : alpha;
            // $dirty & 14 hands painterResource only the source slot, as its first parameter.
            Painter painterResource = ImageResourcesKt.painterResource(source, gapComposer, $dirty & 14);
            // Flags are moved to Image's slot positions: the modifier slot shifts left 3 into mask
            // 896 (third parameter), contentScale left 6 into 57344 (fifth) and alpha left 6 into
            // 458752 (sixth).
            ImageKt.Image(painterResource, null, finalModifier, null, finalContentScale, finalAlpha, null, gapComposer,
                    (($dirty << 3) & 896) | 56 | (($dirty << 6) & 57344) | (($dirty << 6) & 458752), 72);
        } else {
            // On skip the incoming arguments are kept so the restart lambda re-enters with exactly
            // what was passed.
            gapComposer.skipToGroupEnd();
            finalModifier = modifier;
            finalContentScale = contentScale;
            finalAlpha = alpha;
        }
        // A null scope means there is nothing to restart; otherwise the lambda lets the composer
        // call LocalImage again on its own.
        ScopeUpdateScope scopeUpdateScope = gapComposer.endRestartGroup();
        if (scopeUpdateScope != null) {
            scopeUpdateScope.updateScope((composer, changed) -> localImageBlock(source, finalModifier, finalContentScale, finalAlpha, $changed, $default, composer, changed));
        }
    }
    
    public static final void NetworkImage(
            String source,
            Modifier modifier,
            ContentScale contentScale,
            DrawableResource placeholderResource,
            float alpha,
            Composer $composer,
            int $changed,
            int $default
    ) {
        // imageUrl starts as source so a source with any other scheme is drawn unchanged.
        String imageUrl = source;
        Modifier modifier2;
        ContentScale actualContentScale;
        DrawableResource drawableResource;
        GapComposer gapComposer = (GapComposer) $composer;
        gapComposer.startRestartGroup(-890873141);
        int $dirty = $changed;
        if (($changed & 6) == 0) {
            $dirty |= gapComposer.changed(source) ? 4 : 2;
        }
        int modifierDefault = $default & 2;
        if (modifierDefault != 0) {
            $dirty |= 48;
            modifier2 = modifier;
        } else if (($changed & 48) == 0) {
            modifier2 = modifier;
            $dirty |= gapComposer.changed(modifier2) ? 32 : 16;
        } else {
            modifier2 = modifier;
        }
        int contentScaleDefault = $default & 4;
        if (contentScaleDefault != 0) {
            $dirty |= 384;
            actualContentScale = contentScale;
        } else if (($changed & 384) == 0) {
            actualContentScale = contentScale;
            $dirty |= gapComposer.changed(actualContentScale) ? 256 : 128;
        } else {
            actualContentScale = contentScale;
        }
        int placeholderDefault = $default & 8;
        if (placeholderDefault != 0) {
            $dirty |= 3072;
            drawableResource = placeholderResource;
        } else if (($changed & 3072) == 0) {
            drawableResource = placeholderResource;
            $dirty |= gapComposer.changed(drawableResource) ? 2048 : 1024;
        } else {
            drawableResource = placeholderResource;
        }
        // alpha is the fifth parameter, so its change slot sits at 8192–24576 and its default bit
        // in $default is 16.
        int alphaDefault = $default & 16;
        if (alphaDefault != 0) {
            $dirty |= 24576;
        } else if (($changed & 24576) == 0) {
            $dirty |= gapComposer.changed(alpha) ? 16384 : 8192;
        }
        // 9362 is 2+16+128+1024+8192, the unchanged bits of all five slots; any changed slot or
        // the force bit 1 makes the masked value differ, and the body runs.
        if (gapComposer.shouldExecute(($dirty & 9363) != 9362, $dirty & 1)) {
            if (modifierDefault != 0) {
                modifier2 = Modifier.Companion;
            }
            if (contentScaleDefault != 0) {
                actualContentScale = ResizeMode.INSTANCE.getCover();
            }
            if (placeholderDefault != 0) {
                drawableResource = null;
            }
            if (alphaDefault != 0) {
                alpha = 1.0f;
            }
            // Relative paths and http(s) URLs go through the media URL resolver; other schemes are used as given
            if (source == null || !StringsKt.contains(source, "://", false)
                    || StringsKt.startsWith(source, "http://", false)
                    || StringsKt.startsWith(source, "https://", false)) {
                // A null source also reaches resolveMediaUrl; its return value, null included,
                // picks the branch below.
                imageUrl = ApiConfig.INSTANCE.resolveMediaUrl(source);
            }
            // Without a URL the placeholder resource is painted, or, when there is none, an empty
            // Box that still carries the modifier so its size and layout apply.
            if (imageUrl == null) {
                gapComposer.startReplaceGroup(-1398420963);
                if (drawableResource != null) {
                    gapComposer.startReplaceGroup(-1398391451);
                    // ($dirty >> 9) & 14 moves the placeholder slot (1024–4096) down to
                    // painterResource's first slot.
                    Painter painterResource = ImageResourcesKt.painterResource(drawableResource, gapComposer, ($dirty >> 9) & 14);
                    // Modifier shifts left 3 into mask 896 and contentScale left 6 into 57344,
                    // while alpha, one slot higher than in LocalImage, shifts left only 3 into
                    // 458752.
                    ImageKt.Image(painterResource, null, modifier2, null, actualContentScale, alpha, null, gapComposer,
                            (($dirty << 6) & 57344) | (($dirty << 3) & 896) | 56 | (($dirty << 3) & 458752), 72);
                    gapComposer.endReplaceGroup();
                } else {
                    gapComposer.startReplaceGroup(-1430578984);
                    BoxKt.Box(modifier2, gapComposer, ($dirty >> 3) & 14);
                    gapComposer.endReplaceGroup();
                }
                gapComposer.endReplaceGroup();
                ScopeUpdateScope placeholderScope = gapComposer.endRestartGroup();
                if (placeholderScope != null) {
                    // This early return bypasses the code after the if, so it must end the restart
                    // group and register its own lambda, id 0, here.
                    placeholderScope.updateScope(new RNImageLambda(source, modifier2, actualContentScale, drawableResource, alpha, $changed, $default, 0));
                }
                return;
            }
            // The URL branch opens and closes its own empty replace group, keeping its group
            // structure distinct from the placeholder branch's keyed groups.
            gapComposer.startReplaceGroup(-1398242217);
            gapComposer.endReplaceGroup();
            // $dirty & 1008 keeps the modifier and contentScale slots, already in RNAsyncImage's
            // second and third positions, and ($dirty >> 3) & 7168 moves alpha into its fourth;
            // the source slot is not passed because imageUrl may differ from source.
            RNImageViewsKt.RNAsyncImage(imageUrl, modifier2, actualContentScale, alpha, gapComposer,
                    ($dirty & 1008) | (($dirty >> 3) & 7168));
        } else {
            gapComposer.skipToGroupEnd();
        }
        ScopeUpdateScope scopeUpdateScope = gapComposer.endRestartGroup();
        if (scopeUpdateScope != null) {
            // The normal exit registers id 1, which re-enters NetworkImage through
            // networkImageThunk1.
            scopeUpdateScope.updateScope(new RNImageLambda(source, modifier2, actualContentScale, drawableResource, alpha, $changed, $default, 1));
        }
    }
    
    private static final Unit localImageBlock(
            DrawableResource drawableResource,
            Modifier modifier,
            ContentScale contentScale,
            float alpha,
            int changed,
            int defaults,
            Composer composer,
            int recomposeChanged
    ) {
        // changed | 1 sets the force bit so the restarted call runs its body instead of skipping;
        // the two NetworkImage blocks below do the same.
        LocalImage(drawableResource, modifier, contentScale, alpha, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
    
    private static final Unit networkImageBlock0(
            String source,
            Modifier modifier,
            ContentScale contentScale,
            DrawableResource drawableResource,
            float alpha,
            int changed,
            int defaults,
            Composer composer,
            int recomposeChanged
    ) {
        NetworkImage(source, modifier, contentScale, drawableResource, alpha, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
    
    private static final Unit networkImageBlock1(
            String source,
            Modifier modifier,
            ContentScale contentScale,
            DrawableResource drawableResource,
            float alpha,
            int changed,
            int defaults,
            Composer composer,
            int recomposeChanged
    ) {
        NetworkImage(source, modifier, contentScale, drawableResource, alpha, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
