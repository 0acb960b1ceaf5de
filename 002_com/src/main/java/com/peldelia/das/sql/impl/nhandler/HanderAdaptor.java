/*
 * Lets a handler written against InterceptorContext act as an IHandler. Each before* hook builds a
 * fresh InterceptorContext from the IHandlerContext and passes it to the wrapped handler's
 * matching hook. The context carries the mapped id, SQL rendered for the request and parameter
 * object, and the in-use flag set to true. Any Params the handler added are then copied onto the
 * parameter object. Each Param's 1-based position selects the request's parameter mapping, whose
 * property receives the value.
 */
package com.peldelia.das.sql.impl.nhandler;

import com.peldelia.das.sql.impl.handler.INamedSqlHandler;
import com.ibatis.common.beans.ProbeFactory;
import com.peldelia.das.sql.impl.ibatis.sqlmap.client.InterceptorContext;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMapping;

import java.util.List;

public class HanderAdaptor implements IHandler {

	/**
	 * Every hook gets a new InterceptorContext, so no Params carry over from one call to the next.
	 */
	INamedSqlHandler oldVersionHandler;

	public HanderAdaptor(INamedSqlHandler oldVersionHandler) {
		super();
		this.oldVersionHandler = oldVersionHandler;
	}

	private InterceptorContext createInterceptorContext(IHandlerContext context) {
		InterceptorContext result = new InterceptorContext();
		result.setMappedId(context.getMappedId());
		result.setInUse(true);
		// The SQL text is produced from the current request and parameter object, so the wrapped
		// handler sees the statement for this call.
		result.setSql(context.getSql().getSql(context.getRequest(),
				context.getParameterObject()));
		return result;
	}

	private void flush(InterceptorContext src, IHandlerContext target) {

		// Each early return below leaves the parameter object untouched: no object, no request, no
		// parameter map, or no Params to apply.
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
			// Param positions are 1-based, so only 1 to mappings.length are accepted. With 3
			// mappings, position 0, 4 or UNKNOWN_IDX throws, and the message reports the range [1,3].
			if (idx == -1 || idx < 1 || idx > mappings.length) {
				throw new IllegalArgumentException(
						"The InterceptorContext.Param must be set an specific index ["
								+ 1 + "," + mappings.length + "].");
			}
			// The position picks a mapping (position 1 is the first), and that mapping's property
			// name is the property set on the parameter object.
			String propertyName = mappings[idx - 1].getPropertyName();

			// With mappings [id, name], a Param at position 2 writes its value to the name
			// property.
			ProbeFactory.getProbe().setObject(targetParObject, propertyName,
					value);
		}
	}

	public void beforeDelete(IHandlerContext context) {
		InterceptorContext interceptorContext = this
				.createInterceptorContext(context);
		oldVersionHandler.beforeDelete(interceptorContext);
		// Must run after the delegate call, because it reads the Params the wrapped handler added.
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
