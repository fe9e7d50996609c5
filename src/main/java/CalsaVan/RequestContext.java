package CalsaVan;

import java.util.HashMap;

/**
 * One request to the provider: its options (connection properties and parameters) and the
 * attributes that its parts hand to each other.
 */
public class RequestContext {
    protected final ResolveContext options;
    private final HashMap<String, Object> attributes = new HashMap<>();

    public RequestContext(ResolveContext options) {
        this.options = options;
    }

    public String getParameter(String name) {
        return options.get(name);
    }

    public ResolveContext getOptions() {
        return options;
    }

    public ResolveContext newOptions() {
        return new ResolveContext();
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }
}
