/*
 * Maps the access-authorization configuration to its model and installs the results. toModel reads
 * the two class names from the Provider group of the first module, and toModule writes them back
 * there. toLoad turns each name into a new instance and places it in the matching static provider.
 */
package com.allavan.access.authorization.mbean;

import com.allavan.access.authorization.AccessedResourceCheckedHandlerProvider;
import com.allavan.access.authorization.AccessedResourceCustomFactoryProvider;
import com.allavan.access.authorization.IAccessedResourceCheckedHandler;
import com.allavan.access.authorization.IAccessedResourceCustomFactory;
import com.allavan.common.config.mbean.AbstractConfigurationHandler;
import com.allavan.infra.config.Configuration;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.utility.StringUtil;
import com.peldelia.ext.data.common.ClassHelper;

public class AccessAuthorizationConfigHandler extends AbstractConfigurationHandler<AccessAuthorizationConfigModel> {
    private static Logger logger = TraceLoggerFactory.getLogger(AccessAuthorizationConfigHandler.class);

    public AccessAuthorizationConfigHandler(Configuration[] configs) {
        super(configs);
    }

    public AccessAuthorizationConfigHandler(String[] fileLoactions) {
        super(fileLoactions);
    }

    public void toLoad(AccessAuthorizationConfigModel model) {
        if (StringUtil.isNotNullAndBlank(model.getCheckedHandlerClassName())) {
            Class handlerClazz = ClassHelper.forName(model.getCheckedHandlerClassName());

            // If the class comes back null or doesn't implement the handler interface, nothing is
            // set and the provider keeps whatever it held before.
            if (handlerClazz != null && IAccessedResourceCheckedHandler.class.isAssignableFrom(handlerClazz)) {
                try {
                    AccessedResourceCheckedHandlerProvider.setHandler((IAccessedResourceCheckedHandler) ClassHelper
                            .instantiateNewInstance(handlerClazz));
                } catch (Exception e) {
                    // An instantiation failure is only logged, and loading goes on to the factory
                    // setting.
                    logger.error(e);
                }
            }
        } else {
            // A null or blank name removes any handler installed by an earlier load.
            AccessedResourceCheckedHandlerProvider.setHandler(null);
        }

        if (StringUtil.isNotNullAndBlank(model.getResourceFactoryClassName())) {
            Class factoryClazz = ClassHelper.forName(model.getResourceFactoryClassName());

            // Same rule as for the handler: the class must implement the custom factory interface,
            // otherwise the provider is left unchanged.
            if (factoryClazz != null && IAccessedResourceCustomFactory.class.isAssignableFrom(factoryClazz)) {
                try {
                    AccessedResourceCustomFactoryProvider
                            .setFactory((IAccessedResourceCustomFactory) ClassHelper.instantiateNewInstance(factoryClazz));
                } catch (Exception e) {
                    logger.error(e);
                }
            }
        } else {
            AccessedResourceCustomFactoryProvider.setFactory(null);
        }
    }

    @Override
    public AccessAuthorizationConfigModel toModel(Configuration.Module[] modules) {
        AccessAuthorizationConfigModel model = new AccessAuthorizationConfigModel();
        // Only the first module is read, so the array must hold at least one entry; whatever the
        // config returns, even null, replaces the model's default factory name.
        Configuration.Module module = modules[0];
        String checkedHandlerClassName = module.getConfigValue("Provider", "CheckedHandler");
        String resourceFactoryClassName = module.getConfigValue("Provider", "ResourceFactory");
        model.setCheckedHandlerClassName(checkedHandlerClassName);
        model.setResourceFactoryClassName(resourceFactoryClassName);
        return model;
    }

    public void toModule(AccessAuthorizationConfigModel model, Configuration.Module[] modules) {
        Configuration.Module module = modules[0];
        module.setValue("Provider", "CheckedHandler", model.getCheckedHandlerClassName());
        module.setValue("Provider", "ResourceFactory", model.getResourceFactoryClassName());
    }

    public void toUnload() {
    }

}
