<% response.sendRedirect(request.getContextPath() + "/task/list/forSelf.do"); %>
