/*
 * AOP around-advice that can add three independent side effects to a bean method call: entry, exit
 * and error lines in a system log; start, end and exception entries in an engine log with each
 * argument serialized to XML; and a monitoring message pushed onto StatisticManager for the length
 * of the call. Each switch is read once per call, and when all three are off, or the bean class
 * lies in a Spring package, the call proceeds untouched. Exceptions are logged and rethrown
 * unchanged, and the pushed message is popped in finally.
 */
package com.peldelia.spring.interceptor;

import com.allavan.common.statistic.StatisticManager;
import com.allavan.common.statistic.StatisticTypeManager;
import com.allavan.data.datacontext.ContextStack;
import com.allavan.data.datacontext.DataContextManager;
import com.allavan.data.datacontext.IMUODataContext;
import com.allavan.data.datacontext.IUserObject;
import com.peldelia.ext.common.logging.EngineLogger;
import com.peldelia.ext.common.logging.LoggerFactory;
import com.peldelia.ext.common.logging.SysLogger;
import com.peldelia.ext.data.serialize.ExtendedXMLSerializer;
import com.peldelia.ext.data.serialize.SerializeOption;

import java.io.Serializable;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public class BeanInterceptor implements MethodInterceptor,Serializable {
	
	 public Object invoke(MethodInvocation invocation) throws Throwable{

		 SysLogger sysLogger = LoggerFactory.getSpringSysLogger();
		 boolean sysLogEnabled = sysLogger.isSysEnabled();
		 EngineLogger logger = LoggerFactory.getSpringBeanCurrentEngineLogger();
		 boolean engineLogEnabled = logger.isEngineEnabled();
		 StatisticTypeManager manager = StatisticTypeManager.getInstance();
		 boolean monitorEnabled = manager.isOpen(BeanMonitorMessage.STATISTIC_TYPE);
			
		 
		 // Fast path: with every switch off nothing is built, not even the class name.
		 if (!sysLogEnabled && !engineLogEnabled && !monitorEnabled) {
			return invocation.proceed();
		 }
	
		 String beanClassName = invocation.getThis().getClass().getName();
		 // Beans whose runtime class is in a Spring package pass through with no logging or
		 // statistics.
		 if (beanClassName.startsWith("org.springframework.")) {
	        return  invocation.proceed();
	     }
		 
		 
		 String methodName = invocation.getMethod().getName();
		 
		
		 String message = "Spring Bean " + beanClassName + "#" + methodName;

		 // sysLogger
		 if (sysLogEnabled) {
			 sysLogger.entry(beanClassName + "#" + methodName, null, message + " invoker start.");
		 }
		
		 // EngineLogger
		 StringBuffer sb = null;

		 // sb exists only when engine logging is on; the end and exception entries reuse it, which
		 // is why they test the same flag.
		 if (engineLogEnabled) {
			 Object[] parameters = invocation.getArguments();
			 
			 sb = new StringBuffer("[bean]" + beanClassName + "#" + methodName);

			 // Example: two arguments give [bean]com.x.Foo#save[parameter0]…[parameter1]…, each …
			 // being that argument as XML.
			 for ( int i = 0; i < parameters.length; i ++ ) {
				 String parameterString = serialize(parameters[i]);
				 sb.append("[parameter").append(i).append("]").append(parameterString);
			 }

			 logger.log("start", sb.toString());
		 }
		
		 // StatisticManager
		 if (monitorEnabled) {
			 Class[] paramTypes = invocation.getMethod().getParameterTypes();
			 String[] paramTypeNames = new String[paramTypes.length];
			 for (int i=0 ; i<paramTypes.length ; i++) {
	     		paramTypeNames[i] = paramTypes[i].getName();
	        }
		 	 
	         BeanMonitorMessage beanMonitorMessage = new BeanMonitorMessage(beanClassName, methodName, paramTypeNames, invocation.getMethod().getReturnType().getName(), invocation.getArguments());
	         // Request ID, IP and user ID are set only when the current data context has a context
	         // stack or a user object; otherwise they stay unset.
	         ContextStack stack = DataContextManager.current().getContextStack();
	         if( stack != null) {
	        	 beanMonitorMessage.setRequestID(stack.getUniqueID());
	         }
	         IMUODataContext muo = DataContextManager.current().getMUODataContext();
	         if (muo != null) {
	        	 IUserObject userobject = muo.getUserObject();
	        	 if (userobject != null) {
	        		 beanMonitorMessage.setRequestIP(userobject.getUserRemoteIP());
	        		 beanMonitorMessage.setUserId(userobject.getUserId());
	        	 }
	         }

		 	 // Pushed before proceed and popped in finally, so each push is matched by one pop
		 	 // whether the call returns or throws.
		 	 StatisticManager.push(beanMonitorMessage);
		 }

		 Object result = null;
		 try {
			  result = invocation.proceed();
			  
			  if (sysLogEnabled) {
				  sysLogger.exit(beanClassName + "#" + methodName, null, message + " invoker end.");
			  }

			  if (engineLogEnabled) {
				  logger.log("end", sb.toString());
			  }

			  return result;
		 } catch(Throwable e) {
			  if (sysLogEnabled) {
				  sysLogger.exception(beanClassName + "#" + methodName, null, message +" ["+e.getMessage()+ "] invoker error.");
			  }

			  if (engineLogEnabled) {
				  logger.log("exception", sb.toString(), e);
			  }
			  
			  // The same Throwable is rethrown, so callers see the bean's own exception.
			  throw e;
		 } finally {
			  if (monitorEnabled) {
				  StatisticManager.pop();
			  }
		 }

	}
	
	
	/**
	 * A new serializer is made for each argument, with an option that creates the outer collection
	 * node; the anonymous override and the setter both turn that flag on.
	 */
	private String serialize(Object obj) {
		ExtendedXMLSerializer serializer = new ExtendedXMLSerializer();
	    SerializeOption option = new SerializeOption() {
	          public boolean isCreateOuterCollectionNode() {
	        	 return true;
	          }
	    };

	    serializer.setOption(option);
	    option.setCreateOuterCollectionNode(true);

	    String objectString = serializer.marshallToString(obj);
	    return objectString;
	}
	
}
