<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:test:expand" prefix="x" %>
<html>
<head><title>Expand</title></head>
<body>
<f:view>
  <h:form id="form">
    <h:dataTable id="table" value="#{rows}" var="row">
      <h:column><h:outputText value="#{row}"/></h:column>
      <h:column><x:expand id="expander" layout="block"/></h:column>
    </h:dataTable>
  </h:form>
</f:view>
</body>
</html>
