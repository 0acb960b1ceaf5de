package com.allavan.common.interceptor;

import com.allavan.common.interceptor.context.IContext;

/**
 * Interceptor用于定义一系列自定义方法，用以触发各种类型的自定义拦截过程。
 */
public interface IInterceptor {

    /**
     * 得到Interceptor所属的逻辑类型名。
     * 
     * @return 逻辑类型名String
     */
    public String getType();

    /**
     * 切面方法，执行主逻辑前执行该方法。
     * 
     * @param context 切面方法上下文信息
     */
    public void doBefore(IContext context);

    /**
     * 切面方法，执行主逻辑后执行该方法。
     * 
     * @param context 切面方法上下文信息
     */
    public void doAfter(IContext context);

    /**
     * 切面方法，执行主逻辑抛出异常后执行该方法。<br>
     * 若切面方法自身抛出异常时，底层运行时会捕获该异常并记录日志。
     * 
     * @param context 切面方法上下文信息
     */
    public void doException(IContext context);

    /**
     * 切面方法，该方法保证在切面方法doBefore前置方法运行后总是执行。
     * 
     * @param context 切面方法上下文信息
     */
    public void doFinally(IContext context);
}
