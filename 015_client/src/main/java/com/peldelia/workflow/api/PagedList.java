package com.peldelia.workflow.api;

import java.util.ArrayList;
import java.util.Collection;

/**
 * One page of a paged query, with the paging the server applied (and the total when counted).
 */
public class PagedList<E> extends ArrayList<E> {
	private static final long serialVersionUID = 1L;

	private final PageCond pageCond;

	public PagedList(Collection<? extends E> page, PageCond pageCond) {
		// super copies the elements of page, so later changes to page don't reach this list.
		super(page);
		this.pageCond = pageCond;
	}

	public PageCond getPageCond() {
		return pageCond;
	}
}
