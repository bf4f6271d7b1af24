/*
 * Holds one of two deferred no-argument tasks: a navigation call for a list element, or building
 * an array of map-kind descriptors for the entries of an enum descriptor. The suppressions let the
 * code reach EnumDescriptor, and the opt-in covers buildSerialDescriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package ir.cyritro.app.screens.home

import ir.cyritro.app.navigation.Navigation
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.EnumDescriptor
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.JsonElement

// Shared no-argument lambda; each constructor fixes which body runs.
class HomeSectionsKtExternalSyntheticLambda37 : Function0<Any?> {
    /**
     * 0 selects the navigation body and 1 the descriptor body; invoke treats any non-zero value as
     * the descriptor case.
     */
    @JvmField val classId: Int
    /**
     * Its meaning depends on classId: the item index for 0, the number of descriptors to build for
     * 1.
     */
    @JvmField val count: Int
    @JvmField val first: Any?
    @JvmField val second: Any?

    constructor(count: Int, name: String, descriptor: EnumDescriptor) : super() {
        this.classId = 1
        this.count = count
        this.first = name
        this.second = descriptor
    }

    /**
     * The index is kept in count, and first and second hold navigation and element.
     */
    constructor(navigation: Navigation, element: JsonElement, index: Int) : super() {
        this.classId = 0
        this.first = navigation
        this.second = element
        this.count = index
    }

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                return homeLambda6(first as Navigation, second as JsonElement, count)
            }
            else -> {
                val name = first as String
                val descriptor: PluginGeneratedSerialDescriptor = second as EnumDescriptor
                // One descriptor per element, named "<serialName>.<elementName>"
                val descriptors = arrayOfNulls<SerialDescriptor>(count)
                var i = 0
                while (i < count) {
                    // Example: name "Color", count 2 and element names RED, GREEN give "Color.RED"
                    // and "Color.GREEN"; count 0 returns an empty array.
                    descriptors[i] = buildSerialDescriptor(name + '.' + descriptor.getElementName(i), StructureKind.MAP)
                    i++
                }
                return descriptors
            }
        }
    }
}
