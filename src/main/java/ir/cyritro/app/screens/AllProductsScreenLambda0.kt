package ir.cyritro.app.screens

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState.NestedPrefetchScopeImpl
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotId_jvmKt
import androidx.compose.ui.graphics.AndroidImageBitmap
import kotlinx.serialization.json.JsonElement
import org.jetbrains.compose.resources.ImageCache

/**
 * Shared single-argument lambda: [classId] 0 handles a product element, 1 schedules nested
 * prefetching starting at [value], any other id decodes image bytes for the density [value].
 */
internal class AllProductsScreenLambda0(private val value: Int, private val classId: Int) : (Any?) -> Any? {

    /**
     * The list state is not stored. Only the index is kept, and the lambda always takes the
     * nested-prefetch branch.
     */
    constructor(state: LazyListState, index: Int) : this(index, 1)

    override fun invoke(p1: Any?): Any? {
        when (classId) {
            // p1 must be a JsonElement here; any other argument throws ClassCastException.
            0 -> return productElementAction(value, p1 as JsonElement)
            1 -> {
                val prefetchScope = p1 as NestedPrefetchScopeImpl
                val initialAbsValue = value
                val currentSnapshot: Snapshot? = SnapshotId_jvmKt.getCurrentThreadSnapshot()
                val readObserver = currentSnapshot?.readObserver
                val previousSnapshot = SnapshotId_jvmKt.makeCurrentNonObservable(currentSnapshot)
                SnapshotId_jvmKt.restoreNonObservable(currentSnapshot, previousSnapshot, readObserver)
                val prefetchCount = prefetchScope.nestedPrefetchItemCount
                // -1 means no explicit count was set; fall back to two items
                val overscrollCount = if (prefetchCount == -1) 2 else prefetchCount
                // The end index is exclusive. Starting at 5 with no explicit count schedules
                // indices 5 and 6.
                val endIndex = initialAbsValue + overscrollCount
                for (index in initialAbsValue until endIndex) {
                    prefetchScope.schedulePrecomposition(index)
                }
                return Unit
            }
            else -> {
                val bytes = p1 as ByteArray
                val options = BitmapFactory.Options()
                // Scale the image down from the 160 dpi baseline when the target density is lower
                if (160 > value) {
                    options.inDensity = 160
                    options.inTargetDensity = value
                }
                // At density 120, a 100 px image decodes to 75 px (100 × 120 / 160). If the bytes
                // cannot be decoded, null reaches the non-null Bitmap and throws.
                val bitmap: Bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                return ImageCache.Bitmap(AndroidImageBitmap(bitmap))
            }
        }
    }
}
