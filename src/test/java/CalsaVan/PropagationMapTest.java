/*
 * Tests PropagationMap. Constraints stored per column merge under And, and column keys ignore
 * case. resolve converts the stored strings to the column's SQL type, or reports the first value
 * that does not fit. The static combine helpers join two constraints by intersection or union, and
 * return null only when both sides are null.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.Set;

import org.junit.jupiter.api.Test;

class PropagationMapTest {
    static final PropagationMode MODE = PropagationMode.ValuePropagation;

    @Test
    void constraintsOfAColumnMergeAndResolveToItsType() throws Exception {
        PropagationMap map = new PropagationMap();
        ColumnRef id = new ColumnRef("Issues", "Id");
        map.putPropagated(id, new ValueConstraint("1", "2", "3", null), ResolveOperation.And);
        // The same column in other case merges into one entry: {1,2,3} and {2,3,4} leave {2,3}.
        map.putPropagated(new ColumnRef("issues", "ID"), new ValueConstraint("2", "3", "4", null), ResolveOperation.And);
        // A null constraint leaves the entry unchanged.
        map.putPropagated(id, null, ResolveOperation.And);
        assertEquals(1, map.size());
        // INTEGER turns the values into Longs, and type -1 keeps them as strings.
        assertEquals(Set.of(2L, 3L), map.resolve(id, Types.INTEGER, MODE, ResolveOperation.And).getValues());
        assertEquals(Set.of("2", "3"), map.resolve(id, -1, MODE, ResolveOperation.And).getValues());
        // A column with no entry resolves to null.
        assertNull(map.resolve(new ColumnRef("Issues", "Key"), Types.VARCHAR, MODE, ResolveOperation.And));
        // put replaces the merged entry rather than combining with it.
        map.put(id, new ValueConstraint("x"));
        assertEquals("Value 'x' does not fit column Issues.Id",
                assertThrows(Exception.class, () -> map.resolve(id, Types.DECIMAL, MODE, ResolveOperation.And)).getMessage());
        map.put(id, new ValueConstraint("1", "FALSE"));
        // "1" and "FALSE" both parse as booleans, giving true and false.
        assertEquals(Set.of(true, false), map.resolve(id, Types.BOOLEAN, MODE, ResolveOperation.And).getValues());
        map.put(id, new ValueConstraint("maybe"));
        assertEquals("Value 'maybe' does not fit column Issues.Id",
                assertThrows(Exception.class, () -> map.resolve(id, Types.BOOLEAN, MODE, ResolveOperation.And)).getMessage());
    }

    @Test
    void combiningTakesEitherSideAndNullOnlyForTwoNulls() throws Exception {
        ValueConstraint a = new ValueConstraint("1", "2");
        ValueConstraint b = new ValueConstraint("2", "3");
        assertNull(PropagationMap.combineValues(null, null, MODE, ResolveOperation.And));
        // With one side null the other is returned, whatever the operation.
        assertEquals(Set.of("1", "2"), PropagationMap.combineValues(null, a, MODE, ResolveOperation.And).getValues());
        assertEquals(Set.of("2", "3"), PropagationMap.combineConstraints(b, null, MODE, ResolveOperation.Or).getValues());
        assertEquals(Set.of("2"), PropagationMap.combineValues(a, b, MODE, ResolveOperation.And).getValues());
        assertEquals(Set.of("1", "2", "3"), PropagationMap.combineConstraints(a, b, MODE, ResolveOperation.Or).getValues());
        // Combining leaves its inputs unchanged.
        assertEquals(Set.of("1", "2"), a.getValues());
    }
}
