package com.peldelia.das.sql.impl.nhandler;

import com.peldelia.das.sql.impl.handler.INamedSqlHandler;
import com.peldelia.das.sql.impl.ibatis.common.beans.ProbeFactory;
import com.peldelia.das.sql.impl.ibatis.sqlmap.client.InterceptorContext;
import com.peldelia.das.sql.impl.ibatis.sqlmap.engine.mapping.parameter.ParameterMapping;

import java.util.List;

/**
 * Lets an INamedSqlHandler that works on InterceptorContext serve as an IHandler. Each before*
 * call builds a fresh context, runs the handler, then copies the handler's parameters back.
 */
public class HanderAdaptor implements IHandler {

	INamedSqlHandler oldVersionHandler;

	public HanderAdaptor(INamedSqlHandler oldVersionHandler) {
		super();
		this.oldVersionHandler = oldVersionHandler;
	}

	private InterceptorContext createInterceptorContext(IHandlerContext context) {
		InterceptorContext result = new InterceptorContext();
		result.setMappedId(context.getMappedId());
		result.setInUse(true);
		// The SQL is rendered from the current request and parameter object, so the handler sees
		// the final statement text.
		result.setSql(context.getSql().getSql(context.getRequest(),
				context.getParameterObject()));
		return result;
	}

	private void flush(InterceptorContext src, IHandlerContext target) {

		// Each guard below ends the method silently, so parameters added by the handler are
		// dropped when there is no parameter object, request, parameter map or parameter.
		Object targetParObject = target.getParameterObject();
		if (targetParObject == null) {
			return;
		}
		if (target.getRequest() == null) {
			return;
		}
		if (target.getRequest().getParameterMap() == null) {
			return;
		}
		List<InterceptorContext.Param> params = src.getParameters();
		if (params == null || params.size() == 0) {
			return;
		}

		ParameterMapping[] mappings = target.getRequest().getParameterMap()
				.getParameterMappings();

		for (InterceptorContext.Param param : params) {
			Object value = param.getValue();
			int idx = param.getIdx();
			// Accepts only indexes from 0 to mappings.length - 1. With 3 mappings, index 3 or
			// UNKNOWN_IDX throws, and the message reports the range [0,2].
			if (idx == -1 || idx < 0 || idx >= mappings.length) {
				throw new IllegalArgumentException(
						"The InterceptorContext.Param must be set an specific index ["
								+ 0 + "," + (mappings.length - 1) + "].");
			}
			// The index picks a mapping, and that mapping's property name is the property set on
			// the parameter object.
			String propertyName = mappings[idx].getPropertyName();

			ProbeFactory.getProbe().setObject(targetParObject, propertyName,
					value);
		}
	}

	public void beforeDelete(IHandlerContext context) {
		InterceptorContext interceptorContext = this
				.createInterceptorContext(context);
		oldVersionHandler.beforeDelete(interceptorContext);
		// This must follow the handler call, because flush reads the parameters the handler added
		// to the context.
		flush(interceptorContext, context);
	}

	public void beforeInsert(IHandlerContext context) {
		InterceptorContext interceptorContext = this
				.createInterceptorContext(context);
		oldVersionHandler.beforeInsert(interceptorContext);
		flush(interceptorContext, context);
	}

	public void beforeQuery(IHandlerContext context) {
		InterceptorContext interceptorContext = this
				.createInterceptorContext(context);
		oldVersionHandler.beforeQuery(interceptorContext);
		flush(interceptorContext, context);
	}

	public void beforeUpdate(IHandlerContext context) {
		InterceptorContext interceptorContext = this
				.createInterceptorContext(context);
		oldVersionHandler.beforeUpdate(interceptorContext);
		flush(interceptorContext, context);
	}

}
