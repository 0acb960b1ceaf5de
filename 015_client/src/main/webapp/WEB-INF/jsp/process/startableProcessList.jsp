<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h3>可启动的流程</h3>
<table><tr><td valign="top">
<wf:resourceTree loader="com.pritedex.client.tag.ProcessTreeLoader" loaderParam="showProcessDetail"/>
</td><td valign="top">
<table border="1" cellspacing="0" cellpadding="3">
<tr><th>ID</th><th>流程</th><th>名称</th><th>版本</th><th>说明</th><th>操作</th></tr>
<c:forEach var="p" items="${processDefinesList}">
<tr class="process">
<td>${p.processDefID}</td>
<td><c:out value="${p.processChName}"/></td>
<td><c:out value="${p.processDefName}"/></td>
<td><c:out value="${p.versionSign}"/></td>
<td><c:out value="${p.description}"/></td>
<td><a href="${ctx}/process/queryProcessInfoDetail.do?processDefID=${p.processDefID}">详细</a>
<a href="${ctx}/process/displayStartProcessPage.do?processDefID=${p.processDefID}">启动</a></td>
</tr>
</c:forEach>
</table>
<%@ include file="/WEB-INF/jsp/common/paging.jspf" %>
</td></tr></table>
<script type="text/javascript">
function showProcessDetail(type, label, value) {
	location.href = '${ctx}/process/queryProcessInfoDetail.do?processDefID=' + encodeURIComponent(value);
}
</script>
</body></html>
