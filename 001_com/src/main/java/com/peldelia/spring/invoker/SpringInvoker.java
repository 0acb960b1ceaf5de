/*
 * Calls a named method on a bean from the shared application context by reflection, finding the
 * method by name and parameter classes and wrapping failures of the lookup or the call in
 * EOSRuntimeException.
 */
package com.peldelia.spring.invoker;

import com.allavan.engine.core.IEngineSpringInvoker;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.exception.EOSRuntimeException;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.ClassUtil;
import com.peldelia.spring.context.ApplicationContextFactory;

import java.lang.reflect.Method;

import org.springframework.context.ApplicationContext;

public class SpringInvoker implements IEngineSpringInvoker {

    @SuppressWarnings("hiding")
    private static final Logger logger = TraceLoggerFactory.getLogger(SpringInvoker.class);

    public Object invoke(String beanID, String methodName, Class[] paramsClazz, Object[] inputParams) throws Exception {
        Object result = null;

        //获取Bean实例
        Object target = getBean(beanID);

        //得到反射方法
        Method m = ClassUtil.getMethod(target.getClass(), methodName, paramsClazz);
        // A missing method is logged and raised before any call is attempted.
        if (m == null) {
            logger.error(beanID + " has no method '" + methodName + "'");
            throw new EOSRuntimeException("19103002", beanID + " has no method '" + methodName + "'");
        }

        try {
            result = m.invoke(target, inputParams);
        } catch (Throwable t) {
            logger.error("invoke method error.", t);
            throw new EOSRuntimeException("19103002", t);
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(String beanID) {
        return (T) getApplicationContext().getBean(beanID);
    }

    private ApplicationContext getApplicationContext() {
        return ApplicationContextFactory.getContext();
    }
}
