/*
 * Holds the two configured class names passed between the configuration and its handler.
 */
package com.allavan.access.authorization.mbean;

import com.allavan.common.config.mbean.IConfigModel;
import com.peldelia.ext.access.authorization.DefaultAccessedResourceFactory;

public class AccessAuthorizationConfigModel implements IConfigModel {
    private String checkedHandlerClassName;

    /**
     * Defaults to the name of DefaultAccessedResourceFactory, while the handler name starts as
     * null; toModel overwrites both from the configuration.
     */
    private String resourceFactoryClassName = DefaultAccessedResourceFactory.class.getName();

    public String getCheckedHandlerClassName() {
        return checkedHandlerClassName;
    }

    public void setCheckedHandlerClassName(String checkedHandlerClassName) {
        this.checkedHandlerClassName = checkedHandlerClassName;
    }

    public String getResourceFactoryClassName() {
        return resourceFactoryClassName;
    }

    public void setResourceFactoryClassName(String resourceFactoryClassName) {
        this.resourceFactoryClassName = resourceFactoryClassName;
    }

}
