package CalsaVan;

import java.util.ArrayList;
import java.util.List;

/**
 * List of values of any type.
 */
class ValueList {
    /**
     * Any object, null included, can be stored.
     */
    protected List<Object> values = new ArrayList<>();
}
