/*
 * Declares per-class lookups: properties as types, constructors, nested classifier names, and
 * functions matching one name. EmptyMemberProvider answers every one of these lookups with an
 * empty list.
 */
package metadata.members;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

import kotlin.reflect.jvm.internal.impl.name.Name;

import kotlin.collections.CollectionsKt;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassConstructorDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

/**
 * Lookups of one class's members; getFunctions narrows the result to a single name, given as the
 * Name type.
 */
public interface ClassMemberProvider {
    /**
     * The results are KotlinType values, not property descriptors.
     */
    Collection<KotlinType> getProperties(ClassDescriptor classDescriptor);
    Collection<ClassConstructorDescriptor> getConstructors(ClassDescriptor classDescriptor);
    Collection<Name> getNestedClassifiers(ClassDescriptor classDescriptor);
    Collection<SimpleFunctionDescriptor> getFunctions(Name name, ClassDescriptor classDescriptor);

    /**
     * Stateless, so the single INSTANCE is shared; every query ignores the descriptor beyond the
     * argument check and returns an empty list.
     */
    final class EmptyMemberProvider implements ClassMemberProvider {
        public static final EmptyMemberProvider INSTANCE = new EmptyMemberProvider();

        @Override
        public Collection<KotlinType> getProperties(ClassDescriptor classDescriptor) {
            // A null descriptor throws here. Otherwise the descriptor is not read.
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            // Kotlin's emptyList() is read-only, so callers must copy it before adding elements.
            return CollectionsKt.emptyList();
        }

        @Override
        public Collection<ClassConstructorDescriptor> getConstructors(ClassDescriptor classDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            return CollectionsKt.emptyList();
        }

        @Override
        public Collection<Name> getNestedClassifiers(ClassDescriptor classDescriptor) {
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            return CollectionsKt.emptyList();
        }

        @Override
        public Collection<SimpleFunctionDescriptor> getFunctions(Name name, ClassDescriptor classDescriptor) {
            // name is checked before classDescriptor, so when both are null the error names
            // "name".
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
            return CollectionsKt.emptyList();
        }
    }
}
