package CalsaVan;

/**
 * The name a field is shown under.
 */
class FieldAlias {
   final String name;

   FieldAlias(String name) {
      this.name = name;
   }
}
