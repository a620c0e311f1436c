/*
 * Returns a module's built-in int, long, byte and short types as one list, in that order.
 */
package types.builtin;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

import kotlin.collections.CollectionsKt;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;

public final class IntegerTypesKt {
   public static final Collection<KotlinType> getIntegerTypes(ModuleDescriptor module) {
      // A null module throws, with the parameter reported as "<this>".
      Intrinsics.checkNotNullParameter(module, "<this>");
      // Fixed order of four built-ins from the module: int, long, byte, then short.
      SimpleType[] types = new SimpleType[]{module.getBuiltIns().getIntType(), module.getBuiltIns().getLongType(),
         module.getBuiltIns().getByteType(), module.getBuiltIns().getShortType()};
      return CollectionsKt.listOf(types);
   }
}
