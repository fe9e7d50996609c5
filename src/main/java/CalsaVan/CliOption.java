/*
 * Describes one command-line option: names, description, argument settings and a required flag,
 * fixed at construction or through setters. It also keeps the values collected while parsing,
 * which accumulate through addValue until clearValues empties them.
 */
package CalsaVan;

import java.util.Vector;

public class CliOption {

    // Construction time state
    private String shortName = null;
    private String longName = null;
    private String description = null;
    private String argName = "arg";
    private boolean required = false;
    private boolean optionalArg = false;
    /**
     * A negative value means no arguments; hasArgs is true only when this is above zero.
     */
    private int numArgs = -1;
    // parse state
    private Vector<String> values = new Vector<>();

    /**
     * An option built with only a short name takes exactly one argument and has no long name.
     */
    CliOption(String shortName, String description) {
        this(shortName, null, 1, description);
    }

    CliOption(String shortName, String longName, int numArgs, String description) {
        this.shortName = shortName;
        this.longName = longName;
        this.numArgs = numArgs;
        this.description = description;
    }

    public void addValue(String value) {
        values.add(value);
    }
    
    public void clearValues() {
        values.clear();
    }
    
    public boolean hasOptionalArg() {
        return this.optionalArg;
    }

    /**
     * Identifies the option by its short name and falls back to the long name when there is none;
     * if both are null, the result is null.
     */
    public String getKey() {
        if (this.shortName == null)
            return this.longName;
        else
            return this.shortName;
    }

    public String getArgName() {
        return this.argName;
    }

    public String getShortName() {
        return this.shortName;
    }

    public String getLongName() {
        return this.longName;
    }

    /**
     * Returns the live collection, so any change the caller makes alters this option's parse
     * state.
     */
    public Vector<String> getValues() {
        return this.values;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean hasArgs() {
        return this.numArgs > 0;
    }

    public boolean hasArgName() {
        // A null or empty argument name counts as having none, even though the field starts as
        // "arg".
        return this.argName != null && this.argName.length() > 0;
    }

    public boolean hasLongName() {
        return this.longName != null;
    }

    public boolean isRequired() {
        return this.required;
    }
    
    public void setLongName(String longName) {
        this.longName = longName;
    }
    
    public void setOptionalArg(boolean optional) {
        this.optionalArg = optional;
    }
    
    public void setRequired(boolean required) {
        this.required = required;
    }
    
    public void setNumArgs(int numArgs) {
        this.numArgs = numArgs;
    }

    public void setArgName(String argName) {
        this.argName = argName;
    }

}
