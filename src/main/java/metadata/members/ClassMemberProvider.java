package metadata.members;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.descriptors.e_2;

import lc.i_2;

import me.y_2;

import wd.d_2;

import yb.l_2;

import zc.b_2;
import zc.c_2;

/**
 * Lookups of one class's members; getFunctions narrows the result to a single name, given as the
 * wd d_2 type.
 */
public interface ClassMemberProvider {
    Collection<y_2> getProperties(c_2 classDescriptor);
    Collection<b_2> getConstructors(c_2 classDescriptor);
    Collection<d_2> getNestedClassifiers(c_2 classDescriptor);
    Collection<e_2> getFunctions(d_2 name, c_2 classDescriptor);

    /**
     * Stateless, so the single INSTANCE is shared; every query ignores the descriptor beyond the
     * argument check and returns l_2.j().
     */
    final class EmptyMemberProvider implements ClassMemberProvider {
        public static final EmptyMemberProvider INSTANCE = new EmptyMemberProvider();

        @Override
        public Collection<y_2> getProperties(c_2 classDescriptor) {
            i_2.e(classDescriptor, "classDescriptor");
            return l_2.j();
        }

        @Override
        public Collection<b_2> getConstructors(c_2 classDescriptor) {
            i_2.e(classDescriptor, "classDescriptor");
            return l_2.j();
        }

        @Override
        public Collection<d_2> getNestedClassifiers(c_2 classDescriptor) {
            i_2.e(classDescriptor, "classDescriptor");
            return l_2.j();
        }

        @Override
        public Collection<e_2> getFunctions(d_2 name, c_2 classDescriptor) {
            i_2.e(name, "name");
            i_2.e(classDescriptor, "classDescriptor");
            return l_2.j();
        }
    }
}
