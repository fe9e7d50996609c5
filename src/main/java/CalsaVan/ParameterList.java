package CalsaVan;

import java.util.ArrayList;

/**
 * The parameters given with a statement.
 */
public class ParameterList extends ArrayList<Parameter> {
}
