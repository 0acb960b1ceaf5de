/*
 * Reads back the commonj.sdo ref attributes that PathReferenceMarshallingInterceptor writes. It
 * tracks the element path and caches each parent object under '#' plus the path current when its
 * first child is read. When an element carries a ref attribute, it returns the cached object for
 * that key. Multi-valued properties push no path segment and afterUnmarshal pops none for them,
 * which keeps the tracker balanced.
 */
package com.peldelia.ext.infra.xsd.xmlser;

import com.allavan.infra.xsd.IUnmarshallingContext;
import com.allavan.infra.xsd.IXMLReader;
import com.allavan.infra.xsd.model.IProperty;
import com.allavan.infra.xsd.model.IType;
import com.peldelia.infra.xsd.impl.xmlser.PathTracker;

import java.util.HashMap;
import java.util.Map;

public class PathReferenceUnmarshallingInterceptor implements
		IUnmarshallingInterceptor {

	private PathTracker tracker = new PathTracker();
	
	private Map unmarshalledObjectCache = new HashMap();

	public Object beforeUnmarshal(Object parent,Class propertyClazz,IProperty property, IType type,
			IXMLReader reader, IUnmarshallingContext context) {
		
		String refpath = reader.getAttributeValue("commonj.sdo", "ref");
		if (refpath != null) {
			Object referencedObject = unmarshalledObjectCache.get(refpath);
			// On a hit the reader moves on with nextTag(). A miss returns null, and the element is
			// then read normally.
			if (referencedObject != null) {
				reader.nextTag();
			}
			return referencedObject;
		}
		// Only the first child records the parent, so later siblings do not overwrite the key.
		if (parent != null&&!this.unmarshalledObjectCache.containsKey("#" + tracker.getPath().toString())) {
			unmarshalledObjectCache.put("#" + tracker.getPath().toString(), parent);
		}
		
		
		if (property != null) {
			String qname = null;
			if (property.isQualified()) {
				String prefix = reader.getPrefix(property.getURI());
				qname = prefix == null ? property.getName() : prefix + ":" + property.getName();
			} else {
				qname = property.getName(); 
			}
			if (!ArrayOrListHelper.isMatch(property, type)){
				tracker.pushElement(qname);
			}
			
		} else if (parent == null) { // 根元素的property为null
			String prefix = reader.getPrefix();
			String qname = prefix == null ? reader.getLocalName() : prefix + ":" + reader.getLocalName();
			tracker.pushElement(qname);
		}
		return null;
	}

	public void afterUnmarshal(Object parent, Object propertyValue,Class propertyClazz, IProperty property,
			IType type, IXMLReader reader,
			IUnmarshallingContext context) {
		if (ArrayOrListHelper.isMatch(property, type)) {
			return;
		}
		tracker.popElement();
	}
	
}
