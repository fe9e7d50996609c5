/*
 * Declares RecordKey as an empty class with no members.
 */
package CalsaVan;

class RecordKey {
}
