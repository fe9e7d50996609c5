/*
 * Holds a name, value and type as strings, all empty by default, with clone delegating to the base
 * class.
 */
package CalsaVan;

public class NameTypeValue extends CloneableBase {

	private String type;
	private String name;
	private String value;

	public NameTypeValue() {
		this.name = "";
		this.value = "";
		this.type = "";
	}

	public NameTypeValue(String name, String value, String type) {
		this.name = name;
		this.value = value;
		this.type = type;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
