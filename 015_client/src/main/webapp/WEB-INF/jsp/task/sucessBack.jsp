<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h3 class="success">操作成功</h3>
<a href="${ctx}/task/list/forSelf.do">返回待处理的任务</a>
</body></html>
