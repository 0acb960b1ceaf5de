<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ taglib prefix="wf" uri="/WEB-INF/tld/wfclient.tld" %>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title><c:out value="${param.title}"/></title>
<script type="text/javascript" src="${pageContext.request.contextPath}/wfclient/js/wfclient.js"></script>
</head>
<body>
<h4><c:out value="${param.title}"/></h4>
<%-- only the client's own loaders are created from a request parameter --%>
<c:if test="${fn:startsWith(param.loader, 'com.pritedex.client.tag.') && fn:endsWith(param.loader, 'TreeLoader')}">
<wf:resourceTree loader="${param.loader}" loaderParam="selectResourceNode"/>
</c:if>
<button onclick="window.close();">关闭</button>
</body>
</html>
