/*
 * A type constructor for an integer value: it has no declaring classifier and no type parameters,
 * cannot be written in source, and refines to itself. Its supertypes are whatever list was
 * assigned.
 */
package types.builtin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner;

import kotlin.collections.CollectionsKt;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;

/**
 * Fields are public and unset until assigned; module must be set before getBuiltIns() is called.
 */
public final class IntegerValueType implements TypeConstructor {
   /**
    * Read only by toString.
    */
   public long value;
   public ModuleDescriptor module;
   /**
    * getSupertypes returns this same list object, or null while it is unassigned.
    */
   public ArrayList<KotlinType> supertypes;


   @Override
   public ClassifierDescriptor getDeclarationDescriptor() {
      // No class stands behind this constructor, so there is no descriptor to return.
      return null;
   }

   @Override
   public List<TypeParameterDescriptor> getParameters() {
      return CollectionsKt.emptyList();
   }

   @Override
   public KotlinBuiltIns getBuiltIns() {
      return module.getBuiltIns();
   }

   @Override
   public Collection<KotlinType> getSupertypes() {
      return this.supertypes;
   }

   @Override
   public TypeConstructor refine(KotlinTypeRefiner kotlinTypeRefiner) {
      Intrinsics.checkNotNullParameter(kotlinTypeRefiner, "kotlinTypeRefiner");
      // Any refiner gets back this same instance.
      return this;
   }

   @Override
   public boolean isDenotable() {
      return false;
   }

   @Override
   public String toString() {
      // For example, value 5 prints as "IntegerValueType(5)".
      return "IntegerValueType(" + this.value + ')';
   }

}
