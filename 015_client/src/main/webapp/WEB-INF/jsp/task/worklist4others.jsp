<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h3>委托的任务</h3>
<c:set var="queryAction" value="/task/query/finishedforOthers.do"/>
<%@ include file="/WEB-INF/jsp/common/bizquery.jspf" %>
<c:set var="listKind" value="entrust"/>
<%@ include file="/WEB-INF/jsp/common/tasktable.jspf" %>
</body></html>
