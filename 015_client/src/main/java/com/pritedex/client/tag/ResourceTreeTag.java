/*
 * Renders a resource tree. It instantiates the IResourceTreeLoader class named by loader, asks it
 * for the root and the first-level children, and emits them as nested div and ul markup. The root
 * is shown only when it asks to be displayed. A non-leaf child gets a fold icon and an empty
 * hidden div. On click, that div's generated ID is passed to the client-side doExpandOrShink along
 * with the node's type, value, child loader and loader param. Labels and script arguments go
 * through the escape helpers at the bottom.
 */
package com.pritedex.client.tag;

import com.pritedex.client.tag.base.BaseBodyTagSupport;
import com.pritedex.client.tag.help.TagUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.util.HtmlUtils;
import org.springframework.web.util.JavaScriptUtils;

public class ResourceTreeTag extends BaseBodyTagSupport {
	
	private static Log logger = LogFactory.getLog(ResourceTreeTag.class);
	
	private static final long serialVersionUID = 8805227089480627393L;
	
	private String loader;
	
	private String loaderParam = "";
	
	public String getLoaderParam() {
		return loaderParam;
	}

	public void setLoaderParam(String loaderParam) {
		this.loaderParam = loaderParam;
	}

	public String getLoader() {
		return loader;
	}

	public void setLoader(String loader) {
		this.loader = loader;
	}

	@Override
	protected String toHtml() {
		StringBuffer buf = new StringBuffer();
		// A null or blank loader renders an empty string.
		if(loader != null && loader.trim().length() > 0) {
			ResourceTreeNode rootNodeObj = null;
			ResourceTreeNode[] firstChildNodeObjs = null;
		
			IResourceTreeLoader treeLoader = null;
		
			try {
				// loader must name a class, visible to this class's class loader, that implements
				// IResourceTreeLoader and has a public no-argument constructor.
				treeLoader = (IResourceTreeLoader) ResourceTreeTag.class.getClassLoader().loadClass(loader).newInstance();
				rootNodeObj = treeLoader.loadRoot(getContextPath());
				// Copies the tag's loaderParam onto the root, so the root's expand call carries
				// it.
				rootNodeObj.setLoaderParam(this.loaderParam);
				// isRoot is true here, and the root's type and value identify the parent.
				firstChildNodeObjs = treeLoader.loadChild(getContextPath(), true, rootNodeObj.getNodeType(), rootNodeObj.getNodeValue(), this.loaderParam);
			} catch(Throwable e) {
				logger.error(null, e);
			}
			
			// Nothing is rendered when the root could not be loaded.
			if(rootNodeObj != null) {
				buf.append("<div>").append("\n\r");
				// This ID names the child container and is passed to doExpandOrShink so the click
				// targets that container.
				String childDivID = TagUtil.getNextID();
				// When the root is hidden, the first-level children still render inside the child
				// div, just without the root icon and label.
				if(rootNodeObj.isDisplayRoot()) {
					buf.append("<img onclick=\"doExpandOrShink('").append(rootNodeObj.getRequestContextPath()).append("', this, '").append(childDivID).append("', true, '").append(escapeJsArg(rootNodeObj.getNodeType())).append("', '").append(escapeJsArg(rootNodeObj.getNodeValue())).append("', '").append(rootNodeObj.getChildLoader()).append("', '").append(escapeJsArg(rootNodeObj.getLoaderParam())).append("');\" src=\"").append(rootNodeObj.getRequestContextPath()).append("/wfclient/images/tree/root_tree_icon.gif").append("\">").append("\n\r");
					buf.append(nodeValueToHtml(rootNodeObj));
				}
				
				buf.append("<div id=\"").append(childDivID).append("\">").append("\n\r");
				if(firstChildNodeObjs != null && firstChildNodeObjs.length > 0) {
					buf.append("<ul style=\"margin:0;padding-left:20px;list-style:none;\">").append("\n\r");
					for(ResourceTreeNode childNode : firstChildNodeObjs) {
						// Null entries returned by the loader are skipped.
						if(childNode != null) {
							buf.append("<li>").append("\n\r");
							buf.append(childNodeToHtml(childNode));
							buf.append("</li>").append("\n\r");
						}
					}
					buf.append("</ul>").append("\n\r");
				}
				buf.append("</div>").append("\n\r");	//end for child div
				buf.append("</div>").append("\n\r");	//end for self div
			}
		}
		return buf.toString();
	}

	
	/**
	 * 子节点转化为html
	 * 
	 * @param childNode
	 * @return
	 */
	private String childNodeToHtml(ResourceTreeNode childNode) {
		StringBuffer buf = new StringBuffer();
		
		// A leaf renders only its label span, with no icon or child container.
		if(childNode.isLeafNode()) {
			buf.append(nodeValueToHtml(childNode));
		}
		else {
			buf.append("<div>").append("\n\r");
			String childDivID = TagUtil.getNextID();
			// Same call as the root's except isRoot is false and the icon is the folded subtree
			// image.
			buf.append("<img onclick=\"doExpandOrShink('").append(childNode.getRequestContextPath()).append("', this, '").append(childDivID).append("', false, '").append(escapeJsArg(childNode.getNodeType())).append("', '").append(escapeJsArg(childNode.getNodeValue())).append("', '").append(childNode.getChildLoader()).append("', '").append(escapeJsArg(childNode.getLoaderParam())).append("');\" src=\"").append(childNode.getRequestContextPath()).append("/wfclient/images/tree/subtree_fold_icon.gif").append("\">").append("\n\r");
			buf.append(nodeValueToHtml(childNode));
			// The child container starts empty and hidden.
			buf.append("<div id=\"").append(childDivID).append("\" style=\"display:none\"/>").append("\n\r");
			buf.append("</div>").append("\n\r");	//end for self div
		}
		
		return buf.toString();
	}
	
