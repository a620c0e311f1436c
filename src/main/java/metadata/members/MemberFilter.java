/*
 * Defines a yes/no test on whether a class's function is kept. AcceptAllFilter keeps every
 * function, and NonAnnotatedFilter drops functions marked with the platform-dependent annotation.
 */
package metadata.members;

import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.PlatformDependentDeclarationFilterKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

public interface MemberFilter {
    boolean accepts(ClassDescriptor classDescriptor, SimpleFunctionDescriptor functionDescriptor);

    /**
     * Returns true for any non-null pair. It throws only on null arguments.
     */
    final class AcceptAllFilter implements MemberFilter {
        public static final AcceptAllFilter INSTANCE = new AcceptAllFilter();

        @Override
        public boolean accepts(ClassDescriptor classDescriptor, SimpleFunctionDescriptor functionDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
            return true;
        }
    }

    final class NonAnnotatedFilter implements MemberFilter {
        public static final NonAnnotatedFilter INSTANCE = new NonAnnotatedFilter();

        @Override
        public boolean accepts(ClassDescriptor classDescriptor, SimpleFunctionDescriptor functionDescriptor) {
            // The class descriptor is checked for null but plays no part in the decision.
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            Intrinsics.checkNotNullParameter(functionDescriptor, "functionDescriptor");
            // A function is rejected when it carries the platform-dependent annotation.
            return !functionDescriptor.getAnnotations().hasAnnotation(
                PlatformDependentDeclarationFilterKt.getPLATFORM_DEPENDENT_ANNOTATION_FQ_NAME());
        }
    }
}
