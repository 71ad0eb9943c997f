/*
 * Simulates clicks on the example page at localhost and checks that clicking one row's link
 * toggles only that row's link text between expand and collapse. The test reads the page, then
 * sends two posts for the same link. Each post carries the view state taken from the page returned
 * just before it. A cookie manager keeps the session between requests. The links helper reduces
 * each response to its row texts for comparison.
 */
package test;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Drives the example page in the running application the way its script does.
 */
public class ExpandIT {

   private static final String PAGE = "http://localhost:8080/index.jsf";

   @Test
   public void clickTogglesOnlyItsRow() throws Exception {
      // The view state lives in the session, so the session cookie is kept.
      CookieHandler.setDefault(new CookieManager());
      String page = fetch(null);
      assertEquals("expand expand expand ", links(page));

      String link = enc("form:table:1:link_1");
      // The click posts the form name, the link's client id as both its own name and value, and
      // the AJAXREQUEST value read from the page's A4J.AJAX.Submit call.
      String click = "form=form&" + link + "=" + link + "&AJAXREQUEST="
              + enc(find(page, "A4J.AJAX.Submit\\('([^']*)'"));
      // The view state is read again from each new response, so the second click posts the state
      // returned by the first.
      page = fetch(click + "&javax.faces.ViewState=" + enc(viewState(page)));
      assertEquals("expand collapse expand ", links(page));
      page = fetch(click + "&javax.faces.ViewState=" + enc(viewState(page)));
      assertEquals("expand expand expand ", links(page));
   }

   /**
    * A null post sends a plain GET; otherwise doOutput makes the connection send the body as a
    * POST.
    */
   private static String fetch(String post) throws Exception {
      HttpURLConnection con = (HttpURLConnection) new URL(PAGE).openConnection();
      if (post != null) {
         con.setDoOutput(true);
         try (OutputStream out = con.getOutputStream()) {
            out.write(post.getBytes("UTF-8"));
         }
      }
      try (Scanner in = new Scanner(con.getInputStream(), "UTF-8")) {
         // The delimiter \A matches only at input start, so next() returns the whole body as one
         // token.
         return in.useDelimiter("\\A").next();
      }
   }

   // The text of each row's link, in row order, where the link stands in its expander's div.
   private static String links(String page) {
      // The back-references require the link's row number to match its div's row, and \d allows
      // one digit, so only rows 0 to 9 are counted.
      Matcher m = Pattern.compile("<div id=\"form:table:(\\d):expander\"><a [^>]*id=\"form:table:\\1:link_\\1\"[^>]*>(\\w+)</a></div>").matcher(page);
      StringBuilder texts = new StringBuilder();
      while (m.find()) {
         texts.append(m.group(2)).append(' ');
      }
      return texts.toString();
   }

   private static String viewState(String page) {
      return find(page, "javax.faces.ViewState\" value=\"([^\"]*)\"");
   }

   private static String find(String page, String regex) {
      Matcher m = Pattern.compile(regex).matcher(page);
      m.find();
      // A page with no match leaves no group, so group(1) throws IllegalStateException and fails
      // the test.
      return m.group(1);
   }

   private static String enc(String value) throws Exception {
      return URLEncoder.encode(value, "UTF-8");
   }
}
