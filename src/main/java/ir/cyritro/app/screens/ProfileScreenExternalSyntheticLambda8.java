/*
 * One three-argument function object that carries several unrelated behaviours, chosen by classId
 * and fed two captured values. Some branches forward straight to screen composable bodies
 * (profile, member groups, course details, contact-info editing, home cards) together with the
 * receiver scope, composer and change flags. Others do their work inline: putting a resolved
 * typeface span on text, providing a layout direction, building context menu items, computing
 * where a pager settles, and building an animated magnifier modifier. The types of first, second
 * and the three invoke arguments depend on classId. Whoever builds an instance must pair them to
 * match, or the casts throw ClassCastException when invoke runs.
 */
package ir.cyritro.app.screens;

import android.graphics.Typeface;
import android.text.Spannable;

import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimationState;
import androidx.compose.animation.core.TwoWayConverterImpl;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.foundation.pager.PagerStateKt;
import androidx.compose.foundation.pager.PagerStateKt$UnitDensity$1;
import androidx.compose.foundation.text.selection.SelectionMagnifierKt;
import androidx.compose.foundation.text.selection.SelectionMagnifierKt$$ExternalSyntheticLambda3;
import androidx.compose.foundation.text.selection.SelectionManager$$ExternalSyntheticLambda7;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.SnapshotStateKt__DerivedStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.android.style.TypefaceSpan;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontSynthesis;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.TypefaceResult;
import androidx.compose.ui.text.font.TypefaceResult$Immutable;
import androidx.compose.ui.text.platform.AndroidParagraphIntrinsics;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import coil3.ImageLoader$Builder;
import coil3.RealImageLoader$execute$2;
import coil3.util.LifecyclesKt;

import ir.cyritro.app.navigation.Navigation;
import ir.cyritro.app.screens.home.HomeCardsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.serialization.json.JsonElement;

public final class ProfileScreenExternalSyntheticLambda8 implements Function3 {
    /**
     * Picks the branch in invoke: 0 to 8 each have their own case, and any other value falls to
     * the home-cards branch.
     */
    public final int classId;
    /**
     * First captured value, read through a cast that depends on classId: a Navigation for cases 0,
     * 6 and 8, a Spannable for 5, a PagerState for 2.
     */
    public final Object first;
    public final Object second;

    public ProfileScreenExternalSyntheticLambda8(int classId, Object first, Object second) {
        this.classId = classId;
        this.first = first;
        this.second = second;
    }

