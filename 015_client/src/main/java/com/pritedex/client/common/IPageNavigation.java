package com.pritedex.client.common;

/**
 * Maps a function and a page key to the view name of its JSP.
 */
public interface IPageNavigation {
	/**
	 * This loads when the interface is first initialized. A missing or unreadable file then
	 * surfaces as ExceptionInInitializerError.
	 */
	IPageNavigation INSTANCE = new PageNavigation("page-navigation.properties");

	String getPageURL(String function, String key);
}
