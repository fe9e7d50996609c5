/*
 * Two shared singletons stand for true and false, and each returns itself as its value.
 */
package CalsaVan;

/**
 * The two boolean values.
 */
final class BooleanNode implements ValueNode {
   static final BooleanNode TRUE = new BooleanNode();
   static final BooleanNode FALSE = new BooleanNode();

   public ValueNode getValue() {
      return this;
   }
}
