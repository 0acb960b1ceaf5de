/*
 * Forwards a portable input to a CMT service EJB and returns whatever the bean's call produces. It
 * uses the bean's local interface when no JNDI environment is given and the remote interface
 * otherwise. Each call creates a fresh bean through EJBToolKit, sends it the input serialized by
 * EjbHelper.object2Bytes, and removes the bean in a finally block, whether the call returns or
 * throws. Only the remote path also stamps the input with whether the caller is currently inside a
 * JTA transaction.
 */
package com.peldelia.access.client.impl.ejb;

import com.allavan.system.method.IPortableCaller;
import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;
import com.peldelia.access.client.impl.transport.EJBToolKit;
import com.peldelia.ext.access.ejb.ICMTService;
import com.peldelia.ext.access.ejb.ICMTServiceHome;
import com.peldelia.ext.access.ejb.ICMTServiceLocal;
import com.peldelia.ext.access.ejb.ICMTServiceLocalHome;
import com.peldelia.ext.access.ejb.jta.JtaContextManager;

import java.util.Properties;

/**
 * <p>
 * 负责调用远程EJB Method ,脱机调用服务的调用方法实现
 * </p>
 */
public class EjbCaller implements IPortableCaller {

    /**
     * Starts as the application-scoped default name; the constructor replaces it only when a
     * non-null name is passed.
     */
    private String ejbCallerJndiName = EjbHelper.getDefaultCmtEjbJndiName();// EJB的EJB目录名称

    /**
     * Null or empty makes call take the local interface path.
     */
    private java.util.Properties jndiEnvironment = null;// JNDI上下文

    /**
     * 构造EjbCaller
     * 
     * @param pEjbCallerJndiName
     *            EJB的EJB目录名称,若为null则使用默认的值
     * @param pJndiEnvironment
     *            JNDI上下文,若想使用EJB的Local接口,则传入null
     */
    public EjbCaller(String pEjbCallerJndiName, Properties pJndiEnvironment) {
        this.jndiEnvironment = pJndiEnvironment;
        if (pEjbCallerJndiName != null)
            this.ejbCallerJndiName = pEjbCallerJndiName;
    }

    /**
     * 调用EJB方法
     * 
     * @param in
     *            入参
     * @return 返回结果
     * @throws Exception
     */
    public <T> IPortableResult<T> call(IPortableInput in) throws Exception {
        // An empty Properties counts the same as null, so a new Properties() with no entries still
        // selects the local lookup.
        if (jndiEnvironment == null || jndiEnvironment.isEmpty())
            return (IPortableResult<T>) doLocalInvoke(ejbCallerJndiName, in);
        return (IPortableResult<T>) doRemoteInvoke(ejbCallerJndiName, jndiEnvironment, in);
    }

    private static Object doLocalInvoke(String ejbCallerJndiName, IPortableInput in) throws Exception {
        ICMTServiceLocal ejb = null;
        try {
            // The local lookup prefixes the name with "local:ejb/" and passes no JNDI environment;
            // the bean is created with no arguments.
            ejb = (ICMTServiceLocal) EJBToolKit.createEjbBean("local:ejb/" + ejbCallerJndiName, null, ICMTServiceLocal.class, ICMTServiceLocalHome.class, new Class[0], new Object[0]);

            // The bean receives the serialized bytes, not the input object itself.
            Object res = ejb.call(EjbHelper.object2Bytes(in));
            return res;
        } finally {
            // The null check covers a failure inside createEjbBean, where there is no bean to
            // remove.
            if (ejb != null)
                ejb.remove();
        }
    }

    private static Object doRemoteInvoke(String ejbCallerJndiName, Properties jndiEnvironment, IPortableInput in) throws Exception {
        ICMTService ejb = null;
        try {
            ejb = (ICMTService) EJBToolKit.createEjbBean(ejbCallerJndiName, jndiEnvironment, ICMTService.class, ICMTServiceHome.class, new Class[0], new Object[0]);

            // The JTA flag is set on the input before serialization, because only what is in the
            // bytes reaches the bean.
            boolean withinJta = JtaContextManager.current().isWithinJta();
            in.setProperty(JtaContextManager.PRO_WITHIN_JTA, withinJta);
            Object res = ejb.call(EjbHelper.object2Bytes(in));
            return res;
        } finally {
            if (ejb != null)
                ejb.remove();
        }
    }

}
