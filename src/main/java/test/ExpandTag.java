/*
 * JSP tag that creates the component registered as type "Expand" and copies its layout attribute
 * expression onto it when the tag sets component properties.
 */
package test;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

/**
 * Custom tag for JSF registration of the Expand component, which uses no renderer.
 */
public class ExpandTag extends UIComponentELTag {

   private ValueExpression layout;

   @Override
   public String getComponentType() {
      return "Expand";
   }

   @Override
   public String getRendererType() {
      // Null means no renderer is looked up, so the component's own encode methods, such as
      // Expand.encodeBegin, produce its markup.
      return null;
   }

   @Override
   protected void setProperties(UIComponent component) {
      super.setProperties(component);
      component.setValueExpression("layout", layout);
   }

   @Override
   public void release() {
      super.release();
   }

   public ValueExpression getLayout() {
      return layout;
   }

   public void setLayout(ValueExpression layout) {
      this.layout = layout;
   }
}
