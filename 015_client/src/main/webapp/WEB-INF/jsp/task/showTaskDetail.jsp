<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h3><c:out value="${empty showTitle ? '任务详细信息' : showTitle}"/></h3>
<%@ include file="/WEB-INF/jsp/common/taskdetail.jspf" %>
</body></html>
