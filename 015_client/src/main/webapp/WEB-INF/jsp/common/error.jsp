<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" isErrorPage="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta http-equiv="Content-Type" content="text/html; charset=UTF-8"><title>错误</title></head>
<body>
<h3>操作失败</h3>
<p class="error"><c:out value="${requestScope['javax.servlet.error.exception'].message}"/></p>
<a href="${pageContext.request.contextPath}/task/list/forSelf.do">返回</a>
</body></html>
