/*
 * Resolves beans by ID from the shared context that ApplicationContextFactory returns, giving
 * either the bean, cast unchecked to the caller's type, or its class.
 */
package com.peldelia.spring;

import com.allavan.spring.BeanFactory;
import com.peldelia.spring.context.ApplicationContextFactory;

import org.springframework.context.ApplicationContext;

public class DefaultBeanFactory extends BeanFactory {

    public <T> T getBean(String beanID) {
        ApplicationContext context = ApplicationContextFactory.getContext();
        // The cast is unchecked, so a wrong target type surfaces as ClassCastException at the
        // caller's assignment.
        return (T) context.getBean(beanID);
    }

    @SuppressWarnings("rawtypes")
    public Class getBeanClassName(String beanID) {
        ApplicationContext context = ApplicationContextFactory.getContext();
        Class clazz = context.getType(beanID);
        return clazz;
    }

}
