package com.peldelia.access.http.impl;

import com.allavan.access.http.IProcessor;
import com.allavan.access.http.RequstProcessors;
import com.peldelia.access.authorization.impl.AccessedHttpResourceFilter;
import com.peldelia.access.http.impl.processor.UploadFileUtil;
import com.peldelia.ext.access.http.HttpUrlHelper;
import com.peldelia.ext.access.http.processor.MultipartResolver;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The web entry of the access layer. Each request is resolved if it is multipart, then runs
 * through a new interceptor chain: the authorization filter, then the processor registered for the
 * suffix of its path under the concurrency and licence control of ProcessorWebInterceptor, or
 * else DispatchWebInterceptor, which hands it on to the servlet filter chain.
 * Init parameters: uploadTempDir (default: the "upload" folder of the server work folder),
 * excludeFileType (file types refused for upload, comma separated) and suspend (seconds to wait for
 * the XSD models).
 */
public class WebInterceptorFilter implements Filter {

	public void init(FilterConfig config) throws ServletException {
		String tempDir = config.getInitParameter("uploadTempDir");
		// Without uploadTempDir, uploads go to "upload" under the server work folder of
		// EmbeddedSystemCache.
		MultipartResolver.setFileUploadTempDir(tempDir != null ? new File(tempDir) : new File(EmbeddedSystemCache
				.getInstance().getServerWorkDir(), "upload"));
		// A null excludeFileType is passed through as is.
		UploadFileUtil.setExcludeType(config.getInitParameter("excludeFileType"));
		// suspend must be an integer, or parseInt throws NumberFormatException and init fails. The
		// fields are static, so the last filter initialized sets the value for both interceptors.
		if (config.getInitParameter("suspend") != null) {
			DispatchWebInterceptor.suspend = Integer.parseInt(config.getInitParameter("suspend"));
			ProcessorWebInterceptor.suspend = DispatchWebInterceptor.suspend;
		}
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain filterChain) throws IOException,
			ServletException {
		// Multipart is resolved first, so every interceptor later in the chain gets the resolved
		// request.
		HttpServletRequest request = new MultipartResolver().resolveMultipart((HttpServletRequest) req);
		HttpServletResponse response = (HttpServletResponse) res;
		// A new chain per request. Interceptors run in the order added, with authorization always
		// first.
		WebInterceptorChainImpl chain = new WebInterceptorChainImpl();
		chain.setFilterChain(filterChain);
		chain.addInterceptor(new AccessedHttpResourceFilter());
		IProcessor processor = null;
		String url = HttpUrlHelper.getRequestUrl(request, response);
		// The first suffix the url ends with wins. When one registered suffix ends another, which
		// one is taken depends on the map's iteration order.
		for (Map.Entry<String, IProcessor> entry : RequstProcessors.INSTANCE.getAllProcessors().entrySet()) {
			if (url.endsWith(entry.getKey())) {
				processor = entry.getValue();
				break;
			}
		}
		// Exactly one of the two interceptors follows authorization.
		if (processor != null) {
			ProcessorWebInterceptor interceptor = new ProcessorWebInterceptor();
			interceptor.setProcessor(processor);
			chain.addInterceptor(interceptor);
		} else {
			chain.addInterceptor(new DispatchWebInterceptor());
		}
		chain.doIntercept(request, response);
	}

	public void destroy() {
	}
}
