/*
 * Checks XmlDocumentHandler, which turns XML text fed in pieces into one row per element matched
 * by RepeatElement, taking column values by relative paths.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class XmlDocumentHandlerTest {
   static final String DOC = "<issues><issue id='1'><key>A-1</key><status name='Open'/></issue>"
         + "<issue id='2'><key>A-2</key><status name='Done'/></issue><old><key>Z-9</key></old></issues>";

   static ConnectionConfig config() {
      ResolveContext p = new ResolveContext();
      p.put("RepeatElement", "/issues/issue");
      p.put("Columns", "Id, key, Status");
      p.put("Id", "@id");
      p.put("Status", "status/@name");
      return new ConnectionConfig(p);
   }

   /**
    * setUrl, setResponse and prepare come before the text, and finish comes after it; feeding 17
    * characters at a time splits tags and values across calls.
    */
   static void feed(XmlDocumentHandler h, Object resp) throws Exception {
      h.setUrl("http://127.0.0.1/issues.xml");
      h.setResponse(resp);
      h.prepare();
      char[] text = DOC.toCharArray();
      for (int pos = 0; pos < text.length; pos += 17)
         h.characters(text, pos, Math.min(17, text.length - pos));
      h.finish();
   }

   @Test
   void readsOneRowPerRepeatedElement() throws Exception {
      XmlDocumentHandler h = new XmlDocumentHandler();
      h.configure(config());
      HttpResponseData resp = new HttpResponseData();
      feed(h, resp);

      assertEquals(2, resp.rows.size());
      assertEquals("2", resp.rows.get(1).get("id"));
      assertEquals("Done", resp.rows.get(1).get("Status"));
      // key has no xpath of its own, so it is not a default column
      assertFalse(resp.rows.get(0).containsKey("key"));

      // a second response, as for a second page, is read from its own text
      HttpResponseData next = new HttpResponseData();
      feed(h, next);
      assertEquals(2, next.rows.size());
   }

   @Test
   void requestParametersOverrideAndOtherResponsesAreIgnored() throws Exception {
      XmlDocumentHandler h = new XmlDocumentHandler(config(), true);
      h.configure(config());
      // A request parameter set after configure replaces the configured RepeatElement, so only the
      // old element outside /issues/issue is read.
      h.requestParameters.put("RepeatElement", "//old");
      HttpResponseData resp = new HttpResponseData();
      feed(h, resp);
      assertEquals(1, resp.rows.size());
      assertEquals("Z-9", resp.rows.get(0).get("key"));

      XmlDocumentHandler other = new XmlDocumentHandler();
      other.configure(config());
      // The handler fills HttpResponseData, while a plain ResponseData gets no rows.
      ResponseData plain = new ResponseData();
      feed(other, plain);
      assertTrue(plain.rows.isEmpty());
   }
}
