<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>No licence</title></head>
<body>
<p>The module <%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(request.getParameter("module"))) %> is not licensed.</p>
</body>
</html>
