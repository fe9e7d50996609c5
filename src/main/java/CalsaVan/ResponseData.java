package CalsaVan;

import java.util.ArrayList;

/**
 * The rows read from a response.
 */
public class ResponseData {
   /**
    * The list itself is final; rows are added to it in place.
    */
   public final ArrayList<ResolveContext> rows = new ArrayList<ResolveContext>();
}
