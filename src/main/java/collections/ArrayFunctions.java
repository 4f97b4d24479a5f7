/*
 * Gathers array helpers behind one class of static methods. Each method passes its arguments
 * unchanged to ArrayFunctionsCore or to the superclass ArrayFunctionsBase and returns the result.
 * No method keeps state or adds checks of its own, so the outcome for null or out-of-range input
 * is whatever the delegate does.
 */
package collections;

import arrayviews.ArrayView;

import java.util.List;

public final class ArrayFunctions extends ArrayFunctionsBase {
   public static List asList(Object[] objectArray) {
      return ArrayFunctionsCore.asList(objectArray);
   }

   public static byte[] copyBytesInto(byte[] $this$copyInto, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
      return ArrayFunctionsCore.copyBytesInto($this$copyInto, destination, destinationOffset, startIndex, endIndex);
   }

   /**
    * mask and marker pass through untouched; ArrayFunctionsCore decides how they affect the other
    * arguments.
    */
   public static byte[] copyBytesIntoWithDefaults(
      byte[] source, byte[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object marker
   ) {
      return ArrayFunctionsCore.copyBytesIntoWithDefaults(source, destination, destinationOffset, startIndex, endIndex, mask, marker);
   }

   public static Object[] copyIntoWithDefaults(
      Object[] source, Object[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object marker
   ) {
      return ArrayFunctionsCore.copyIntoWithDefaults(source, destination, destinationOffset, startIndex, endIndex, mask, marker);
   }

   public static byte[] copyBytesOfRange(byte[] $this$copyOfRange, int fromIndex, int toIndex) {
      return ArrayFunctionsCore.copyBytesOfRange($this$copyOfRange, fromIndex, toIndex);
   }

   public static void fill(Object[] $this$fill, Object element, int fromIndex, int toIndex) {
      ArrayFunctionsCore.fill($this$fill, element, fromIndex, toIndex);
   }

   public static void fillWithDefaults(Object[] array, Object element, int fromIndex, int toIndex, int mask, Object marker) {
      ArrayFunctionsCore.fillWithDefaults(array, element, fromIndex, toIndex, mask, marker);
   }

   /**
    * The ArrayFunctionsBase qualifier matters. This class declares its own static toList taking
    * Object[], so an unqualified call here would resolve to this same method and call itself
    * without end. The same holds for the base calls below that share a name with a method of this
    * class.
    */
   public static List toList(Object[] array) {
      return ArrayFunctionsBase.toList(array);
   }

   public static ArrayView asArrayView(Object[] array) {
      return ArrayFunctionsBase.asArrayView(array);
   }

   public static int getLastIndex(Object[] array) {
      return ArrayFunctionsBase.getLastIndex(array);
   }

   public static char single(char[] array) {
      return ArrayFunctionsBase.single(array);
   }

   public static Object pickElement(Object[] array) {
      return ArrayFunctionsBase.pickElement(array);
   }

   public static List filterNotNull(Object[] array) {
      return ArrayFunctionsBase.filterNotNull(array);
   }

   public static List filterNotNullToList(Object[] array) {
      return ArrayFunctionsBase.filterNotNullToList(array);
   }
}
