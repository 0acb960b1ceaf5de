/*
 * Serializable paging request that a query fills back in: callers set begin, length and isCount,
 * and count holds the total when counting was asked for.
 */
package com.peldelia.workflow.api;

import java.io.Serializable;

/**
 * Paging of a query: the first row (begin, from 0), the page length, and whether the total
 * (count) is wanted.
 */
public class PageCond implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Zero-based: begin 1 with length 1 asks for only the second row.
	 */
	private int begin;
	private int length;
	private boolean isCount;
	private int count;

	/**
	 * Leaves every field at 0 or false until the setters run.
	 */
	public PageCond() {
	}

	public PageCond(int begin, int length, boolean isCount) {
		this.begin = begin;
		this.length = length;
		this.isCount = isCount;
	}

	public int getBegin() {
		return begin;
	}

	public void setBegin(int begin) {
		this.begin = begin;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public boolean getIsCount() {
		return isCount;
	}

	public void setIsCount(boolean isCount) {
		this.isCount = isCount;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String toString() {
		return "PageCond[begin=" + begin + ", length=" + length + ", isCount=" + isCount + ", count=" + count + "]";
	}
}
