<%@ include file="bpmEventPropertiesEdit.jsp" %>
