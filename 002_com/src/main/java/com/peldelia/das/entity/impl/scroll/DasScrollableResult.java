package com.peldelia.das.entity.impl.scroll;

import org.hibernate.ScrollableResults;

/**
 * Scrollable result over Hibernate's ScrollableResults; get returns the entity of the current row.
 */
public class DasScrollableResult implements IScrollableResult {
	private final ScrollableResults results;

	public DasScrollableResult(ScrollableResults results) {
		this.results = results;
	}

	public boolean next() {
		return results.next();
	}

	public Object get() {
		// Only column 0 is returned, so the query must select the entity first; any other columns
		// are not reachable here.
		return results.get(0);
	}

	public void close() {
		results.close();
	}
}
