/*
 * Creates empty and varargs sets by forwarding to SetFunctionsCore.
 */
package collections;

import java.util.Set;

public final class SetFunctions extends SetFunctionsBase {
   public static Set emptySet() {
      return SetFunctionsCore.emptySet();
   }

   public static Set setOf(Object... elements) {
      return SetFunctionsCore.setOf(elements);
   }
}
