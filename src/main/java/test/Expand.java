package test;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

import org.ajax4jsf.ajax.html.HtmlAjaxCommandLink;

/**
 * Expander component to switch expand/collapse states of content. This is done
 * as UIComponent rather than JSF component + renderer.
 */
public class Expand extends HtmlPanelGroup implements Serializable,
        ActionListener {

   /*
    * The set of currently expanded row indices.
    */
   private Set<Integer> expanded;

   /*
    * Standard skeleton saveState/restoreState for entire component model.
    */

   @Override
   public Object saveState(FacesContext context) {
      // State is an array of two slots: slot 0 holds the superclass state and slot 1 the expanded
      // set. restoreState reads the same order.
      Object[] values = new Object[2];
      values[0] = super.saveState(context);
      values[1] = expanded;
      return values;
   }

   @Override
   public void restoreState(FacesContext context, Object state) {
      Object[] values = (Object[]) state;
      super.restoreState(context, values[0]);
      // The set may come back null if the state was saved before any render. encodeBegin creates
      // it in that case.
      expanded = (Set<Integer>) values[1];
   }

   @Override
   public void encodeBegin(FacesContext context) throws IOException {
      // Create the set on first render, because restoreState may have left it null.
      if (expanded == null) {
         expanded = new HashSet<Integer>();
      }
      super.encodeBegin(context);

      // Row 0, or a render with no row (-1), starts a new pass, so facets stored on the previous
      // pass are dropped.
      if (getCurrentRowIndex() <= 0) {
         // First row: drop the stored facets
         getFacets().clear();
      } else {
         // Preserve the content of the children in the facet map
         for (UIComponent comp : getChildren()) {
            // Facets are keyed by child id, so children sharing an id overwrite each other.
            getFacets().put(comp.getId(), comp);
         }
      }
      // Clear the children and add the expander link
      getChildren().clear();
      HtmlAjaxCommandLink link = new HtmlAjaxCommandLink();
      // The row index in the id keeps the links apart. Outside a table the id becomes "link_-1".
      link.setId("link_" + getCurrentRowIndex());
      // Immediate, so the toggle fires without waiting for input validation.
      link.setImmediate(true);
      link.setIgnoreDupResponses(true);
      link.setValue(expanded.contains(getCurrentRowIndex()) ? "collapse" : "expand");
      link.addActionListener(this);
      // After the toggle, the component with id "table" is rendered again.
      link.setReRender("table");
      getChildren().add(link);
   }

   public void processAction(ActionEvent event) throws AbortProcessingException {
      // Find our Expand from the src that triggered the event.
      Expand exp = findNearest(event.getComponent(), Expand.class);
      // The row index is read from the enclosing UIData while the action is processed.
      Integer index = exp.getCurrentRowIndex();
      if (exp.expanded.contains(index)) {
         exp.expanded.remove(index);
      } else {
         exp.expanded.add(index);
      }
   }
   
   /*
    * Simple method to get row-index executed from the within the plugged component
    * during rendering or from links in the page. 
    */
   private int getCurrentRowIndex() {
      UIData uidata = findUIData();
      if (uidata == null)
         return -1;
      return uidata.getRowIndex();
   }

   /*
    * Get nearest parent UIData which this Expand belongs to.
    */
   protected UIData findUIData() {
      return findNearest(this, UIData.class);
   }

   /*
    * Find the component itself or its nearest parent with the given type,
    * or null if there is none.
    */
   public static <T extends UIComponent> T findNearest(UIComponent comp,
           Class<T> clazz) {
      // The component itself counts as a match before any parent is checked.
      if (clazz.isInstance(comp)) {
         return (T) comp;
      }
      UIComponent parent = comp.getParent();
      while (parent != null && !clazz.isInstance(parent)) {
         parent = parent.getParent();
      }
      // This is null when no ancestor has the type.
      return (T) parent;
   }

}
