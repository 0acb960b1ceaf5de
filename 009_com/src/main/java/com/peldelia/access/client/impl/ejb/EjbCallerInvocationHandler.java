/*
 * Dynamic-proxy handler that turns each method call on the proxied interface into an
 * IPortableInput and sends it, serialized, to a CMT service EJB. The input names the target, the
 * service class, the method name, its parameter types and the arguments. As in EjbCaller, the
 * bean's local interface is used when the JNDI environment is null or empty, and the remote one
 * otherwise. A bean is created per call and removed in finally. The returned IPortableResult is
 * unwrapped: a carried exception is rethrown to the proxy's caller, otherwise its value is
 * returned.
 */
package com.peldelia.access.client.impl.ejb;

import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;
import com.peldelia.access.client.impl.transport.EJBToolKit;
import com.peldelia.ext.access.ejb.ICMTService;
import com.peldelia.ext.access.ejb.ICMTServiceHome;
import com.peldelia.ext.access.ejb.ICMTServiceLocal;
import com.peldelia.ext.access.ejb.ICMTServiceLocalHome;
import com.peldelia.ext.access.ejb.jta.JtaContextManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * 代理方式调用,EJB规范的CallHandler实现
 * 
 * 
 */
public class EjbCallerInvocationHandler implements InvocationHandler {
    private String ejbCallerJndiName = EjbHelper.getDefaultCmtEjbJndiName();// EJB的EJB目录名称

    private java.util.Properties jndiEnvironment = null;// JNDI上下文

    /**
     * Class in which the receiving side looks up the method by name and parameter types.
     */
    private java.lang.Class interfaceService = null;// 本地服务接口的Class 

    /**
     * Instance the receiving side invokes the method on once the request is rebuilt.
     */
    private Object target;// 组件类实例:既可以是接口方式,也可以是类方式. 内部实现时会从其中获取目标类

    /**
     * 
     * @param pEjbCallerJndiName
     *            EJB的EJB目录名称,若为null则使用默认的值
     * @param pJndiEnvironment
     *            JNDI上下文,若想使用EJB的Local接口,则传入null
     * @param pInterfaceService
     *            本地服务接口的Class >>意味着:恢复请求后,所要反射的方法所在类
     * @param pTarget
     *            组件类实例:既可以是接口方式,也可以是类方式. 内部实现时会从其中获取目标类
     *            >>意味着:恢复请求后,需要进行反射的实例
     */
    public EjbCallerInvocationHandler(String pEjbCallerJndiName, Properties pJndiEnvironment, Class pInterfaceService, Object pTarget) {
        if (pEjbCallerJndiName != null)
            this.ejbCallerJndiName = pEjbCallerJndiName;
        this.jndiEnvironment = pJndiEnvironment;
        this.interfaceService = pInterfaceService;
        this.target = pTarget;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        // Same selection rule as EjbCaller: a null or empty environment means the local interface.
        if (jndiEnvironment == null || jndiEnvironment.isEmpty())
            return doLocalInvoke(ejbCallerJndiName, interfaceService, target, proxy, method, args);
        return doRemoteInvoke(ejbCallerJndiName, jndiEnvironment, interfaceService, target, proxy, method, args);
    }

    private static Object doLocalInvoke(String ejbCallerJndiName, Class interfaceService, Object target, Object proxy, Method method, Object[] args) throws Throwable {
        ICMTServiceLocal ejb = null;
        try {
            ejb = (ICMTServiceLocal) EJBToolKit.createEjbBean("local:ejb/" + ejbCallerJndiName, null, ICMTServiceLocal.class, ICMTServiceLocalHome.class, new Class[0], new Object[0]);

            // On this local path the input carries no JTA flag, only what is needed to find and
            // invoke the method.
            IPortableInput in = new IPortableInput.DefaultImpl();
            in.setTarget(target);
            in.setTargetClass(interfaceService);
            in.setMethodName(method.getName());
            // Parameter types are sent with the name so that overloaded methods resolve to the one
            // the proxy was called with.
            in.setParamTypes(method.getParameterTypes());
            in.setArguments(args);
            // The bean's reply must be an IPortableResult; any other type fails here with a
            // ClassCastException.
            IPortableResult res = (IPortableResult) ejb.call(EjbHelper.object2Bytes(in));

            // Rethrowing the carried exception lets the proxy's caller see it as if the method had
            // thrown it directly, not wrapped.
            if (res.getException() != null)
                throw res.getException();

            return res.value();
        } finally {
            if (ejb != null)
                ejb.remove();
        }
    }

    private static Object doRemoteInvoke(String ejbCallerJndiName, Properties jndiEnvironment, Class interfaceService, Object target, Object proxy, Method method, Object[] args) throws Throwable {
        ICMTService ejb = null;
        try {
            ejb = (ICMTService) EJBToolKit.createEjbBean(ejbCallerJndiName, jndiEnvironment, ICMTService.class, ICMTServiceHome.class, new Class[0], new Object[0]);

            IPortableInput in = new IPortableInput.DefaultImpl();
            // The JTA flag must be on the input before it is serialized a few lines below, or the
            // remote bean never sees it.
            boolean withinJta = JtaContextManager.current().isWithinJta();
            in.setProperty(JtaContextManager.PRO_WITHIN_JTA, withinJta);
            in.setTarget(target);
            in.setTargetClass(interfaceService);
            in.setMethodName(method.getName());
            in.setParamTypes(method.getParameterTypes());
            in.setArguments(args);

            IPortableResult res = (IPortableResult) ejb.call(EjbHelper.object2Bytes(in));

            if (res.getException() != null)
                throw res.getException();

            return res.value();
        } finally {
            // Removal happens even when the result's exception was rethrown above.
            if (ejb != null)
                ejb.remove();
        }
    }

}