	/**
	 * 元素的值转化为html
	 * 
	 * @param node
	 * @return
	 */
	private String nodeValueToHtml(ResourceTreeNode node) {
		StringBuffer buf = new StringBuffer();
		
		buf.append("<span");
		// A handler is added only when its function name is non-blank, and it is called with
		// (type, label, value).
		if(node.getOnClickFunc() != null && node.getOnClickFunc().trim().length() > 0) {
			buf.append(" onClick=\"").append(node.getOnClickFunc()).append("('").append(escapeJsArg(node.getNodeType())).append("', '").append(escapeJsArg(node.getNodeLabel())).append("', '").append(escapeJsArg(node.getNodeValue())).append("')").append("\"");
		}
		if(node.getOnDblclickFunc() != null && node.getOnDblclickFunc().trim().length() > 0) {
			buf.append(" onDblClick=\"").append(node.getOnDblclickFunc()).append("('").append(escapeJsArg(node.getNodeType())).append("', '").append(escapeJsArg(node.getNodeLabel())).append("', '").append(escapeJsArg(node.getNodeValue())).append("')").append("\"");
		}
		buf.append(">");
		
		if(node.getIcon() != null && node.getIcon().trim().length() > 0) {
			// The context path is prefixed unless the icon already starts with it. For example,
			// with context "/app", "/img/a.gif" becomes "/app/img/a.gif", while "/app/img/a.gif"
			// is kept as is.
			if(node.getIcon().trim().startsWith(node.getRequestContextPath())) {
				buf.append("<img src=\"").append(node.getIcon().trim()).append("\">");
			}
			else {
				buf.append("<img src=\"").append(node.getRequestContextPath()).append(node.getIcon().trim()).append("\">");
			}
		}
		// Falls back to the node value when the label is blank.
		if(node.getNodeLabel() != null && node.getNodeLabel().trim().length() > 0) {
			buf.append(escapeHtml(node.getNodeLabel()));
		}
		else {
			buf.append(escapeHtml(node.getNodeValue()));
		}
		
		buf.append("</span>").append("\n\r");
		
		return buf.toString();
	}
	
	/**
	 * String.valueOf turns null into the text "null".
	 */
	private static String escapeHtml(Object value) {
		return HtmlUtils.htmlEscape(String.valueOf(value));
	}
	
	/**
	 * The value sits in a JavaScript string inside a double-quoted HTML attribute. The browser
	 * decodes HTML entities before the script is parsed, so it is JavaScript-escaped first and
	 * HTML-escaped second.
	 */
	private static String escapeJsArg(Object value) {
		return HtmlUtils.htmlEscape(JavaScriptUtils.javaScriptEscape(String.valueOf(value)));
	}
}
