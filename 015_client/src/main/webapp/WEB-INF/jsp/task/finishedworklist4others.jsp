<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h3>委托完成的任务</h3>
<c:set var="queryAction" value="/task/query/finishedforSelf.do"/>
<%@ include file="/WEB-INF/jsp/common/bizquery.jspf" %>
<c:set var="listKind" value="entrustFinished"/>
<%@ include file="/WEB-INF/jsp/common/tasktable.jspf" %>
</body></html>
