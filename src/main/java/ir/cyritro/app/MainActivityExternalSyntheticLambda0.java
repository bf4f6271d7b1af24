/*
 * One Function2 whose lambdaId, fixed at construction, picks the behaviour of invoke. Most
 * branches turn Compose text objects into lists or primitives through SaversKt savers, handing the
 * SaveableHolder argument to each nested save. Other branches act on purchase setup results, read
 * a character from text or an HTTP method name, or forward arguments to composable bodies and a
 * JSON helper. Three branches are fold or combine steps over CoroutineContext elements. Branches
 * that use the holder take it as the first argument and the object being saved as the second.
 */
package ir.cyritro.app;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaveableHolder;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.AnnotationType;
import androidx.compose.ui.text.EmojiSupportMatch;
import androidx.compose.ui.text.LinkAnnotation;
import androidx.compose.ui.text.ParagraphKt;
import androidx.compose.ui.text.ParagraphStyle;
import androidx.compose.ui.text.PlatformParagraphStyle;
import androidx.compose.ui.text.SaversKt;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.StringAnnotation;
import androidx.compose.ui.text.TextLinkStyles;
import androidx.compose.ui.text.UrlAnnotation;
import androidx.compose.ui.text.VerbatimTtsAnnotation;
import androidx.compose.ui.text.intl.Locale;
import androidx.compose.ui.text.intl.LocaleList;
import androidx.compose.ui.text.style.Hyphens;
import androidx.compose.ui.text.style.LineBreak;
import androidx.compose.ui.text.style.LineHeightStyle;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextDirection;
import androidx.compose.ui.text.style.TextMotion;
import androidx.compose.ui.unit.TextUnit;

import io.ktor.http.HttpMethod;

import ir.cyritro.app.navigation.ComposableSingletons$MainTabsKt;
import ir.cyritro.app.network.ApiExternalSyntheticLambda1;
import ir.cyritro.app.platform.PlatformBilling;
import ir.cyritro.app.screens.magdetailes.MagDetailPartsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.serialization.json.JsonElement;

public final class MainActivityExternalSyntheticLambda0 implements Function2 {
    /**
     * Ids 0 to 28 have their own branch, and any other id reaches the default branch, which adds
     * the second argument as an element to the first.
     */
    public final int lambdaId;

