<%@ include file="/WEB-INF/jsp/common/head.jspf" %>
<h3>收回委托的任务</h3>
<%@ include file="/WEB-INF/jsp/common/taskdetail.jspf" %>
<p>当前由 <c:out value="${task.partiName}"/> 处理。</p>
</body></html>
