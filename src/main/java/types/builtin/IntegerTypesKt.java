package types.builtin;

import java.util.Collection;

import lc.i_2;

import me.d0_2;
import me.y_2;

import yb.l_2;

import zc.v_2;

public final class IntegerTypesKt {
   public static final Collection<y_2> getIntegerTypes(v_2 module) {
      i_2.e(module, "<this>");
      // Fixed order of four built-ins from the module: D, F, t, then S.
      d0_2[] types = new d0_2[]{module.n().D(), module.n().F(), module.n().t(), module.n().S()};
      return l_2.m(types);
   }
}
