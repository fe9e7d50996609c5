package CalsaVan;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Base of the handlers that read rows from a response as its text arrives.
 */
public abstract class ResponseParser {
   /** Columns read from the response. */
   protected ArrayList<String> columns = new ArrayList<String>();
   /** Columns named by the Columns property. */
   protected ArrayList<String> defaultColumns = new ArrayList<String>();
   /** The reader's parameters: the connection properties (RepeatElement, column xpaths). */
   protected ResolveContext parameters = new ResolveContext();
   /** Parameters of the current request, which the caller fills. */
   protected Hashtable<String, String> requestParameters = new Hashtable<String, String>();
   /** Whether listed columns without an xpath of their own are taken too. */
   protected boolean includeAllColumns;

   /**
    * Skips initialize: parameters and defaultColumns stay empty and includeAllColumns stays false.
    */
   public ResponseParser() throws RequestException {}

   public ResponseParser(ConnectionConfig config) throws RequestException {
      this(config, false);
   }

   public ResponseParser(ConnectionConfig config, boolean includeAllColumns) throws RequestException {
      this.includeAllColumns = includeAllColumns;
      // Runs in the constructor, so an override runs before the subclass's own field initializers.
      initialize(config);
   }

   protected void initialize(ConnectionConfig config) throws RequestException {
      parameters = new ResolveContext();
      // A copy whose names ignore case, so containsKey below ignores case too.
      parameters.putAll(config.getProperties());
      defaultColumns = new ArrayList<String>();

      String names = config.getProperty("Columns");
      // With no Columns property defaultColumns stays empty.
      if (names == null) return;

      // Names are trimmed and kept in order, duplicates too. Without includeAllColumns only names
      // with a parameter of their own are kept: "a, b" with only a parameter "A" gives ["a"]. With
      // it an empty entry, as in "a,,b", is kept as "".
      for (String name : names.split(",")) {
         if (includeAllColumns || parameters.containsKey(name.trim()))
            defaultColumns.add(name.trim());
      }
   }

   public abstract void configure(ConnectionConfig config) throws RequestException;

   public abstract void setUrl(String aurl);

   public abstract void setResponse(Object aresp);

   public abstract void prepare() throws RequestException;

   public abstract void characters(char[] ccontent, int apos, int alen) throws Exception;

   public abstract void finish() throws RequestException;
}
