/*
 * Exposes map helpers as static methods, each passing its one argument, or none, straight to
 * MapSizing or MapConversions and returning that result.
 */
package collections;

import java.util.Map;

public final class MapFunctions extends MapFunctionsBase {
   public static int mapCapacity(int expectedSize) {
      return MapSizing.mapCapacity(expectedSize);
   }

   public static Map emptyMap() {
      return MapConversions.emptyMap();
   }

   public static Map toMap(Iterable $this$toMap) {
      return MapConversions.toMap($this$toMap);
   }

   public static Map copyToMap(Map $this$toMap) {
      return MapConversions.copyToMap($this$toMap);
   }

   public static Map toMutableMap(Map $this$toMutableMap) {
      return MapConversions.toMutableMap($this$toMutableMap);
   }
}
