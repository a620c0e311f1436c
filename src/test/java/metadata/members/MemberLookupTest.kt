/*
 * Builds descriptors from kotlin-reflect's internal model as dynamic proxies. It checks that the
 * empty member provider returns nothing for any class and that AcceptAllFilter accepts every
 * function. NonAnnotatedFilter must reject a function carrying the platform-dependent annotation
 * and accept one with other annotations only.
 */
package metadata.members

import java.lang.reflect.Proxy
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationsImpl
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.PlatformDependentDeclarationFilterKt
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The empty member provider and the two member filters. */
class MemberLookupTest {
    /**
     * A java.lang.reflect.Proxy for interface T that answers each call by its method name through
     * answer. By default every call returns null.
     */
    private inline fun <reified T> fake(crossinline answer: (String) -> Any? = { null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
            answer(m.name)
        } as T

    private fun function(vararg annotations: FqName): SimpleFunctionDescriptor {
        // Each annotation answers only getFqName, and the function answers only getAnnotations;
        // every other call returns null.
        val list = annotations.map { fq -> fake<AnnotationDescriptor> { if (it == "getFqName") fq else null } }
        return fake { if (it == "getAnnotations") AnnotationsImpl(list) else null }
    }

    @Test
    fun emptyProviderAndFilters() {
        val cls = fake<ClassDescriptor>()
        val provider = ClassMemberProvider.EmptyMemberProvider.INSTANCE
        assertEquals(0, provider.getProperties(cls).size + provider.getConstructors(cls).size +
            provider.getNestedClassifiers(cls).size + provider.getFunctions(Name.identifier("f"), cls).size)

        val platform = PlatformDependentDeclarationFilterKt.getPLATFORM_DEPENDENT_ANNOTATION_FQ_NAME()
        // Both functions carry kotlin.Deprecated, so only the platform annotation separates them.
        val marked = function(FqName("kotlin.Deprecated"), platform)
        val plain = function(FqName("kotlin.Deprecated"))
        assertTrue(MemberFilter.AcceptAllFilter.INSTANCE.accepts(cls, marked))
        assertFalse(MemberFilter.NonAnnotatedFilter.INSTANCE.accepts(cls, marked))
        assertTrue(MemberFilter.NonAnnotatedFilter.INSTANCE.accepts(cls, plain))
    }
}
