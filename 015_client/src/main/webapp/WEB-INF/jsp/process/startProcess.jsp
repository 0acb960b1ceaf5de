<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h3>启动流程: <c:out value="${process.processChName}"/></h3>
<form method="post" action="${ctx}/process/startProcess.do">
<input type="hidden" name="processDefName" value="<c:out value='${process.processDefName}'/>">
<table>
<tr><td>流程实例名称</td><td><input type="text" name="processInstName"></td></tr>
<tr><td>流程实例描述</td><td><input type="text" name="processInstDesc"></td></tr>
<tr><td>事由</td><td><input type="text" name="autoFormSubmit.reason"></td></tr>
<tr><td>天数/金额</td><td><input type="text" name="autoFormSubmit.amount"></td></tr>
</table>
<input type="submit" value="启动">
</form>
</body></html>
