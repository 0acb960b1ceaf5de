/*
 * A converter that states which Java classes it accepts and its priority among other converters.
 */
package com.peldelia.ext.infra.xsd.xmlser;

import com.allavan.infra.xsd.IConverter;

public interface IExtendedConverter extends IConverter {

    boolean canConvert(Class clazz);
    
    /**
     * @return 返回converter实现类的排序数<br>
     * 数值越小优先级越高.<br>
     */
    int getOrder();
}
