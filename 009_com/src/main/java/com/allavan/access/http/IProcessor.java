/*
 * Handles the requests whose path ends with its suffix, and has its own method for answering a
 * request with an ExceptionObject.
 */
package com.allavan.access.http;

import com.peldelia.ext.access.http.ExceptionObject;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Handles the requests whose path ends with its suffix.
 */
public interface IProcessor {

	public void process(HttpServletRequest request, HttpServletResponse response) throws IOException,
			ServletException;

	public void processException(HttpServletRequest request, HttpServletResponse response, ExceptionObject exObj)
			throws IOException, ServletException;

	public String getRequestSuffix();

	public void setRequestSuffix(String requestSuffix);
}
