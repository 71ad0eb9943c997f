/*
 * Unit-tests Expand without a server. One test renders it twice under a mocked FacesContext and
 * checks that it keeps one link child and no facets. The other checks which component findNearest
 * returns.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;

import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.component.UIForm;
import javax.faces.context.FacesContext;

import org.junit.Test;

public class ExpandTest {

   @Test
   public void twoRendersOutsideATableKeepOneLink() throws Exception {
      Expand expand = new Expand();
      // No renderer, so no render kit is needed.
      expand.setRendererType(null);
      FacesContext context = mock(FacesContext.class);
      expand.encodeBegin(context);
      // The second encodeBegin checks that rendering again does not add another link.
      expand.encodeBegin(context);
      assertEquals(1, expand.getChildCount());
      // Outside any table the expected link id ends in -1.
      assertEquals("link_-1", expand.getChildren().get(0).getId());
      assertEquals(0, expand.getFacets().size());
   }

   @Test
   public void findNearestTakesItselfThenTheNearestAncestor() {
      UIData outer = new UIData();
      UIData inner = new UIData();
      Expand expand = new Expand();
      outer.getChildren().add(inner);
      inner.getChildren().add(expand);
      // The search checks the component itself first, so asking for UIComponent returns expand,
      // the nearest UIData is inner rather than outer, and no UIForm gives null.
      assertSame(expand, Expand.findNearest(expand, UIComponent.class));
      assertSame(inner, Expand.findNearest(expand, UIData.class));
      assertNull(Expand.findNearest(expand, UIForm.class));
   }
}
