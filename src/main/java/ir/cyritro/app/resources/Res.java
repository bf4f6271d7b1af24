package ir.cyritro.app.resources;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

import io.ktor.http.URLDecodeException;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;

import kotlin.coroutines.Continuation;

import okhttp3.internal.Util$$ExternalSyntheticLambda1;

import org.jetbrains.compose.resources.AndroidContextProvider;
import org.jetbrains.compose.resources.AndroidContextProviderKt;
import org.jetbrains.compose.resources.DefaultAndroidResourceReader;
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
            // A null path throws NullPointerException here, before any lookup.
            path.getClass();
            String str = "composeResources/ir.cyritro.app.resources/".concat(path);
            StaticProvidableCompositionLocal staticProvidableCompositionLocal = ResourceReaderKt.LocalResourceReader;
            Context context = AndroidContextProvider.ANDROID_CONTEXT;
            AssetManager assets = context != null ? context.getAssets() : null;
            InputStream inputStream;
            try {
                // Throwing here sends a missing manager and a missing asset down the same fallback
                // path.
                if (assets == null || (inputStream = assets.open(str)) == null) {
                    throw new FileNotFoundException("Current AssetManager is null.");
                }
            } catch (FileNotFoundException e) {
                // Fall back to the instrumentation context's assets
                AssetManager assets2;
                try {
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
                            return resource.toURI().toString();
                        }
                        // The longer message covers an Android context that was never set, as in
                        // Preview.
                        if (AndroidContextProvider.ANDROID_CONTEXT == null) {
                            throw new URLDecodeException("Missing resource with path: ".concat(str.concat(". Android context is not initialized. If it happens in the Preview mode then call PreviewContextConfigurationEffect() function.")), 0);
                        }
                        throw new URLDecodeException("Missing resource with path: ".concat(str), 0);
                    }
                    Util$$ExternalSyntheticLambda1.m$3("Cannot find class loader");
                    return null;
                }
            }
            // The stream only proves that the asset exists, so it is closed right away.
            inputStream.close();
            return Uri.parse("file:///android_asset/".concat(str)).toString();
        } catch (Throwable throwable) {
            // Checked exceptions from open, close and toURI are rethrown as they are, without
            // wrapping.
            throw sneakyThrow(throwable);
        }
    }

    public final Object readBytes(String str, Continuation<? super byte[]> continuation) {
        // This uses the same directory prefix as getUri, so callers pass the same relative path to
        // both methods.
        String str2 = Level$EnumUnboxingLocalUtility.m("composeResources/ir.cyritro.app.resources/", str);
        StaticProvidableCompositionLocal staticProvidableCompositionLocal = ResourceReaderKt.LocalResourceReader;
        return DefaultAndroidResourceReader.read(str2);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class array {
        public static final int $stable = 0;

        public static final array INSTANCE = new array();

        private array() {
        }
    }

    public static final class drawable {
        public static final int $stable = 0;

        public static final drawable INSTANCE = new drawable();

        private drawable() {
        }
    }

    public static final class font {
        public static final int $stable = 0;

        public static final font INSTANCE = new font();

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