    // Same as above with the two captured values given in reverse order
    public ProfileScreenExternalSyntheticLambda8(int n, Object object, Object object2, boolean bl) {
        this(n, object2, object);
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        // empty is the sentinel that rememberedValue returns for a slot that has never been
        // filled. Branches 1 and 3 compare against it so that remembered objects are created only
        // on the first composition and reused after that.
        NeverEqualPolicy empty = Composer$Companion.Empty;
        Unit unit = Unit.INSTANCE;
        switch (this.classId) {
            default: {
                return HomeCardsKt.homeCardsLambda((JsonElement) this.first, (JsonElement) this.second,
                        (RowScope) object, (Composer) object2, (Integer) object3);
            }
            // Cases 8, 7 and 6 pass second ahead of first to their screen bodies, the reverse of
            // the order they were captured in.
            case 8: {
                return EditContactInfoScreenKt.editContactInfoScreenLambda((Animatable) this.second,
                        (Navigation) this.first, (RowScope) object, (Composer) object2, (Integer) object3);
            }
            case 7: {
                return CourseDetailsScreenKt.courseDetailsScreenLambda((MutableState) this.second,
                        (MutableState) this.first, (RowScope) object, (Composer) object2, (Integer) object3);
            }
            case 6: {
                return AllMemberGroupsScreenKt.allMemberGroupsScreenLambda((List) this.second,
                        (Navigation) this.first, (RowScope) object, (Composer) object2, (Integer) object3);
            }
            case 5: {
                // Case 5 puts a TypefaceSpan on the range start to end of spannable, using a
                // typeface resolved from the SpanStyle's font attributes.
                Spannable spannable = (Spannable) this.first;
                SelectionManager$$ExternalSyntheticLambda7 resolverHolder = (SelectionManager$$ExternalSyntheticLambda7) this.second;
                SpanStyle spanStyle = (SpanStyle) object;
                int start = (Integer) object2;
                int end = (Integer) object3;
                FontFamily fontFamily = spanStyle.fontFamily;
                FontWeight fontWeight = spanStyle.fontWeight;
                // Attributes that are not set fall back before resolution: weight to
                // FontWeight.Normal, style to 0 and synthesis to 65535. These values go to the
                // resolver unchanged.
                FontWeight weight = fontWeight == null ? FontWeight.Normal : fontWeight;
                FontStyle fontStyle = spanStyle.fontStyle;
                int style = fontStyle != null ? fontStyle.value : 0;
                FontSynthesis fontSynthesis = spanStyle.fontSynthesis;
                int synthesis = fontSynthesis != null ? fontSynthesis.value : 65535;
                // The font resolver is reached through the holder's f$0 field, which is cast to
                // AndroidParagraphIntrinsics.
                AndroidParagraphIntrinsics intrinsics = (AndroidParagraphIntrinsics) resolverHolder.f$0;
                TypefaceResult result = ((FontFamilyResolverImpl) intrinsics.fontFamilyResolver)
                        .resolve_DPcqOEQ(fontFamily, weight, style, synthesis);
                Typeface typeface;
                // A result that is not immutable is wrapped, together with the previous
                // resolvedTypefaces value, in a new ImageLoader$Builder that is stored back on
                // intrinsics. Each such result extends that chain, and the typeface is read from
                // the new object's extras field.
                if (!(result instanceof TypefaceResult$Immutable)) {
                    // Keep the async result alive so it can update the text later
                    ImageLoader$Builder resolvedTypefaces = intrinsics.resolvedTypefaces;
                    Object extras = (intrinsics.resolvedTypefaces = new ImageLoader$Builder(result,
                            resolvedTypefaces)).extras;
                    typeface = (Typeface) extras;
                } else {
                    Object value = ((TypefaceResult$Immutable) result).value;
                    typeface = (Typeface) value;
                }
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of
                // the range does not take this typeface.
                spannable.setSpan(new TypefaceSpan(0, typeface), start, end, 33);
                return unit;
            }
            case 4: {
                // Case 4 runs content with first provided as LocalLayoutDirection, laid out inside
                // a flow row scope.
                LayoutDirection layoutDirection = (LayoutDirection) this.first;
                ComposableLambdaImpl content = (ComposableLambdaImpl) this.second;
                FlowRowScope flowRowScope = (FlowRowScope) object;
                int changed = (Integer) object3;
                // Only bits 0x11 of the change flags are checked. For example changed = 16 makes
                // shouldRun false, and with bit 0 clear the composer may skip to the group end.
                // Any other pattern of those two bits makes the body run.
                boolean shouldRun = (changed & 0x11) != 16;
                GapComposer composer = (GapComposer) object2;
                if (composer.shouldExecute(changed & 1, shouldRun)) {
                    Updater.CompositionLocalProvider(
                            CompositionLocalsKt.LocalLayoutDirection.defaultProvidedValue$runtime(layoutDirection),
                            content, composer, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                // Case 3 builds, through magnifierModifier, a modifier whose position animates
                // toward the latest value of positionProvider.
                Function0 positionProvider = (Function0) this.first;
                Function1 magnifierModifier = (Function1) this.second;
                Modifier modifier = (Modifier) object;
                GapComposer composer = (GapComposer) object2;
                // The four rememberedValue reads inside this group have to happen in this same
                // order on every composition, because slots are matched by position. end(false)
                // closes the group before the modifier is returned.
                composer.startReplaceGroup(759876635);
                Object rememberedState = composer.rememberedValue();
                if (rememberedState == empty) {
                    // With derivedStateOf, readers of targetValue are notified only when the
                    // provider's result actually changes.
                    rememberedState = SnapshotStateKt__DerivedStateKt.derivedStateOf(positionProvider);
                    composer.updateRememberedValue(rememberedState);
                }
                State targetValue = (State) rememberedState;
                Object rememberedAnimatable = composer.rememberedValue();
                if (rememberedAnimatable == empty) {
                    Offset value = (Offset) targetValue.getValue();
                    long packedValue = value.packedValue;
                    TwoWayConverterImpl converter = SelectionMagnifierKt.UnspecifiedSafeOffsetVectorConverter;
                    long threshold = SelectionMagnifierKt.OffsetDisplacementThreshold;
                    Offset visibilityThreshold = new Offset(threshold);
                    // The Animatable starts at the current target offset, so the first frame shows
                    // that position without animating in. It uses the converter and displacement
                    // threshold from SelectionMagnifierKt.
                    rememberedAnimatable = new Animatable(value, converter, visibilityThreshold, 8);
                    composer.updateRememberedValue(rememberedAnimatable);
                }
                Animatable animatable = (Animatable) rememberedAnimatable;
                // The effect block is rebuilt whenever a different Animatable instance is
                // remembered, so it never drives a stale one.
                boolean changedInstance = composer.changedInstance(animatable);
                Object rememberedEffect = composer.rememberedValue();
                if (changedInstance || rememberedEffect == empty) {
                    rememberedEffect = new RealImageLoader$execute$2(targetValue, animatable, null, 11);
                    composer.updateRememberedValue(rememberedEffect);
                }
                // The effect is keyed on Unit, so it starts once when this enters composition and
                // runs the remembered block with targetValue and animatable.
                Updater.LaunchedEffect(composer, unit, (Function2) rememberedEffect);
                AnimationState internalState = animatable.internalState;
                boolean changed = composer.changed(internalState);
                Object rememberedProvider = composer.rememberedValue();
                if (changed || rememberedProvider == empty) {
                    // The provider handed to magnifierModifier reads from the animatable's
                    // internal state, so the modifier follows the animated position rather than
                    // the raw target. It is rebuilt only when that state object changes.
                    rememberedProvider = new SelectionMagnifierKt$$ExternalSyntheticLambda3(internalState, 0);
                    composer.updateRememberedValue(rememberedProvider);
                }
                Modifier result = (Modifier) magnifierModifier.invoke((Function0) rememberedProvider);
                composer.end(false);
                return result;
            }
            case 2: {
                // Case 2 returns the offset a pager settles at after a drag: upperBound or
                // lowerBound. The choice depends on fling speed, scroll direction and how far the
                // drag moved through a page.
                PagerState pagerState = (PagerState) this.first;
                LayoutDirection layoutDirection = (LayoutDirection) this.second;
                float velocity = (Float) object;
                float lowerBound = (Float) object2;
                float upperBound = (Float) object3;
                boolean scrollingForward = LifecyclesKt.isScrollingForward(pagerState, velocity);
                // Horizontal pagers in right-to-left layouts scroll the other way
                if (pagerState.getLayoutInfo().orientation != Orientation.Vertical
                        && layoutDirection != LayoutDirection.Ltr) {
                    scrollingForward = !scrollingForward;
                }
                int pageSize = pagerState.getLayoutInfo().pageSize;
                float pageOffset;
                // A zero page size would divide by zero, so the offset is taken as 0 instead.
                if (pageSize == 0) {
                    pageOffset = 0.0F;
                } else {
                    pageOffset = LifecyclesKt.dragGestureDelta(pagerState) / pageSize;
                }
                // The cast truncates toward zero, so fraction keeps the sign of pageOffset. For
                // example 1.7 gives 0.7 and -1.7 gives -0.7.
                float fraction = pageOffset - (int) pageOffset;
                Density density = pagerState.density;
                // 0: slow fling, 1: fast positive fling, 2: fast negative fling
                int flingDirection = 0;
                // The fling counts as fast when its speed is at least 400 dp converted to pixels.
                // At density 2 that is 800, so a velocity of -900 gives flingDirection 2.
                if (!(Math.abs(velocity) < density.toPx_0680j_4(400.0F))) {
                    if (velocity > 0.0F) {
                        flingDirection = 1;
                    } else {
                        flingDirection = 2;
                    }
                }
                float target = lowerBound;
                if (flingDirection == 0) {
                    // A slow fling that has moved more than half a page settles on upperBound when
                    // scrolling forward, and on lowerBound otherwise.
                    if (Math.abs(fraction) > 0.5F) {
                        if (scrollingForward) {
                            target = upperBound;
                        }
                    } else {
                        float absOffset = Math.abs(pageOffset);
                        PagerStateKt$UnitDensity$1 unitDensity = PagerStateKt.UnitDensity;
                        // The threshold is the smaller of 56 dp and half a page, as a fraction of
                        // the page. For a 1000 px page at density 2 it is min(112, 500) / 1000 =
                        // 0.112.
                        float positionThreshold = Math.abs(Math.min(pagerState.density.toPx_0680j_4(56.0F),
                                pagerState.getPageSize$foundation() / 2.0F) / pagerState.getPageSize$foundation());
                        // At or past the threshold, upperBound is chosen only when not scrolling
                        // forward. Below it, upperBound is chosen when it is no farther from zero
                        // than lowerBound. For example lowerBound -300 and upperBound 700 keep
                        // lowerBound.
                        if (absOffset >= positionThreshold
                                ? !scrollingForward : !(Math.abs(lowerBound) < Math.abs(upperBound))) {
                            target = upperBound;
                        }
                    }
                } else if (flingDirection != 1) {
                    if (flingDirection != 2) {
                        target = 0.0F;
                    }
                } else {
                    target = upperBound;
                }
                return target;
            }
            case 1: {
                // Case 1 fills a context menu from builder and draws it with the captured colors
                // inside a column scope.
                Function1 builder = (Function1) this.first;
                ContextMenuColors contextMenuColors = (ContextMenuColors) this.second;
                ColumnScope columnScope = (ColumnScope) object;
                int changed = (Integer) object3;
                boolean shouldRun = (changed & 0x11) != 16;
                GapComposer composer = (GapComposer) object2;
                if (composer.shouldExecute(changed & 1, shouldRun)) {
                    Object remembered = composer.rememberedValue();
                    if (remembered == empty) {
                        remembered = new ContextMenuScope();
                        composer.updateRememberedValue(remembered);
                    }
                    ContextMenuScope contextMenuScope = (ContextMenuScope) remembered;
                    // The scope is remembered across compositions, so its items are cleared before
                    // builder adds them again. Without this, items from earlier runs would stay
                    // alongside the new ones.
                    contextMenuScope.composables.clear();
                    builder.invoke(contextMenuScope);
                    contextMenuScope.Content$foundation(contextMenuColors, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 0: {
                // Case 0 forwards to the profile screen body with the captured Navigation and
                // MutableState.
                return ProfileScreenKt.profileScreenLambda((Navigation) this.first, (MutableState) this.second,
                        (ColumnScope) object, (Composer) object2, (Integer) object3);
            }
        }
    }
}
