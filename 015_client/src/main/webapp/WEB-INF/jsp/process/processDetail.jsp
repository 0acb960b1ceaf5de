<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h3>流程定义</h3>
<c:choose>
<c:when test="${empty process}"><p>流程不存在</p></c:when>
<c:otherwise>
<table border="1" cellspacing="0" cellpadding="3">
<tr><th>ID</th><td>${process.processDefID}</td></tr>
<tr><th>流程</th><td><c:out value="${process.processChName}"/></td></tr>
<tr><th>名称</th><td><c:out value="${process.processDefName}"/></td></tr>
<tr><th>版本</th><td><c:out value="${process.versionSign}"/></td></tr>
<tr><th>目录</th><td><c:out value="${process.catalogName}"/></td></tr>
<tr><th>说明</th><td><c:out value="${process.description}"/></td></tr>
<tr><th>发布时间</th><td><fmt:formatDate value="${process.publishTime}" pattern="yyyy-MM-dd HH:mm"/></td></tr>
</table>
<a href="${ctx}/process/displayStartProcessPage.do?processDefID=${process.processDefID}">启动</a>
</c:otherwise>
</c:choose>
</body></html>
