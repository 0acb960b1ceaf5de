<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h3>已处理的任务</h3>
<c:set var="queryAction" value="/task/query/forOthers.do"/>
<%@ include file="/WEB-INF/jsp/common/bizquery.jspf" %>
<c:set var="listKind" value="finished"/>
<%@ include file="/WEB-INF/jsp/common/tasktable.jspf" %>
</body></html>
