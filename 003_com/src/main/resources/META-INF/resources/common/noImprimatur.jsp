<%@ page contentType="text/html; charset=UTF-8" %>
<% String module = String.valueOf(request.getParameter("module")).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); %>
<html>
<head><title>No licence</title></head>
<body>
<p>The module <%= module %> is not licensed.</p>
</body>
</html>
