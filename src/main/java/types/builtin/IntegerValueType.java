package types.builtin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.builtins.b_2;

import lc.i_2;

import me.n0_2;
import me.y_2;

import ne.g_2;

import yb.l_2;

import zc.v_2;

/**
 * Fields are public and unset until assigned; module must be set before n() is called.
 */
public final class IntegerValueType implements n0_2 {
   public long value;
   public v_2 module;
   public ArrayList<y_2> supertypes;


   @Override
   public Void q() {
      return null;
   }

   @Override
   public List<zc.n0_2> getParameters() {
      return l_2.j();
   }

   @Override
   public b_2 n() {
      return module.n();
   }

   @Override
   public Collection<y_2> o() {
      // Returns the live list, so later changes to supertypes show through.
      return this.supertypes;
   }

   @Override
   public n0_2 p(g_2 kotlinTypeRefiner) {
      i_2.e(kotlinTypeRefiner, "kotlinTypeRefiner");
      // Refining never changes this type, so the same instance comes back.
      return this;
   }

   @Override
   public boolean r() {
      return false;
   }

   @Override
   public String toString() {
      return "IntegerValueType(" + this.value + ')';
   }

}
