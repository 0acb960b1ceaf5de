package com.allavan.access.http;

import com.peldelia.access.client.impl.processor.CommonServiceProcessor;
import com.peldelia.access.http.impl.processor.DownloadProcessor;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The request processors by the suffix of the request path: ".remote" for remote service calls
 * (/common.remote) and ".download" for file downloads.
 */
public class RequstProcessors {

	public static final RequstProcessors INSTANCE = new RequstProcessors();

	/**
	 * LinkedHashMap keeps registration order, ".remote" before ".download", for anyone iterating
	 * the processors.
	 */
	private final Map<String, IProcessor> processors = new LinkedHashMap<String, IProcessor>();

	private RequstProcessors() {
		add(".remote", new CommonServiceProcessor());
		add(".download", new DownloadProcessor());
	}

	private void add(String suffix, IProcessor processor) {
		processor.setRequestSuffix(suffix);
		processors.put(suffix, processor);
	}

	public Map<String, IProcessor> getAllProcessors() {
		// This is a read-only view. The map changes only in the constructor.
		return Collections.unmodifiableMap(processors);
	}
}
