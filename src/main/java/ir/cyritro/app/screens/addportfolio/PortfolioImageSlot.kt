/*
 * Image slot record holding position, uri, name, isNew and isRemovedOld flags, and an optional
 * suspending byte reader.
 */
package ir.cyritro.app.screens.addportfolio

data class PortfolioImageSlot(
    val slot: Int,
    val uri: String,
    val name: String,
    val isNew: Boolean,
    val isRemovedOld: Boolean,
    val readBytes: (suspend () -> ByteArray?)? = null,
)
