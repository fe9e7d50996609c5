package CalsaVan;

/** The values a filter gives its column. */
public class FilterValues
{
	public String firstValue;
}
