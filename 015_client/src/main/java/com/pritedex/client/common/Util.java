package com.pritedex.client.common;

import com.peldelia.workflow.api.PageCond;
import com.peldelia.workflow.api.PagedList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Request and paging helpers of the controllers.
 */
public class Util {

	/**
	 * The request parameter of that name, or else the request attribute.
	 */
	public static Object getValue(HttpServletRequest request, String name) {
		String value = request.getParameter(name);
		// A parameter wins over an attribute of the same name.
		return value != null ? value : request.getAttribute(name);
	}

	/**
	 * Takes the paging that the server applied to a paged result (its begin, and the total when it
	 * was counted) into cond, and returns cond.
	 */
	public static PageCond fetchPageCond(List<?> list, PageCond cond) {
		if (list instanceof PagedList<?>) {
			PageCond applied = ((PagedList<?>) list).getPageCond();
			// length stays as cond had it, and a list that is not a PagedList leaves cond
			// unchanged.
			cond.setBegin(applied.getBegin());
			cond.setIsCount(applied.getIsCount());
			cond.setCount(applied.getCount());
		}
		return cond;
	}

	/**
	 * The date in the pattern, or null for a null date.
	 */
	public static String data2String(String pattern, Date date) {
		// A new SimpleDateFormat is made per call, because one instance must not be shared across
		// threads.
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}
}
