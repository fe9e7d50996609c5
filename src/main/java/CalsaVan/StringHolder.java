/*
 * Holds one String read through getValue; it starts as null.
 */
package CalsaVan;

class StringHolder {
   private String value;

   public String getValue() {
      return this.value;
   }
}
