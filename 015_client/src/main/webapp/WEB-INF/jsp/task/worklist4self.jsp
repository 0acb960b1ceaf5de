<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h3>待处理的任务</h3>
<form method="get" action="${ctx}/task/query/forSelf.do">
工作项: <select name="competePara">
<c:forEach var="v" items="ALL,SELF,COMPETE"><option<c:if test="${v == competePara}"> selected</c:if>>${v}</option></c:forEach>
</select>
业务流程: <input type="text" name="bizPara" value="<c:out value='${empty bizPara ? "ALL" : bizPara}'/>">
<input type="submit" value="按条件查询">
</form>
<c:set var="listKind" value="pending"/>
<%@ include file="/WEB-INF/jsp/common/tasktable.jspf" %>
</body></html>
