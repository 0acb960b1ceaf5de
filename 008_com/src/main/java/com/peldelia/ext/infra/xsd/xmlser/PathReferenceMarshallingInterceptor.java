/*
 * Writes each object once and marks later occurrences with a reference to the first.
 * afterStartElement pushes the element name onto a path tracker. For an unseen object it stores
 * the current path and returns true; for a repeat it writes a commonj.sdo ref attribute of '#'
 * plus the stored path and returns false. beforeEndElement pops the name, so the two calls must
 * come in pairs.
 */
package com.peldelia.ext.infra.xsd.xmlser;

import com.allavan.infra.xsd.IMarshallingContext;
import com.allavan.infra.xsd.IXMLWriter;
import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.infra.xsd.impl.xmlser.MarshalledObjectCache;
import com.peldelia.infra.xsd.impl.xmlser.PathTracker;

/**
 * 路径引用方式的序列化拦截器
 */
public class PathReferenceMarshallingInterceptor implements IMarshallingInterceptor {
	
	private PathTracker tracker = new PathTracker();
	
	private MarshalledObjectCache cache = new MarshalledObjectCache();

	public void beforeEndElement(Object object, IProperty property, IType type,
			IXMLWriter writer, IMarshallingContext context) {
		tracker.popElement();
	}

	public boolean afterStartElement(Object object, IProperty property, IType type,
			IXMLWriter writer, IMarshallingContext context) {
		if (property.isQualified()) {
			String prefix = writer.getPrefix(property.getURI());
			
			String qname = prefix == null ? property.getName() : prefix + ":" + property.getName();
			tracker.pushElement(qname);
		} else {
			tracker.pushElement(property.getName());
		}
		
		String refPath = (String) cache.get(object);
		if (refPath == null) {
			cache.put(object, tracker.getPath().toString());
			return true;
		} else {
			String prefix = writer.getPrefix("commonj.sdo");
			// The sdo prefix is declared only when commonj.sdo has no prefix yet.
			if (prefix == null) {
				writer.writeNamespace("sdo", "commonj.sdo");
				writer.setPrefix("sdo", "commonj.sdo");
			}
			writer.writeAttribute("commonj.sdo", "ref", "#" + refPath);
			return false;
		}
	}
}
