/*
 * Collects static helpers for collections, lists, sets and iterables in one class. Each helper
 * forwards its arguments unchanged to CollectionFunctionsBase, SingleElementLists, ListFunctions,
 * IterableFunctions, ListSorting or CollectionAdding. Nothing is stored between calls. Each
 * result, including whether a returned list can be modified, comes from the delegate.
 */
package collections;

import functions.ElementTransform;
import iterableviews.IterableView;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class CollectionFunctions extends CollectionFunctionsBase {
   /**
    * Calls to CollectionFunctionsBase name the class explicitly, because an unqualified call with
    * these argument types would pick this class's own static method and call itself.
    */
   public static List plus(Collection $this$plus, Iterable elements) {
      return CollectionFunctionsBase.plus($this$plus, elements);
   }

   public static List plusElement(Collection $this$plus, Object element) {
      return CollectionFunctionsBase.plusElement($this$plus, element);
   }

   public static Object first(Iterable $this$first) {
      return CollectionFunctionsBase.first($this$first);
   }

   public static List toList(Iterable $this$toList) {
      return CollectionFunctionsBase.toList($this$toList);
   }

   public static List toMutableList(Collection $this$toMutableList) {
      return CollectionFunctionsBase.toMutableList($this$toMutableList);
   }

   public static Set toSet(Iterable $this$toSet) {
      return CollectionFunctionsBase.toSet($this$toSet);
   }

   public static List union(Iterable $this$union, Iterable other) {
      return CollectionFunctionsBase.union($this$union, other);
   }

   public static List listOfElement(Object element) {
      return SingleElementLists.listOfElement(element);
   }

   /**
    * mask and marker go to ListFunctions untouched, and this method does no range checks of its
    * own.
    */
   public static int binarySearchWithDefaults(List list, Comparable element, int fromIndex, int toIndex, int mask, Object marker) {
      return ListFunctions.binarySearchWithDefaults(list, element, fromIndex, toIndex, mask, marker);
   }

   public static List emptyList() {
      return ListFunctions.emptyList();
   }

   public static int getLastIndex(List $this$lastIndex) {
      return ListFunctions.getLastIndex($this$lastIndex);
   }

   /**
    * For varargs, a call with separate elements builds a new array, while a call passing a single
    * Object[] hands that very array to ListFunctions. The same applies to the two methods below.
    */
   public static List listOfElements(Object... elements) {
      return ListFunctions.listOfElements(elements);
   }

   public static List mutableListOfElements(Object... elements) {
      return ListFunctions.mutableListOfElements(elements);
   }

   public static List arrayListOfElements(Object... elements) {
      return ListFunctions.arrayListOfElements(elements);
   }

   public static List reverse(List $this$reverse) {
      return ListFunctions.reverse($this$reverse);
   }

   public static void throwIndexOverflow() {
      ListFunctions.throwIndexOverflow();
   }

   public static int elementAt(Iterable $this$elementAtOrElse, int index) {
      return IterableFunctions.elementAt($this$elementAtOrElse, index);
   }

   public static void sort(List $this$sort) {
      ListSorting.sort($this$sort);
   }

   public static boolean addAll(Collection $this$addAll, Iterable elements) {
      return CollectionAdding.addAll($this$addAll, elements);
   }

   public static boolean addArray(Collection $this$addAll, Object[] elements) {
      return CollectionAdding.addArray($this$addAll, elements);
   }

   public static IterableView asIterableView(Iterable iterable) {
      return CollectionFunctionsBase.asIterableView(iterable);
   }

   public static List take(List $this$take, int n) {
      return CollectionFunctionsBase.take($this$take, n);
   }

   public static Object firstOrNull(List $this$firstOrNull) {
      return CollectionFunctionsBase.firstOrNull($this$firstOrNull);
   }

   /**
    * All ten arguments are forwarded in their declared order, and the Appendable that
    * CollectionFunctionsBase returns is passed back unchanged.
    */
   public static Appendable joinToWithDefaults(
      Iterable iterable, Appendable buffer, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, ElementTransform transform, int mask, Object marker
   ) {
      return CollectionFunctionsBase.joinToWithDefaults(iterable, buffer, separator, prefix, postfix, limit, truncated, transform, mask, marker);
   }

   public static Object last(List $this$last) {
      return CollectionFunctionsBase.last($this$last);
   }
}
