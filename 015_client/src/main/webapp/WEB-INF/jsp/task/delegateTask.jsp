<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h3>委托工作项 ${delegate.workitemID}</h3>
<form method="post" action="${ctx}/task/help.do" onsubmit="return copySelection(this);">
<input type="hidden" name="workitemID" value="${delegate.workitemID}">
<input type="hidden" name="names"><input type="hidden" name="ids"><input type="hidden" name="typeCodes">
类型: <select name="delegType"><option value="DELEG">委托</option><option value="HELP">协办</option></select><br>
受托人: <wf:resourceSelector name="participant" loader="com.pritedex.client.tag.ParticipantTreeLoader" resourceTitle="选择人员" maxCount="3"/>
<input type="submit" value="确定">
</form>
<script type="text/javascript">
function copySelection(form) {
	form.names.value = form['participant.names'].value;
	form.ids.value = form['participant.ids'].value;
	form.typeCodes.value = form['participant.typeCodes'].value;
	return form.ids.value.length > 0;
}
</script>
</body></html>
