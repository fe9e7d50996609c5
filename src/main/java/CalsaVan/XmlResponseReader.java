package CalsaVan;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Collects the text of an XML response as it arrives; finish parses it and puts one row per
 * element at the RepeatElement xpath into the response, with a value per column from the xpath
 * its name maps to in the parameters (else the child element of that name).
 */
public class XmlResponseReader {
   private final StringBuilder text = new StringBuilder();
   private String url;
   private ResponseData response;
   private ArrayList<String> columns;
   private ResolveContext parameters;

   /**
    * config is not kept.
    */
   public XmlResponseReader(ConnectionConfig config) {
   }

   public void setUrl(String aurl) {
      url = aurl;
   }

   public void setResponse(ResponseData aresp) {
      response = aresp;
   }

   public void setColumns(ArrayList<String> acolumns) {
      columns = acolumns;
   }

   public void setParameters(ResolveContext aparams) {
      parameters = aparams;
   }

   public void characters(char[] ccontent, int apos, int alen) {
      // Chunks accumulate; the text is only complete after the last call.
      text.append(ccontent, apos, alen);
   }

   public void finish() throws RequestException {
      // each response is read from its own text
      String xml = text.toString();
      // Cleared before the null check and the parse, so a missing response or a failure still
      // leaves the next response starting empty.
      text.setLength(0);
      // without a response there is nothing to fill
      if (response == null) return;

      try {
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         // Documents with a DOCTYPE are refused, so no external entities are loaded. Such a
         // document fails here and ends as a RequestException.
         factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
         Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
         XPath xpath = XPathFactory.newInstance().newXPath();
         // parameters must hold RepeatElement. A null expression throws, and the throw becomes a
         // RequestException.
         NodeList items = (NodeList) xpath.evaluate(parameters.get("RepeatElement"), doc, XPathConstants.NODESET);

         for (int i = 0; i < items.getLength(); i++) {
            ResolveContext row = new ResolveContext();

            for (String column : columns)
               row.put(column, xpath.evaluate(parameters.getOrDefault(column, column), items.item(i)));
            // Rows follow the order of the node set.
            response.rows.add(row);
         }
      } catch (Exception x) {
         // Rows added before a failure stay in the response.
         throw new RequestException("XmlResponseReader", "Cannot read the XML response of " + url + ": " + x.getMessage());
      }
   }
}
