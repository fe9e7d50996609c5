/*
 * Forwards parsing to an XmlResponseReader: configure creates it and adds the default columns,
 * prepare passes columns and merged parameters into it, and setUrl, setResponse, characters and
 * finish forward to it. Unless handler is assigned directly, configure must run before any
 * forwarding method except finish.
 */
package CalsaVan;

import java.util.Enumeration;

public class XmlDocumentHandler extends ResponseParser {
   public XmlResponseReader handler;

   public XmlDocumentHandler() throws RequestException {}

   public XmlDocumentHandler(ConnectionConfig config) throws RequestException {
      super(config);
   }

   public XmlDocumentHandler(ConnectionConfig config, boolean includeAllColumns) throws RequestException {
      super(config, includeAllColumns);
   }

   @Override
   public void setUrl(String aurl) {
      handler.setUrl(aurl);
   }

   @Override
   public void configure(ConnectionConfig config) throws RequestException {
      initialize(config);

      if (handler == null)
         handler = new XmlResponseReader(config);

      // Appends the defaults on each call, so configuring twice adds them twice.
      columns.addAll(defaultColumns);
   }

   @Override
   public void setResponse(Object aresp) {
      // Anything other than an HttpResponseData is ignored without error.
      if (aresp == null || !(aresp instanceof HttpResponseData)) return;

      handler.setResponse((ResponseData) aresp);
   }

   @Override
   public void prepare() throws RequestException {
      // perform initialization
      handler.setColumns(columns);

      // Each request parameter is put into parameters, so a key already there takes the request
      // value.
      if (requestParameters.size() > 0) {
         // copy the request parameters over to the parameters of the reader
         Enumeration<String> enu = requestParameters.keys();

         while(enu.hasMoreElements()) {
            String param = enu.nextElement();
            String alias = requestParameters.get(param);

            parameters.put(param, alias);
         }
      }

      handler.setParameters(parameters);
   }

   @Override
   public void characters(char[] ccontent, int apos, int alen) throws Exception {
      handler.characters(ccontent, apos, alen);
   }

   @Override
   public void finish() throws RequestException {
      // finish tolerates a handler that was never created.
      if (handler != null)
         handler.finish();
   }
}
