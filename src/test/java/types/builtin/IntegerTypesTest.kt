/*
 * Checks that getIntegerTypes gives a module's int, long, byte and short types in that order. It
 * also checks that an IntegerValueType built from a value, the module and those supertypes reports
 * them, gives the module's builtIns and prints as IntegerValueType(value).
 */
package types.builtin

import kotlin.reflect.jvm.internal.impl.builtins.DefaultBuiltIns
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** The integer literal types of a module and their type constructor. */
class IntegerTypesTest {
    @Test
    fun integerTypesInOrderAndTypeConstructor() {
        val builtIns = DefaultBuiltIns()
        val module = builtIns.builtInsModule
        val types = IntegerTypesKt.getIntegerTypes(module)
        assertEquals(listOf(builtIns.intType, builtIns.longType, builtIns.byteType, builtIns.shortType), types.toList())

        val constructor = IntegerValueType().apply {
            value = 300
            this.module = module
            supertypes = ArrayList<KotlinType>(types)
        }
        assertEquals(types.toList(), constructor.supertypes.toList())
        assertSame(builtIns, constructor.builtIns)
        assertEquals("IntegerValueType(300)", constructor.toString())
    }
}
