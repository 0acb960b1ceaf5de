/*
 * Loads an XML file through Apache Commons Configuration and reads, adds, updates and removes
 * elements and attributes in its node tree. Paths are slash-separated element names with optional
 * [='value'] and [@attr='value'] predicates. init must run first: it loads the file and keeps the
 * root node that every path walk starts from, plus the normalized file name that save and reload
 * use. KeyIterator parses a path into segments, and findNodesForKey, addNodesForKey and
 * removeNodesForKey walk the tree one segment per level, testing each child with containsEntry.
 * Changes stay in memory until save rebuilds a DOM from a clone of the configuration and writes it
 * to the file.
 */
package com.peldelia.system.logging.impl.config;

import com.allavan.system.utility.FilenameUtil;
import com.allavan.system.utility.StringUtil;
import com.allavan.system.utility.XmlUtil;
import com.peldelia.system.logging.impl.Consts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlConfiguration {
	static final String	DEFAULT_XPATH_DELIMITER			= "/";
	static final String	DEFAULT_ATTRIBUTE_START			= "[@";
	static final String	DEFAULT_ATTRIBUTE_END			= "]";
	static final String	DEFAULT_ATTRIBUTE_VALUE_DELIMITER	= "'";
	static final String	DEFAULT_ATTRIBUTE_VALUE_EQUAL	= "=";
	/**
	 * Null until init succeeds and again after close, so methods that use it then throw
	 * NullPointerException.
	 */
	private XMLConfigurationInner			configutation		= null;
	/**
	 * Taken at load time; path lookups and inserts match the first path segment against this
	 * node's children.
	 */
	private HierarchicalConfiguration.Node	rootNode;
	private String					configFileName		= null;
	
	
	/**
	 * Leaves the object unloaded; init must be called before use.
	 */
	public XmlConfiguration(){
		
	}
	
	public XmlConfiguration(String configName){
		init(configName);
	}
	
	public static XmlConfiguration getXmlConfiguration(String configName){
		return new XmlConfiguration(configName);
	}
	
	/**
	 * Rejects a blank name or one not ending in .xml, checked case-insensitively so CONFIG.XML
	 * passes, and wraps any load failure in LogConfigRuntimeException before caching the root node
	 * and the Unix-style file name.
	 */
	public void init(String configName) {
		if(StringUtil.isNullOrBlank(configName)){
			throw new LogConfigRuntimeException("The config file name path is null!");
		}
		if(!configName.toLowerCase().endsWith(".xml")){
			throw new LogConfigRuntimeException("[Path={0}]'s extension is not illeagle besides xml!", new String[]{configName});
		}
		
		try {
		    configutation = new XMLConfigurationInner(configName);
		} catch (Exception ex) {
		    throw new LogConfigRuntimeException("[ConfigFilePath={0}] load fail!", new String[]{configName}, ex);
		}
		rootNode = configutation.getRoot();
					  configFileName = FilenameUtil.normalizeInUnixStyle(configName);
	}
	
	public Element getRootElement() {
		try {
			// Builds a fresh DOM from a clone so the element reflects the current node tree; if
			// that fails it falls back to the document the configuration already holds.
			return configutation.clone().updateDocument().getDocumentElement();
		} catch (ConfigurationException e) {
			return configutation.getDocument().getDocumentElement();
		}
	}
	
	public String getFileName(){
		return this.configFileName;
	}
	
	/**
	 * Sets or adds the attribute on the root node through setAttributionValue.
	 */
	public void setRootNodeAttribution(String attributionName, String attributionValue) {
		this.setAttributionValue(rootNode, attributionName, attributionValue);
	}
		
	public String[] getValueArray(String xpath,boolean attrValueFlag){
		List<String[]> namevalueResList = getNameValueArray(xpath,attrValueFlag);
		List<String> valueResList = new ArrayList<String>(namevalueResList.size());
		for(String[] entry:namevalueResList){
			// Only non-null values are kept, so the array can be shorter than the list of matches.
			if(entry[1] != null){
				valueResList.add(entry[1]);
			}
		}
		
		int size = valueResList.size();
		return valueResList.toArray(new String[size]);
	}
	
	/**
	 * Pairs each matched node's name with its value; with attrValueFlag set the names are
	 * attribute names, otherwise element names.
	 */
	public List<String[]> getNameValueArray(String xpath,boolean attrValueFlag) {
		
		List<HierarchicalConfiguration.Node> nodeResList = getNodeList(xpath,attrValueFlag);
		List<String[]> valueResList = new ArrayList<String[]>(nodeResList.size());
		for(int i=0; i<nodeResList.size(); i++){
			HierarchicalConfiguration.Node node = nodeResList.get(i);
			String name = node.getName();
			String value = (String)node.getValue();
			valueResList.add(new String[]{name,value});
		}
		return valueResList;
	}
	

	public List<HierarchicalConfiguration.Node> getNodeList(String xpath,boolean attrValueFlag) {
		List<HierarchicalConfiguration.Node> nodeResList = new ArrayList<HierarchicalConfiguration.Node>();
		// The boolean from findNodes is ignored; an empty list means no match.
		findNodes(xpath,rootNode,nodeResList,attrValueFlag);
		return nodeResList;
	}
	
	private static boolean findNodes(String xpath,HierarchicalConfiguration.Node node,List<HierarchicalConfiguration.Node> nodeList, boolean attrValueFlag){
		KeyIterator keyPart = new KeyIterator(xpath);
	
		return findNodesForKey(keyPart,node,nodeList,attrValueFlag);
	}
	
	
	private static boolean findNodesForKey(KeyIterator keyPart,HierarchicalConfiguration.Node node,List<HierarchicalConfiguration.Node> nodeList,boolean attrValueFlag) {
		boolean isExist = false;
		
		if(keyPart.hasNext()){
			KeyIterator.Entry entry = keyPart.next();
			List<HierarchicalConfiguration.Node> childList = node.getChildren(entry.getKey());
			for(HierarchicalConfiguration.Node childNode:childList){
				List<HierarchicalConfiguration.Node> attrNodeList = new ArrayList<HierarchicalConfiguration.Node>();
				if(containsEntry(childNode,entry, attrNodeList)){
					if(!keyPart.hasNext()){
						if(nodeList != null){
							if(attrValueFlag){
								nodeList.addAll(nodeList.size(), attrNodeList);
							}else{
								nodeList.add(childNode);
							}
						}
						isExist = true;
					}else{
						// Each child gets its own clone, which copies the cursor, so every sibling
						// branch resumes from the same segment instead of one shared by the
						// previous branch's descent.
						isExist = findNodesForKey(keyPart.clone(),childNode,nodeList,attrValueFlag);						
					}
				}
			}
		}
		return isExist;
	}
	
	
		
	/**
	 * Writes the value into the last segment before building the path: as its element value, or
	 * with attrValueFlag as the value of its last [@...] predicate, which requires that segment to
	 * carry at least one predicate. Since the value becomes part of the match, an element with the
	 * same name but another value does not count as existing.
	 */
	public void addValue(String xpath,String value,boolean attrValueFlag) {
		KeyIterator keyPart = new KeyIterator(xpath);
		KeyIterator.Entry entry = keyPart.getLast();
		if(attrValueFlag){
			entry.getAttribute(entry.getAttributeSize()-1)[1] = value;
		}else{
			entry.setKeyValue(value);
		}
		
		// For loggers/logger[@name='a'] with value DEBUG and attrValueFlag false, a logger named a
		// with value DEBUG is reused; otherwise a new logger with that value and name=a is
		// appended under every matching loggers element, or under a newly created one if none
		// exists.
		addNodesForKey(keyPart,rootNode);
	}
	
	/**
	 * Descends into every child matching the current segment, so the missing tail is added under
	 * each match; only when no child matches is one built from the segment and the descent
	 * continued inside it.
	 */
	private void addNodesForKey(KeyIterator keyPart,HierarchicalConfiguration.Node node) {
		if(!keyPart.hasNext()){
			return;
		}
		KeyIterator.Entry entry = keyPart.next();
		List<HierarchicalConfiguration.Node> childList = node.getChildren(entry.getKey());
		boolean existChildFlag = false;
		//循环所有的子节点
		for(HierarchicalConfiguration.Node childNode:childList){
			if(containsEntry(childNode,entry, null)){
				//递归添加不存在的新节点
				existChildFlag = true;
				addNodesForKey(keyPart.clone(),childNode);
			}
		}
		//没有找到，则新建相应的节点
		if(!existChildFlag){
			 HierarchicalConfiguration.Node childNode = getChildNode(entry);
			 node.addChild(childNode);
			//递归添加新节点
			 addNodesForKey(keyPart.clone(),childNode);
		}		
	}
	
	/**
	 * Builds an unattached node whose name and value come from the segment; every predicate with a
	 * name becomes an attribute, including those whose value is null.
	 */
	public HierarchicalConfiguration.Node getChildNode(KeyIterator.Entry entry) {
		HierarchicalConfiguration.Node childNode = new HierarchicalConfiguration.Node(entry.getKey(),entry.getKeyValue());
		if(entry.getAttributeSize() > 0){
			for(int i=0;i<entry.getAttributeSize();i++){
				String[] attrbute = entry.getAttribute(i);
				if(attrbute[0] != null){
					childNode.addAttribute(new HierarchicalConfiguration.Node(attrbute[0], attrbute[1]));
				}
			}
		}
		return childNode;
	}
	

	/************************************************************
	 * 
	 * @param xpath 父节点xpath表达式
	 * @param name 子节点节点名称
	 * @param value 子节点值
	 * @param attrValueFlag 是否是添加属性值
	 */
	public void setValue(String xpath, String name, String value,boolean attrValueFlag) {
		// If elements match but none has this name, nothing changes; the insert only happens when
		// the path matches nothing at all.
		List<HierarchicalConfiguration.Node> nodeResList = getNodeList(xpath, attrValueFlag);
		// 找到就更新
		if (nodeResList.size()>0) {
			for(HierarchicalConfiguration.Node updatedNode:nodeResList){
				// With attrValueFlag set the names compared are those of the matched attributes.
				if (updatedNode.getName().equals(name)) {
					updateIfNotEqual(updatedNode, value);
				}
			}
		}else{
			// 没有该节点就插入
			addValue(xpath, value, attrValueFlag);
		}
	}
	
	/***************************************************************************************
	 * 设置制定节点的属性值
	 * @param node 父节点
	 * @param attributionName 属性名称
	 * @param value 属性值
	 */
	public void setAttributionValue(HierarchicalConfiguration.Node node, String attributionName, String value) {
		// Every attribute with this name is updated, so duplicates all get the same value.
		List<HierarchicalConfiguration.Node> attributeList = node.getAttributes(attributionName);
		// 找到就更新
		if (attributeList.size()>0) {
			for(HierarchicalConfiguration.Node attributeNode:attributeList){
				updateIfNotEqual(attributeNode, value);
			}
		}else{
			// 没有该节点就插入
			node.addAttribute(new HierarchicalConfiguration.Node(attributionName,value));
		}
	}
	
	/************************************************************************
	 * 设置制定节点值
	 * @param node 父节点
	 * @param subNodeName 子节点名称
	 * @param subNodeValue 子节点值
	 * @param attributionName 属性名称
	 * @param value 属性值
	 */
	public void setSubNodeValue(HierarchicalConfiguration.Node node, String subNodeName, String subNodeValue,String attributionName, String value) {
		List<HierarchicalConfiguration.Node> childList = node.getChildren(subNodeName);
		// 找到就更新
		if (childList.size()>0) {
			for(HierarchicalConfiguration.Node subNode:childList){
				// A null subNodeValue leaves existing element values untouched, while the
				// attribute is still set or added on each matching child.
				if(subNodeValue != null){
					subNode.setValue(subNodeValue);
				}
				setAttributionValue(subNode, attributionName, value);
			}
		}else{
			// 没有该节点就插入
			HierarchicalConfiguration.Node subNode = new HierarchicalConfiguration.Node(subNodeName,subNodeValue);
			setAttributionValue(subNode, attributionName, value);
			node.addChild(subNode);
		}
	}

	/*************************************************************
	 * 新建子节点
	 * @param node 父节点
	 * @param subNodeName 子节点名称
	 * @param subNodeValue 子节点值
	 * @param attributionName 属性名称
	 * @param value 属性值
	 */
	public void addSubNodeValue(HierarchicalConfiguration.Node node, String subNodeName, String subNodeValue,String attributionName, String value) {
		// 建立子节点及其属性
		HierarchicalConfiguration.Node subNode = new HierarchicalConfiguration.Node(subNodeName,subNodeValue);
		// Appends unconditionally, so two calls yield two sibling elements with the same name.
		setAttributionValue(subNode, attributionName, value);
		// 增加子节点
		node.addChild(subNode);
	}
	
	/********************************************************************
	 * 更新属性值
	 * @param xpath 父节点xpath表达式
	 * @param value 子节点值
	 * @param attrValueFlag 是否是更新属性值
	 */
	public void updateValue(String xpath, String value, boolean attrValueFlag) {
		// Unlike setValue, a path that matches nothing is left alone rather than created.
		List<HierarchicalConfiguration.Node> nodeResList = getNodeList(xpath, attrValueFlag);
		// 找到就更新
		if (nodeResList.size() > 0) {
			for(HierarchicalConfiguration.Node updatedNode:nodeResList){
				updateIfNotEqual(updatedNode, value);
			}
		}
	}
	
	/**
	 * 如果不相等则更新
	 * @param updatedNode
	 * @param value
	 */
	private void updateIfNotEqual(HierarchicalConfiguration.Node updatedNode, String value) {
		// String.valueOf turns a null node value into the text null before the comparison.
		if (StringUtil.equal(value, String.valueOf(updatedNode.getValue()))) {
			return;
		}
		updatedNode.setValue(value);
	}
	
	/**
	 * 更新子节点属性值
	 * @param xpath 父节点xpath表达式
	 * @param name 子节点节点名称
	 * @param value 子节点值
	 * @param attrValueFlag 是否是更新属性值
	 */
	public void updateValue(String xpath, String name, String value, boolean attrValueFlag) {
		List<HierarchicalConfiguration.Node> nodeResList = getNodeList(xpath, attrValueFlag);
		for (HierarchicalConfiguration.Node updatedNode : nodeResList) {
			if (updatedNode.getName().equals(name)) {
				updateIfNotEqual(updatedNode, value);	
			}
		}
	}
	
	/**
	 * A non-null value narrows the match as in addValue: it becomes the last segment's element
	 * value, or with attrValueFlag the value of its last predicate, which then must exist.
	 * Matching elements are removed whole even when attrValueFlag is set; the flag only picks
	 * where the value goes.
	 */
	public void removeValue(String xpath,String value,boolean attrValueFlag) {
		KeyIterator keyPart = new KeyIterator(xpath);
		KeyIterator.Entry entry = keyPart.getLast();
		if((value != null)){
			if(attrValueFlag){
				String[] attribute = entry.getAttribute(entry.getAttributeSize()-1);
				if(attribute.length>1){
					attribute[1] = value;
				}
			}else{
				entry.setKeyValue(value);
			}
		}
		removeNodesForKey(keyPart,rootNode);
	}
	
	/**
	 * Removes every child matching the final segment under each element matched by the earlier
	 * segments.
	 */
	private void removeNodesForKey(KeyIterator keyPart,HierarchicalConfiguration.Node node) {
		if(!keyPart.hasNext()){
			return;
		}
		KeyIterator.Entry entry = keyPart.next();
		List<HierarchicalConfiguration.Node> childList = node.getChildren(entry.getKey());
		//循环所有的子节点
		for(int i= childList.size()-1;i>=0;i--){
			// Children are visited from the end, so if this list reflects removals, deleting index
			// i leaves the indices still to visit unchanged.
			HierarchicalConfiguration.Node childNode = childList.get(i);
			
			if(containsEntry(childNode,entry, null)){
				//到达最后一级则删除，否则递归查找
				if(!keyPart.hasNext()){
					node.removeChild(childNode);
				}else{
					// Cloned for the same reason as in findNodesForKey: each sibling resumes at
					// the same segment.
					removeNodesForKey(keyPart.clone(),childNode);					
				}
			}
		}
	}
	
	private static boolean containsEntry(HierarchicalConfiguration.Node node, KeyIterator.Entry entry, List<HierarchicalConfiguration.Node> nodeAttrList) {
		if((node == null) || (entry == null)){
			return false;
		}
		if(entry.getKey() == null){
			return false;
		}
		if(!entry.getKey().equals(node.getName())){
			return false;
		}
		if((entry.getKeyValue() != null) && (!entry.getKeyValue().equals(node.getValue()))){
			return false;
		}
		if(entry.getAttributeSize() == 0){
			if(nodeAttrList != null){
				nodeAttrList.addAll(node.getAttributes());
			}
			return true;
		}
		for(int i=0;i<entry.getAttributeSize();i++){
			String[] attrbute = entry.getAttribute(i);
			if(attrbute[0] != null){
				List<HierarchicalConfiguration.Node> attributeList = node.getAttributes(attrbute[0]); // 获取一个指定attrbute[0]的列表
				if(attributeList.size() == 0){
					return false;
				}
				if(attrbute[1] != null){
					boolean containFlag = false;
					for(HierarchicalConfiguration.Node attributeNode:attributeList){
						// Every equal attribute is gathered, not only the first.
						if(attrbute[1].equals(attributeNode.getValue())){
							if(nodeAttrList != null){
								nodeAttrList.add(attributeNode);
							}
							containFlag = true;
						}
					}
					if(!containFlag){
						return false;
					}
				}else{
					if(nodeAttrList != null){
						nodeAttrList.addAll(nodeAttrList.size(),attributeList);
					}
				}
			}
		}
		return true;
	}
	
	public void clear() {
		this.configutation.clear();
	}

	/**
	 * Uses Consts.TRUE_RLOAD_STRATEGY for one reload, then sets Consts.FALSE_RLOAD_STRATEGY; an
	 * exception in between skips the switch back and is rethrown naming the file.
	 */
	public void reload() {
	    try {
	        this.configutation.setReloadingStrategy(Consts.TRUE_RLOAD_STRATEGY);
	        this.configutation.reload();
	        this.configutation.setReloadingStrategy(Consts.FALSE_RLOAD_STRATEGY);
	    } catch (Exception ex) {
	        throw new LogConfigRuntimeException("[ConfigFilePath={0}] reload fail!", new String[]{this.configFileName}, ex);
	    }
	}


	public void save() {
	    try {
	        // Only when no encoding is set: taken from the system property encoding, or UTF-8 when
	        // that property is unset.
	        if(this.configutation.getEncoding() == null){
	            this.configutation.setEncoding(System.getProperty("encoding","UTF-8"));
	        }
	        // The DOM is rebuilt from a clone of the current node tree and written to the
	        // normalized file name; any failure surfaces as LogConfigRuntimeException.
	        XmlUtil.saveDocument(this.configutation.clone().updateDocument(),this.configFileName,true);
	    } catch (Exception ex) {
	        throw new LogConfigRuntimeException("[ConfigFilePath={0}] save fail!", new String[]{this.configFileName}, ex);
	    }
	}

	/**
	 * Later calls that use the configuration or name throw NullPointerException until init loads a
	 * file again.
	 */
	public void close() {
		this.configutation.clear();
		this.configutation = null;
		this.configFileName = null;
	}
	
	/**
	 * Serializes the element from getRootElement, so it shows unsaved changes when the DOM rebuild
	 * succeeds.
	 */
	public String toString(){
		return XmlUtil.node2String(this.getRootElement(),true);
	}
	
	private static class XMLConfigurationInner extends XMLConfiguration{
		private static final long	serialVersionUID	= -4194520082847569596L;

		public XMLConfigurationInner(String fileName) throws ConfigurationException {
			super(fileName);
		}
		
		/**
         * Clone this configuration.
         *
         * @return A new cloned <code>XMLConfiguration</code> instance.
         */
        public XMLConfigurationInner clone()
        {
        	XMLConfigurationInner result = (XMLConfigurationInner) super.clone();
            // Carries the root element name into the clone so a document built from it uses the
            // same root tag.
            result.setRootElementName(getRootElementName());
            return result;
        }
        
        /**
         * Exposes the protected createDocument so the outer class can get a DOM of the current
         * node tree.
         */
        public Document updateDocument() throws ConfigurationException {
        	return super.createDocument();
        }

        /**
         * Create an initialize a <code>Transformer</code> object. This
         * implementation prepares the identity transformation configured to insert
         * newlines into the resulting stream.
         *
         * @return the <code>Transformer</code>
         * @throws TransformerException if transformation errors occur
         */
        @Override
		protected Transformer createTransformer() throws TransformerException
        {
            // Requests indented output with four spaces per level through the Xalan indent-amount
            // property, and strips whitespace from this configuration's document with
            // XmlUtil.removeSpace before returning.
            Transformer transformer = super.createTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "4");
            XmlUtil.removeSpace(this.getDocument());
            return transformer;
        }
		
	}
	
	/**
	 * Xpath解析类
	 * @param xpath 表达式
	 */
	private static class KeyIterator implements Iterator<KeyIterator.Entry>, Cloneable{
		/**
		 * cursor indexes the next entry; size is the entry count checked by hasNext and used by
		 * getLast.
		 */
		private int cursor = 0;	// index of next element to return
		private int size = 0;		//The key size
		private List<Entry> entryList = null;
		
		public KeyIterator(String xpath){
			String[] keyArray = xpath.split(DEFAULT_XPATH_DELIMITER);
			List<Entry> keyList = new ArrayList<Entry>();
			String keyPart;
			for(String part:keyArray){
				keyPart = part;
				Entry entry = new Entry();
				List<String> attrList = new ArrayList<String>();
				int index = -1;
				while ((index = keyPart.indexOf(DEFAULT_ATTRIBUTE_START)) != -1)
				{
					attrList.add(keyPart.substring(0, index));
					keyPart = keyPart.substring(index + 2);
				}
				attrList.add(keyPart);
				for(String attrPart:attrList){
					// Without = the piece is a bare name with any trailing ] cut off; with = the
					// name ends at [ or else at =, and the value is the trimmed text between the
					// first and last single quotes, or double quotes when there are no single
					// quotes.
					int indexEqual = attrPart.indexOf(DEFAULT_ATTRIBUTE_VALUE_EQUAL);
					String key = null;
					String keyValue = null;
					if(indexEqual == -1){
						int indexEnd = attrPart.lastIndexOf(DEFAULT_ATTRIBUTE_END);
						if(indexEnd != -1){
							key = attrPart.substring(0,indexEnd).trim();
						}else{
							key = attrPart.substring(0).trim();
						}
						keyValue = null;
					}else{
						int indexIngoStart = attrPart.indexOf(DEFAULT_ATTRIBUTE_VALUE_DELIMITER);
						int indexIngoEnd = attrPart.lastIndexOf(DEFAULT_ATTRIBUTE_VALUE_DELIMITER);
						if(indexIngoStart == -1){
							indexIngoStart = attrPart.indexOf("\"");
							indexIngoEnd = attrPart.lastIndexOf("\"");
						}
						int indexStart = attrPart.indexOf("[");
						if(indexStart != -1){
							key = attrPart.substring(0,indexStart).trim();
						}else{
							key = attrPart.substring(0,indexEqual).trim();
						}
						keyValue = attrPart.substring(indexIngoStart+1,indexIngoEnd).trim();
					}
					entry.addAttribute(new String[]{key,keyValue});
				}
				// The first piece was stored like a predicate; it moves into key and key value and
				// is removed, leaving only the [@...] predicates.
				entry.setKey(entry.getAttribute(0)[0]);
				entry.setKeyValue(entry.getAttribute(0)[1]);
				entry.removeAttribute(0);
				keyList.add(entry);
			}
			this.size = keyList.size();
			this.cursor = 0;
			this.entryList = keyList;
		}
		
		/**
		 * Keeps cursor and size and gets its own list, but the Entry objects are shared, so values
		 * that addValue and removeValue set on an entry are seen through every clone.
		 */
		public KeyIterator clone(){
			KeyIterator keyIt = null;
			try {
				keyIt = (KeyIterator)super.clone();
			} catch (CloneNotSupportedException e) {
			}
			keyIt.entryList = new ArrayList<Entry>();
			keyIt.entryList.addAll(entryList); 
			return keyIt;
		}

		public boolean hasNext() {
			return this.cursor < this.size;
		}

		public Entry next() {
			return entryList.get(cursor++);
		}

		/**
		 * Removes the entry last returned by next and steps back, so the following next returns
		 * the entry after it.
		 */
		public void remove() {
			if(this.cursor == 0){
				throw new IllegalStateException();
			}
			entryList.remove(--cursor);
			size--;
		}
		
	    /**
	     * addValue and removeValue write their value into this last segment before the walk
	     * starts.
	     */
	    public Entry getLast(){
		    return this.entryList.get(this.size -1);
	    }
	    
	    /**
	     * Each segment is followed by a slash, so the result ends with one.
	     */
	    public String toString(){
	    	StringBuffer buf = new StringBuffer();
	    	for(Entry entry:entryList){
	    		buf.append(entry.toString()).append('/');
	    	}
	    	return buf.toString();
	    }
	    
		/**
		 * One path segment: element name, optional element value, and {name, value} predicate
		 * pairs whose value may be null.
		 */
		class Entry {
			private String	key				= null;
			private String	key_value		= null;
			private List<String[]> attribute = new ArrayList<String[]>();

			public String getKey() {
				return key;
			}

			public void setKey(String param) {
				this.key = param;
			}

			public String getKeyValue() {
				return key_value;
			}

			public void setKeyValue(String param) {
				this.key_value = param;
			}

			/**
			 * An index past the end yields an empty array instead of throwing; a negative index
			 * still reaches List.get, which throws.
			 */
			public String[] getAttribute(int index) {
				if(index > (attribute.size() -1)){
					return new String[]{};
				}
				return this.attribute.get(index);
			}

			public void addAttribute(String[] param) {
				this.attribute.add(param);
			}
			
			public void removeAttribute(int index){
				attribute.remove(index);
			}

			public int getAttributeSize() {
				return this.attribute.size();
			}
			
			public String toString(){
				StringBuffer buf = new StringBuffer();
				buf.append(key);
				if(key_value != null){
					buf.append("[=").append(DEFAULT_ATTRIBUTE_VALUE_DELIMITER).append(key_value)
					.append(DEFAULT_ATTRIBUTE_VALUE_DELIMITER).append("]");
				}
				for(String[] att:this.attribute){
					buf.append(DEFAULT_ATTRIBUTE_START + att[0]);
					if(att[1] == null){
						buf.append(']');
					}else{
						buf.append("=").append(DEFAULT_ATTRIBUTE_VALUE_DELIMITER).append(att[1])
						.append(DEFAULT_ATTRIBUTE_VALUE_DELIMITER).append("]");
					}
				}
				return buf.toString();
			}
		}
	}
}
