/*
 * Static helpers that build strings from nullable parts, wrap values in Compose MutableState,
 * release resources, log and wrap serialization errors, and close or remember groups on a
 * GapComposer. The methods share no state. Each one works only on its arguments and, where one is
 * passed, on the given composer or StringBuilder, so they can be called in any order. Null string
 * arguments are written as the text "null" rather than rejected, except in m_2, which throws on
 * them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package org.slf4j.event

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import ir.cyritro.app.network.ApiResult
import ir.cyritro.app.ui.ToastData
import java.io.PrintStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlinx.serialization.SerializationException
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

object `Level$EnumUnboxingLocalUtility` {
    // Releases the resource in the way its type requires.
    @JvmStatic
    fun m(closeable: AutoCloseable) {
        when (closeable) {
            is AutoCloseable -> closeable.close()
            is ExecutorService -> {
                if (closeable !== ForkJoinPool.commonPool()) {
                    var interrupted = false
                    var terminated = closeable.isTerminated
                    if (!terminated) {
                        closeable.shutdown()
                        while (!terminated) {
                            try {
                                terminated = closeable.awaitTermination(1, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                if (!interrupted) {
                                    closeable.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
            }
            is TypedArray -> closeable.recycle()
            is MediaMetadataRetriever -> closeable.release()
            is MediaDrm -> closeable.release()
            else -> throw IllegalArgumentException()
        }
    }

    // Releases the resource in the way its type requires.
    @JvmStatic
    fun `m$1`(closeable: AutoCloseable) {
        when (closeable) {
            is AutoCloseable -> closeable.close()
            is ExecutorService -> {
                if (closeable !== ForkJoinPool.commonPool()) {
                    var isInterrupted = false
                    var terminated = closeable.isTerminated
                    if (!terminated) {
                        closeable.shutdown()
                        while (!terminated) {
                            try {
                                terminated = closeable.awaitTermination(1, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                if (!isInterrupted) {
                                    closeable.shutdownNow()
                                    isInterrupted = true
                                }
                            }
                        }
                        if (isInterrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
            }
            is TypedArray -> closeable.recycle()
            is MediaMetadataRetriever -> closeable.release()
            is MediaDrm -> closeable.release()
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Each call makes a new MutableState, so observers of an earlier state returned here do not
     * see this ToastData.
     */
    @JvmStatic
    fun m(visible: Boolean, message: String, title: String): MutableState<ToastData> =
        mutableStateOf(ToastData(visible, message, title))

    /**
     * Kotlin's nullable String plus writes null as "null", so m$1(null, "x") gives "nullx" instead
     * of throwing.
     */
    @JvmStatic
    fun `m$1`(s: String?, s1: String?): String = s + s1

    /**
     * The message is printed before the error object is built, and a null message prints as
     * "null". The exception is kept inside the SerializationError so callers can still inspect it.
     */
    @JvmStatic
    fun m(out: PrintStream, message: String?, e: SerializationException): ApiResult.Error.SerializationError {
        out.println(message)
        return ApiResult.Error.SerializationError(e)
    }

    /**
     * The int goes right after the first string, not at the end: m(3, "a", "b", null) gives
     * "a3bnull".
     */
    @JvmStatic
    fun m(i: Int, s: String, s1: String?, s2: String?): String =
        StringBuilder(s).append(i).append(s1).append(s2).toString()

    /**
     * This uses the runtime class, so a subclass reports its own name. It is null for anonymous
     * classes, which have no simple name.
     */
    @JvmStatic
    fun m(e: Exception): String? = e::class.simpleName

    /**
     * StringBuilder.append writes a null s1 as "null", so m("a", null) gives "anull".
     */
    @JvmStatic
    fun m(s: String, s1: String?): String =
        StringBuilder(s).append(s1).toString()

    /**
     * The parts join in argument order with no separator, and any null part appears as "null".
     */
    @JvmStatic
    fun m(s: String, s1: String?, s2: String?, s3: String?): String =
        StringBuilder(s).append(s1).append(s2).append(s3).toString()

    /**
     * This returns the builder rather than a String, so callers can keep appending. The order is
     * s, then i, then s1 to s3.
     */
    @JvmStatic
    fun m(i: Int, s: String, s1: String?, s2: String?, s3: String?): StringBuilder =
        StringBuilder(s).append(i).append(s1).append(s2).append(s3)

    /**
     * Like the overload above, it returns an open StringBuilder. The order is s then s1 to s4, and
     * null parts are written as "null".
     */
    @JvmStatic
    fun m(s: String, s1: String?, s2: String?, s3: String?, s4: String?): StringBuilder =
        StringBuilder(s).append(s1).append(s2).append(s3).append(s4)

    /**
     * The one resource item of a resource file without qualifiers; offset and size -1 stand for
     * the whole file.
     */
    @OptIn(InternalResourceApi::class)
    @JvmStatic
    fun m(id: String): Set<ResourceItem> =
        setOf(ResourceItem(emptySet(), id, -1, -1))

    /**
     * Closes three groups in argument order; each flag says whether its group is a node (the
     * composer's own end(isNode) is private, so its public endNode/endReplaceGroup are called).
     */
    @JvmStatic
    fun m(composer: GapComposer, startRestartGroup: Boolean, updateScope: Boolean, result: Boolean) {
        // Each flag picks its call on its own, so m(c, true, false, false) calls endNode once and
        // then endReplaceGroup twice, in that order.
        if (startRestartGroup) composer.endNode() else composer.endReplaceGroup()
        if (updateScope) composer.endNode() else composer.endReplaceGroup()
        if (result) composer.endNode() else composer.endReplaceGroup()
    }

    @JvmStatic
    fun m(value: Int, composer: GapComposer): MutableState<Int> {
        // The state is built before it is stored, so the instance handed to updateRememberedValue
        // is the same one returned.
        val state = mutableStateOf(value)
        // This writes the state into the composer's current remembered slot, so the caller holds
        // exactly the object the composer keeps.
        composer.updateRememberedValue(state)
        return state
    }

    // Throws NullPointerException if any argument is null.
    @JvmStatic
    fun m_2(s: String?, s1: String?, s2: String?, s3: String?, s4: String?) {
        // The arguments are checked in order, so the first null one throws and any later ones are
        // not checked.
        s!!
        s1!!
        s2!!
        s3!!
        s4!!
    }

    @JvmStatic
    fun m(builder: StringBuilder, s: String?, s1: String?, s2: String?, s3: String?) {
        // This appends into the caller's builder in place and returns nothing, and each null
        // argument adds the text "null".
        builder.append(s)
        builder.append(s1)
        builder.append(s2)
        builder.append(s3)
    }
}
