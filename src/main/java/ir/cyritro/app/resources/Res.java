/*
 * Locates and loads files bundled under this package's composeResources directory. getUri checks
 * that a file exists by opening it, first from the app context's AssetManager, then from the
 * instrumentation context's, and then by looking it up on the class loader, and returns an
 * android_asset or class-path URI. readBytes passes the prefixed path to
 * DefaultAndroidResourceReader. The nested holders are singletons, and drawable and font publish
 * ready resource objects as static fields.
 */
package ir.cyritro.app.resources;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import androidx.compose.runtime.ProvidableCompositionLocal;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;

import kotlin.coroutines.Continuation;

import org.jetbrains.compose.resources.AndroidContextProvider;
import org.jetbrains.compose.resources.AndroidContextProviderKt;
import org.jetbrains.compose.resources.DefaultAndroidResourceReader;
import org.jetbrains.compose.resources.DrawableResource;
import org.jetbrains.compose.resources.FontResource;
import org.jetbrains.compose.resources.MissingResourceException;
import org.jetbrains.compose.resources.ResourceReaderKt;
import org.slf4j.event.Level$EnumUnboxingLocalUtility;

/**
 * Entry point for files bundled under composeResources/ir.cyritro.app.resources/. Both methods put
 * that directory in front of the path they are given.
 */
public final class Res {
    public static final int $stable = 0;

    public static final Res INSTANCE = new Res();

    private Res() {
    }

    public final String getUri(String path) {
        try {
            // Throws NullPointerException for a null path before any lookup.
            path.getClass();
            String str = "composeResources/ir.cyritro.app.resources/".concat(path);
            ProvidableCompositionLocal staticProvidableCompositionLocal = ResourceReaderKt.getLocalResourceReader();
            Context context = AndroidContextProvider.Companion.getANDROID_CONTEXT();
            // A missing context leaves assets null, which the next step turns into
            // FileNotFoundException so the fallback runs.
            AssetManager assets = context != null ? context.getAssets() : null;
            InputStream inputStream;
            try {
                // Opening is only an existence check. AssetManager.open throws
                // FileNotFoundException for an absent asset, and the catch below handles that the
                // same way as a null manager.
                if (assets == null || (inputStream = assets.open(str)) == null) {
                    throw new FileNotFoundException("Current AssetManager is null.");
                }
            } catch (FileNotFoundException e) {
                // Fall back to the instrumentation context's assets
                AssetManager assets2;
                try {
                    // If loading the instrumentation context fails with NoClassDefFoundError, the
                    // failure is logged and assets2 stays null, so the next block goes on to the
                    // class path.
                    assets2 = AndroidContextProviderKt.getAndroidInstrumentedContext().getAssets();
                } catch (NoClassDefFoundError error) {
                    Log.d("ResourceReader", "Android Instrumentation context is not available.");
                    assets2 = null;
                }
                try {
                    if (assets2 == null || (inputStream = assets2.open(str)) == null) {
                        throw new FileNotFoundException("Current AssetManager is null.");
                    }
                } catch (FileNotFoundException e2) {
                    // Last resort: look the resource up on the class path
                    ClassLoader classLoader = DefaultAndroidResourceReader.class.getClassLoader();
                    if (classLoader != null) {
                        URL resource = classLoader.getResource(str);
                        if (resource != null) {
                            // A class-path hit returns that URL's own URI form, not an
                            // android_asset URI. A URISyntaxException from toURI reaches the outer
                            // catch.
                            return resource.toURI().toString();
                        }
                        // A null context at this point gets the message pointing at preview setup;
                        // otherwise the plain missing-resource error is thrown.
                        if (AndroidContextProvider.Companion.getANDROID_CONTEXT() == null) {
                            throw new MissingResourceException(str, "Android context is not initialized. If it happens in the Preview mode then call PreviewContextConfigurationEffect() function.");
                        }
                        throw new MissingResourceException(str);
                    }
                    throw new IllegalStateException("Cannot find class loader");
                }
            }
            // Reached only after one of the two opens succeeded. The stream served only to prove
            // the file exists, so it is closed before the URI is built.
            inputStream.close();
            return Uri.parse("file:///android_asset/".concat(str)).toString();
        } catch (Throwable throwable) {
            // Every throwable, checked IOExceptions and the lookup exceptions alike, leaves
            // unchanged and unwrapped, since sneakyThrow only rethrows it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returns whatever the reader's read returns for this continuation: either the file's bytes,
     * or Kotlin's suspension marker when the read suspends and the bytes arrive later through the
     * continuation.
     */
    public final Object readBytes(String str, Continuation<? super byte[]> continuation) {
        String str2 = Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/", str);
        ProvidableCompositionLocal staticProvidableCompositionLocal = ResourceReaderKt.getLocalResourceReader();
        return DefaultAndroidResourceReader.INSTANCE.read(str2, continuation);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds no resources, only its singleton; plurals and string below are the same.
     */
    public static final class array {
        public static final int $stable = 0;

        public static final array INSTANCE = new array();

        private array() {
        }
    }

    public static final class drawable {
        public static final int $stable = 0;

        /**
         * Must stay above the resource fields. Static fields initialise in textual order, so
         * moving it lower would hand null to each getter below.
         */
        public static final drawable INSTANCE = new drawable();

        /**
         * Kotlin reads these as Res.drawable.background_1 and so on. To Kotlin a Java class is no
         * object, so `Res.drawable` is no value for the extension properties of
         * ResourceAccessors.kt, and the read lands here. Each holds the one cached resource of that
         * name.
         */
        public static final DrawableResource background_1 = Drawable0_commonKt.getBackground_1(INSTANCE);
        public static final DrawableResource blog_post_icon = Drawable0_commonKt.getBlog_post_icon(INSTANCE);
        public static final DrawableResource design_learn = Drawable0_commonKt.getDesign_learn(INSTANCE);
        public static final DrawableResource main_icon = Drawable0_commonKt.getMain_icon(INSTANCE);
        public static final DrawableResource new_course = Drawable0_commonKt.getNew_course(INSTANCE);
        public static final DrawableResource portfolio_icon = Drawable0_commonKt.getPortfolio_icon(INSTANCE);
        public static final DrawableResource product_icon = Drawable0_commonKt.getProduct_icon(INSTANCE);
        public static final DrawableResource resume_banner = Drawable0_commonKt.getResume_banner(INSTANCE);
        public static final DrawableResource web_icon = Drawable0_commonKt.getWeb_icon(INSTANCE);

        private drawable() {
        }
    }

    public static final class font {
        public static final int $stable = 0;

        /**
         * Kept above the font fields for the same ordering reason as in drawable.
         */
        public static final font INSTANCE = new font();

        /** Kotlin reads these as Res.font.ionicons and so on, as with Res.drawable. */
        public static final FontResource ionicons = Font0_commonKt.getIonicons(INSTANCE);
        public static final FontResource material_community_icons = Font0_commonKt.getMaterial_community_icons(INSTANCE);
        public static final FontResource material_icons = Font0_commonKt.getMaterial_icons(INSTANCE);

        private font() {
        }
    }

    public static final class plurals {
        public static final int $stable = 0;

        public static final plurals INSTANCE = new plurals();

        private plurals() {
        }
    }

    public static final class string {
        public static final int $stable = 0;

        public static final string INSTANCE = new string();

        private string() {
        }
    }
}
