package metadata.members;

import metadata.members.d_2;

import kotlin.reflect.jvm.internal.impl.descriptors.e_2;

import lc.i_2;

import zc.c_2;

public interface MemberFilter {
    /**
     * Decides, for a given class, whether one of its functions is kept.
     */
    boolean accepts(c_2 classDescriptor, e_2 functionDescriptor);

    final class AcceptAllFilter implements MemberFilter {
        public static final AcceptAllFilter INSTANCE = new AcceptAllFilter();

        @Override
        public boolean accepts(c_2 classDescriptor, e_2 functionDescriptor) {
            i_2.e(classDescriptor, "classDescriptor");
            i_2.e(functionDescriptor, "functionDescriptor");
            return true;
        }
    }

    final class NonAnnotatedFilter implements MemberFilter {
        public static final NonAnnotatedFilter INSTANCE = new NonAnnotatedFilter();

        @Override
        public boolean accepts(c_2 classDescriptor, e_2 functionDescriptor) {
            i_2.e(classDescriptor, "classDescriptor");
            i_2.e(functionDescriptor, "functionDescriptor");
            // d_2 here is metadata.members.d_2, not the wd type; a function is rejected when its
            // annotations' p check against d_2.a() is true.
            return !functionDescriptor.getAnnotations().p(d_2.a());
        }
    }
}
