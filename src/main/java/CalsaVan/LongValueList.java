/*
 * List variant whose getLong unboxes the stored element as a Long.
 */
package CalsaVan;

class LongValueList extends ValueList {
   public long getLong(int n) {
      return (Long)values.get(n);
   }
}
