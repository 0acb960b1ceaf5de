<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h3>流程已启动</h3>
<p>流程实例ID: <span id="processInstID">${processInstID}</span></p>
<a href="${ctx}/task/list/forSelf.do">待处理的任务</a>
</body></html>
