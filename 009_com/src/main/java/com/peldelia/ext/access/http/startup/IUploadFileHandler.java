/*
 * Serializes IUploadFile values for the framework's marshaller as a list of named child nodes
 * built from the file's getters. It only works in the marshal direction. Both unmarshal entry
 * points throw UnsupportedOperationException, so this handler writes these objects out but never
 * reads them back.
 */
package com.peldelia.ext.access.http.startup;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.access.http.IUploadFile;
import com.peldelia.ext.data.serialize.AbstractSerializationHandler;
import com.peldelia.ext.data.serialize.ISerializationHandler;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import java.util.ArrayList;
import java.util.List;

public class IUploadFileHandler extends AbstractSerializationHandler implements ISerializationHandler {

	public IUploadFileHandler() {
	}

	/**
	 * Matches IUploadFile and any class implementing it, such as UploadFile.
	 */
	public boolean canHandle(Class clazz) {
		return IUploadFile.class.isAssignableFrom(clazz);
	}

	public List<IMarshallingNode> doInMarshal(IMarshallingNode currentNode, IMarshallingContext context) {

		IUploadFile uploadFile = (IUploadFile) currentNode.getValue();
		// The type attribute names the concrete class, for example
		// "java:com.peldelia.ext.access.http.UploadFile". It is added only in verbose mode or when
		// the node asks for metadata.
		if (context.getSerializeOption().isVerbose() || currentNode.needMeta()) {
			currentNode.addAttribute("__type", "java:" + uploadFile.getClass().getName());
		}

		// Children are added in a fixed order (name, filePath, clientPath, fileName,
		// clientFileName, fieldName, contentType, size), and the returned list keeps that order.
		List<IMarshallingNode> propertyNodes = new ArrayList<IMarshallingNode>();

		IMarshallingNode childNode = null;

		// --> name
		String name = uploadFile.getName();

		childNode = currentNode.createChildNode();
		childNode.setName("name");
		childNode.setValue(name);
		propertyNodes.add(childNode);

		// --> filePath
		String filePath = uploadFile.getFilePath();

		childNode = currentNode.createChildNode();
		childNode.setName("filePath");
		childNode.setValue(filePath);
		propertyNodes.add(childNode);
		

		// --> clientPath
		String clientPath = uploadFile.getClientPath();
						   
		childNode = currentNode.createChildNode();
		childNode.setName("clientPath");
		childNode.setValue(clientPath);
		propertyNodes.add(childNode);

		// -->fileName
		String fileName = uploadFile.getFileName();
		
		childNode = currentNode.createChildNode();
		childNode.setName("fileName");
		childNode.setValue(fileName);
		propertyNodes.add(childNode);

		// --> clientFileName
		String clientFileName = uploadFile.getClientFileName();
						   
		childNode = currentNode.createChildNode();
		childNode.setName("clientFileName");
		childNode.setValue(clientFileName);
		propertyNodes.add(childNode);

		// --> fieldName
		String fieldName = uploadFile.getName();

		// Carries the same getName() value as the "name" node; in UploadFile that value is the
		// form field name.
		childNode = currentNode.createChildNode();
		childNode.setName("fieldName");
		childNode.setValue(fieldName);
		propertyNodes.add(childNode);

		// --> contentType
		String contentType = uploadFile.getContentType();

		childNode = currentNode.createChildNode();
		childNode.setName("contentType");
		childNode.setValue(contentType);
		propertyNodes.add(childNode);

		// --> size
		long size = uploadFile.getSize();

		childNode = currentNode.createChildNode();
		childNode.setName("size");
		// Size goes in as a long rather than text, so its rendering is left to the marshaller.
		childNode.setValue(size);
		propertyNodes.add(childNode);

		return propertyNodes;
	}

	public void doInUnmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context) {
		throw new UnsupportedOperationException("IUploadFileHandler cannot support doInUnmarshal.");
	}

	public int getOrder() {
		return 13;
	}

	public void setChildValue(IUnmarshallingNode childNode, IUnmarshallingContext context) throws SerializeException {
		throw new UnsupportedOperationException("IUploadFileHandler cannot support setChildValue.");
	}

}