    public MainActivityExternalSyntheticLambda0(int id) {
        this.lambdaId = id;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (this.lambdaId) {
            // Callback for billing setup: first is the success flag and second is ignored; only on
            // true does it query purchases, passing ApiExternalSyntheticLambda1(5) as the result
            // callback, and it always returns Unit.
            case 0: {
                boolean booleanValue = (Boolean) first;
                if (booleanValue) {
                    PlatformBilling.INSTANCE.queryPurchases(new ApiExternalSyntheticLambda1(5));
                }
                return Unit.INSTANCE;
            }
            case 1: {
                SaveableHolder holder = (SaveableHolder) first;
                AnnotatedString.Range range = (AnnotatedString.Range) second;
                Object item = range.getItem();
                AnnotationType type;
                // Classifies the range item by its runtime type; an item matching none of the
                // seven checks throws UnsupportedOperationException, so only these annotation
                // kinds can be saved.
                if (item instanceof ParagraphStyle) {
                    type = AnnotationType.Paragraph;
                } else if (item instanceof SpanStyle) {
                    type = AnnotationType.Span;
                } else if (item instanceof VerbatimTtsAnnotation) {
                    type = AnnotationType.VerbatimTts;
                } else if (item instanceof UrlAnnotation) {
                    type = AnnotationType.Url;
                } else if (item instanceof LinkAnnotation.Url) {
                    type = AnnotationType.Link;
                } else if (item instanceof LinkAnnotation.Clickable) {
                    type = AnnotationType.Clickable;
                } else {
                    if (!(item instanceof StringAnnotation)) {
                        throw new UnsupportedOperationException();
                    }
                    type = AnnotationType.String;
                }
                Object saved;
                // Maps the chosen type back to its saver by ordinal; the casts pair ordinals 0 to
                // 6 with Paragraph, Span, VerbatimTts, Url, Link, Clickable and String in that
                // order.
                switch (type.ordinal()) {
                    case 0:
                        saved = SaversKt.save((ParagraphStyle) item, SaversKt.ParagraphStyleSaver, holder);
                        break;
                    case 1:
                        saved = SaversKt.save((SpanStyle) item, SaversKt.SpanStyleSaver, holder);
                        break;
                    case 2:
                        saved = SaversKt.save((VerbatimTtsAnnotation) item, SaversKt.VerbatimTtsAnnotationSaver, holder);
                        break;
                    case 3:
                        saved = SaversKt.save((UrlAnnotation) item, SaversKt.UrlAnnotationSaver, holder);
                        break;
                    case 4:
                        saved = SaversKt.save((LinkAnnotation.Url) item, SaversKt.LinkSaver, holder);
                        break;
                    case 5:
                        saved = SaversKt.save((LinkAnnotation.Clickable) item, SaversKt.ClickableSaver, holder);
                        break;
                    case 6:
                        // String annotations keep their raw value and go through no saver.
                        saved = ((StringAnnotation) item).getValue();
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // Produces a five-slot list. For example, a SpanStyle range from 3 to 7 tagged
                // "bold" becomes [Span, savedStyle, 3, 7, "bold"], and a restorer must read the
                // slots in this order.
                return CollectionsKt.arrayListOf(new Object[]{type, saved, range.getStart(), range.getEnd(), range.getTag()});
            }
            case 2: {
                SaveableHolder holder = (SaveableHolder) first;
                // Each locale is saved separately in list order; the result list is pre-sized to
                // the input size, and an empty LocaleList yields an empty list.
                List localeList = ((LocaleList) second).getLocaleList();
                ArrayList arrayList = new ArrayList(localeList.size());
                int size = localeList.size();
                for (int i = 0; i < size; i++) {
                    Locale locale = (Locale) localeList.get(i);
                    arrayList.add(SaversKt.save(locale, SaversKt.LocaleSaver, holder));
                }
                return arrayList;
            }
            case 3:
                // Stores the locale as the language tag of its platform locale, for example
                // "en-US", so it can be rebuilt from a single string.
                return ((Locale) second).getPlatformLocale().toLanguageTag();
            case 4: {
                SaveableHolder holder = (SaveableHolder) first;
                LineHeightStyle style = (LineHeightStyle) second;
                // Raw fields are wrapped back into their value classes so that each saver gets the
                // type it expects; the list order is alignment, trim, mode.
                Object alignment = SaversKt.save(new LineHeightStyle.Alignment(style.alignment), SaversKt.LineHeightStyleAlignmentSaver, holder);
                Object trim = SaversKt.save(new LineHeightStyle.Trim(style.trim), SaversKt.LineHeightStyleTrimSaver, holder);
                Object mode = SaversKt.save(new LineHeightStyle.Mode(style.mode), SaversKt.LineHeightStyleModeSaver, holder);
                return CollectionsKt.arrayListOf(new Object[]{alignment, trim, mode});
            }
            case 5:
                // Cases 5 to 7 unwrap a line height component into the primitive its saver stores.
                return Float.valueOf(((LineHeightStyle.Alignment) second).getTopRatio());
            case 6:
                return Integer.valueOf(((LineHeightStyle.Trim) second).getValue());
            case 7:
                return Integer.valueOf(((LineHeightStyle.Mode) second).getValue());
            case 8:
                // A verbatim TTS annotation is stored as its verbatim string alone.
                return ((VerbatimTtsAnnotation) second).getVerbatim();
            case 9: {
                SaveableHolder holder = (SaveableHolder) first;
                ParagraphStyle style = (ParagraphStyle) second;
                // Builds a nine-slot list in a fixed order, from textAlign at slot 0 to textMotion
                // at slot 8; restoring depends on that order.
                Object textAlign = SaversKt.save(new TextAlign(style.textAlign), SaversKt.TextAlignSaver, holder);
                Object textDirection = SaversKt.save(new TextDirection(style.textDirection), SaversKt.TextDirectionSaver, holder);
                Object lineHeight = SaversKt.save(new TextUnit(style.lineHeight), SaversKt.TextUnitSaver, holder);
                Object textIndent = SaversKt.save(style.textIndent, SaversKt.TextIndentSaver, holder);
                Object platformStyle = SaversKt.save(style.platformStyle, ParagraphKt.PlatformParagraphStyleSaver, holder);
                Object lineHeightStyle = SaversKt.save(style.lineHeightStyle, SaversKt.LineHeightStyleSaver, holder);
                Object lineBreak = SaversKt.save(new LineBreak(style.lineBreak), ParagraphKt.LineBreakSaver, holder);
                Object hyphens = SaversKt.save(new Hyphens(style.hyphens), SaversKt.HyphensSaver, holder);
                Object textMotion = SaversKt.save(style.textMotion, ParagraphKt.TextMotionSaver, holder);
                return CollectionsKt.arrayListOf(new Object[]{textAlign, textDirection, lineHeight, textIndent, platformStyle, lineHeightStyle, lineBreak, hyphens, textMotion});
            }
            case 10:
                return ((UrlAnnotation) second).getUrl();
            case 11: {
                SaveableHolder holder = (SaveableHolder) first;
                SpanStyle style = (SpanStyle) second;
                // Produces a fourteen-slot list. The colour is read from textForegroundStyle. Slot
                // 5 always holds the constant -1 rather than a saved field, and slot 6 holds
                // fontFeatureSettings as a plain string.
                Object color = SaversKt.save(new Color(style.textForegroundStyle.getColor_0d7_KjU()), SaversKt.ColorSaver, holder);
                Object fontSize = SaversKt.save(new TextUnit(style.fontSize), SaversKt.TextUnitSaver, holder);
                Object fontWeight = SaversKt.save(style.fontWeight, SaversKt.FontWeightSaver, holder);
                Object fontStyle = SaversKt.save(style.fontStyle, SaversKt.FontStyleSaver, holder);
                Object fontSynthesis = SaversKt.save(style.fontSynthesis, SaversKt.FontSynthesisSaver, holder);
                String fontFeatureSettings = style.fontFeatureSettings;
                Object letterSpacing = SaversKt.save(new TextUnit(style.letterSpacing), SaversKt.TextUnitSaver, holder);
                Object baselineShift = SaversKt.save(style.baselineShift, SaversKt.BaselineShiftSaver, holder);
                Object geometricTransform = SaversKt.save(style.textGeometricTransform, SaversKt.TextGeometricTransformSaver, holder);
                Object localeList = SaversKt.save(style.localeList, SaversKt.LocaleListSaver, holder);
                Object background = SaversKt.save(new Color(style.background), SaversKt.ColorSaver, holder);
                Object textDecoration = SaversKt.save(style.textDecoration, SaversKt.TextDecorationSaver, holder);
                Object shadow = SaversKt.save(style.shadow, SaversKt.ShadowSaver, holder);
                return CollectionsKt.arrayListOf(new Object[]{color, fontSize, fontWeight, fontStyle, fontSynthesis, Integer.valueOf(-1), fontFeatureSettings, letterSpacing, baselineShift, geometricTransform, localeList, background, textDecoration, shadow});
            }
            case 12: {
                SaveableHolder holder = (SaveableHolder) first;
                TextLinkStyles styles = (TextLinkStyles) second;
                // All four link states go through SpanStyleSaver, giving the list order style,
                // focused, hovered, pressed.
                Object style = SaversKt.save(styles.getStyle(), SaversKt.SpanStyleSaver, holder);
                Object focusedStyle = SaversKt.save(styles.getFocusedStyle(), SaversKt.SpanStyleSaver, holder);
                Object hoveredStyle = SaversKt.save(styles.getHoveredStyle(), SaversKt.SpanStyleSaver, holder);
                Object pressedStyle = SaversKt.save(styles.getPressedStyle(), SaversKt.SpanStyleSaver, holder);
                return CollectionsKt.arrayListOf(new Object[]{style, focusedStyle, hoveredStyle, pressedStyle});
            }
            case 13: {
                SaveableHolder holder = (SaveableHolder) first;
                PlatformParagraphStyle style = (PlatformParagraphStyle) second;
                Object emojiSupportMatch = SaversKt.save(new EmojiSupportMatch(style.emojiSupportMatch), ParagraphKt.emojiSupportMatchSaver, holder);
                // Two slots: includeFontPadding as a Boolean, then the saved emoji match mode.
                return CollectionsKt.arrayListOf(new Object[]{Boolean.valueOf(style.includeFontPadding), emojiSupportMatch});
            }
            case 14:
                return Integer.valueOf(((EmojiSupportMatch) second).getValue());
            case 15:
                // Line break is stored as its packed mask integer.
                return Integer.valueOf(((LineBreak) second).getMask());
            case 16: {
                SaveableHolder holder = (SaveableHolder) first;
                TextMotion motion = (TextMotion) second;
                // Linearity goes through its saver, while subpixelTextPositioning is stored as the
                // Boolean field holds it.
                Object linearity = SaversKt.save(new TextMotion.Linearity(motion.linearity), ParagraphKt.TextMotionLinearitySaver, holder);
                Boolean subpixelTextPositioning = motion.subpixelTextPositioning;
                return CollectionsKt.arrayListOf(new Object[]{linearity, subpixelTextPositioning});
            }
            case 17:
                return Integer.valueOf(((TextMotion.Linearity) second).getValue());
            case 18: {
                // Returns the boxed character at the index; an index outside the sequence makes
                // charAt throw.
                CharSequence sequence = (CharSequence) first;
                int index = (Integer) second;
                return Character.valueOf(sequence.charAt(index));
            }
            case 19: {
                HttpMethod method = (HttpMethod) first;
                int index = (Integer) second;
                // Same lookup over the method name; for GET, index 1 gives 'E'.
                return Character.valueOf(method.getValue().charAt(index));
            }
            case 20:
                // Cases 20 to 23 pass the Composer and the integer argument unchanged to
                // composable bodies and return their results.
                return ComposableSingletons$AppKt.$r8$lambda$U8wSshR16UFsxy6M_xStNsPppvw((Composer) first, (Integer) second);
            case 21:
                return ComposableSingletons$MainActivityKt.$r8$lambda$dR8RP7x7KxTdPUyRXrK60KWHTsQ((Composer) first, (Integer) second);
            case 22:
                return ComposableSingletons$MainTabsKt.$r8$lambda$OwInXtSs2DN9X8duCGlTBv8_jMs((Composer) first, (Integer) second);
            case 23:
                return ComposableSingletons$MainTabsKt.$r8$lambda$Isjx2Y6bNEWQgcMSwEvxz28ivX8((Composer) first, (Integer) second);
            case 24: {
                JsonElement currentValue = (JsonElement) first;
                JsonElement newValue = (JsonElement) second;
                // Forwards both JSON elements to the MagDetailPartsKt helper and returns whatever
                // it produces.
                return MagDetailPartsKt.$r8$lambda$r__CSzH3s2rFMIVMqB39WlWLzQA(currentValue, newValue);
            }
            case 25: {
                // Fold step that builds a comma-separated description. While the accumulator has
                // length zero, the element's text is returned alone, so elements A then B give "A,
                // B" with no leading separator.
                String acc = (String) first;
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                if (acc.length() == 0) {
                    return element.toString();
                }
                StringBuilder sb = new StringBuilder();
                sb.append(String.valueOf(acc));
                sb.append(", ");
                // Inserting at the current length is the same as appending.
                StringBuilder sb2 = sb.insert(sb.length(), element.toString());
                return sb2.toString();
            }
            case 26: {
                // Fold step that adds an element to a context. Any element with the same key is
                // removed first, so the new one replaces it. If nothing else remains, the result
                // is the element alone.
                CoroutineContext acc = (CoroutineContext) first;
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                CoroutineContext result = element;
                CoroutineContext removed = acc.minusKey(element.getKey());
                EmptyCoroutineContext empty = EmptyCoroutineContext.INSTANCE;
                if (removed != empty) {
                    ContinuationInterceptor.Key key = ContinuationInterceptor.Key;
                    CoroutineDispatcher dispatcher = (CoroutineDispatcher) removed.get(key);
                    // Without an interceptor, the remainder and the element are simply combined in
                    // order.
                    if (dispatcher == null) {
                        result = new CombinedContext(removed, element);
                    } else {
                        // Keep the dispatcher outermost in the combined context
                        CoroutineContext left = removed.minusKey(key);
                        // This branch applies when the dispatcher was the only other element. For
                        // example, acc = [Job, Dispatcher] plus Name gives ((Job, Name),
                        // Dispatcher), while acc = [Dispatcher] plus Name gives (Name,
                        // Dispatcher).
                        if (left == empty) {
                            result = new CombinedContext(element, dispatcher);
                        } else {
                            result = new CombinedContext(new CombinedContext(left, element), dispatcher);
                        }
                    }
                }
                return result;
            }
            case 27: {
                // Returns the first argument as a boolean and ignores the second; a null first
                // would fail on unboxing.
                boolean value = (Boolean) first;
                return value;
            }
            case 28: {
                // Case 28 and the default branch both delegate to CoroutineContext.plus, so their
                // key replacement and ordering follow that method.
                CoroutineContext context = (CoroutineContext) first;
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                return context.plus(element);
            }
            default:
                return ((CoroutineContext) first).plus((CoroutineContext.Element) second);
        }
    }
}
