<%@ include file="bpmEventEdit.jsp" %>
