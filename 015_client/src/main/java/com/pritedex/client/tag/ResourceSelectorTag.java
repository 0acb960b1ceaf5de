/*
 * Renders a resource picker: an optional display of the current selection followed by a button
 * that calls the client-side openResourceSelectorWindow. The selection is a BaseNode array found
 * through TagUtil.getDataValue, using value as the lookup key in the tag's scope. The display is
 * either a read-only text box with two hidden inputs or a multi-select list. The names of all
 * these inputs derive from name.
 */
package com.pritedex.client.tag;

import com.pritedex.client.tag.base.BaseBodyTagSupport;
import com.pritedex.client.tag.help.TagUtil;

import org.springframework.web.util.HtmlUtils;

/**
 * 资源选择标签
 *
 */
public class ResourceSelectorTag extends BaseBodyTagSupport {

	private static final long serialVersionUID = -5316405740664942074L;

	/**
	 * Separates node type and node value inside each option value in select mode. Text mode writes
	 * its own literal comma.
	 */
	public static final String SPLIT = ",";
	
	private String name;
	/**
	 * Also sets the select list height and is passed unquoted to the button's script call.
	 */
	private int maxCount = -1;		//-1表示不限制最大资源个数
	private String loader;
	private String loaderParam = "";
	private boolean useText = true;	//使用文本框方式展示选择的结果
	
	private String value;
	private String event;
	
	private boolean needReturn = true;		//返回被选择中的结果
	
	private String callback = "";	//回调脚本，如果返回结果，则需要绑定传回结果的脚本
	private String callbackOtherParam = "";
	
	private String buttonValue;		//按钮上的显示文字
	private String resourceTitle = "";	//操作界面的窗口名称
	
	public String getLoaderParam() {
		return loaderParam;
	}

	public void setLoaderParam(String loaderParam) {
		this.loaderParam = loaderParam;
	}

	public String getCallbackOtherParam() {
		return callbackOtherParam;
	}

	public void setCallbackOtherParam(String callbackOtherParam) {
		this.callbackOtherParam = callbackOtherParam;
	}

	public String getResourceTitle() {
		return resourceTitle;
	}

	public void setResourceTitle(String resourceTitle) {
		this.resourceTitle = resourceTitle;
	}

	public String getButtonValue() {
		return buttonValue;
	}

	public void setButtonValue(String buttonValue) {
		this.buttonValue = buttonValue;
	}

	public String getCallback() {
		return callback;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}
	
	public boolean isNeedReturn() {
		return needReturn;
	}

	public void setNeedReturn(boolean needReturn) {
		this.needReturn = needReturn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public String getLoader() {
		return loader;
	}

	public void setLoader(String loader) {
		this.loader = loader;
	}

	public boolean isUseText() {
		return useText;
	}

	public void setUseText(boolean useText) {
		this.useText = useText;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}
	
	@Override
	protected String toHtml() {
		
		StringBuffer buf = new StringBuffer();
		
		BaseNode[] valueArray = null;
		if(value != null && value.trim().length() > 0) {
			// The lookup result is cast, so it must be a BaseNode array or null.
			valueArray = (BaseNode[]) TagUtil.getDataValue(this.pageContext, this.getScope(), value, null);
		}
		// A blank value or a missing lookup result both become an empty array, so the loops below
		// run zero times.
		if(valueArray == null) {
			valueArray = new BaseNode[]{}; 
		}
		
		// With needReturn false, only the button is rendered.
		if(needReturn) {
			if(useText) {	//文本框展示选择结果
				String names = "";
				String ids = "";
				String typeCodes = "";
				// Builds three parallel comma lists, each with a leading comma that is cut off
				// below. For example, nodes A(id 1, type t) and B(id 2, type u) give "A,B", "1,2"
				// and "t,u". An empty array leaves all three empty, so substring is skipped.
				for(BaseNode nodeValue : valueArray) {
					names = names + "," + nodeValue.getNodeLabel();
					ids = ids + "," + nodeValue.getNodeValue();
					typeCodes = typeCodes + "," + nodeValue.getNodeType();
				}
				if(names.length() > 0) {
					names = names.substring(1);
				}
				if(ids.length() > 0) {
					ids = ids.substring(1);
				}
				if(typeCodes.length() > 0) {
					typeCodes = typeCodes.substring(1);
				}
				// The inputs are named name+".names", name+".ids" and name+".typeCodes". The event
				// text is appended as raw attribute markup.
				buf.append("<input type=\"text\" name=\"").append(this.name).append(".names").append("\" value=\"").append(HtmlUtils.htmlEscape(names)).append("\" readonly=\"true\" ");
				if(event != null && event.trim().length() > 0) {
					buf.append(event);
				}
				buf.append(" />").append("\n\r");
				buf.append("<input type=\"hidden\" name=\"").append(this.name).append(".ids").append("\" value=\"").append(HtmlUtils.htmlEscape(ids)).append("\" />").append("\n\r");
				buf.append("<input type=\"hidden\" name=\"").append(this.name).append(".typeCodes").append("\" value=\"").append(HtmlUtils.htmlEscape(typeCodes)).append("\" />").append("\n\r");
			}
			else {	//select标签展示选择结果
				// Height rule: maxCount of 0 or less gives 1, 1 to 10 is kept as is, and more than
				// 10 is capped at 10. For example, -1 gives 1 and 25 gives 10.
				buf.append("<select name=\"").append(this.name).append("\" multiple readonly=\"true\" size=\"").append(maxCount <= 0 ? 1 : maxCount <= 10 ? maxCount : 10).append("\" ");
				if(event != null && event.trim().length() > 0) {
					buf.append(event);
				}
				// An empty list gets a fixed 150px width.
				if(valueArray.length == 0) {
					buf.append(" style=\"width:150px;\"");
				}
				buf.append(" >").append("\n\r");
				for(BaseNode nodeValue : valueArray) {
					// Each option is preselected, with the value "type,value" and the node label
					// as its text, all HTML-escaped.
					buf.append("<option value=\"").append(HtmlUtils.htmlEscape(String.valueOf(nodeValue.getNodeType()))).append(SPLIT).append(HtmlUtils.htmlEscape(String.valueOf(nodeValue.getNodeValue()))).append("\" selected>").append(HtmlUtils.htmlEscape(String.valueOf(nodeValue.getNodeLabel()))).append("\n\r");
				}
				buf.append("</select>").append("\n\r");
			}
		}
		
		// The caption is "选择..." unless buttonValue is non-blank.
		String buttonDisplayValue = "选择...";
		if(buttonValue != null && buttonValue.trim().length() > 0) {
			buttonDisplayValue = buttonValue;
		}
		// The script arguments, in order, are context path, name, loader, loaderParam,
		// resourceTitle, maxCount, needReturn, callback and callbackOtherParam. maxCount and
		// needReturn are unquoted literals; the rest are single-quoted strings.
		buf.append("<input type=\"button\" class=\"button\" value=\"").append(buttonDisplayValue).append("\" onClick=\"openResourceSelectorWindow('")
		.append(getContextPath()).append("', '").append(this.name).append("', '").append(loader)
		.append("', '").append(loaderParam).append("', '").append(resourceTitle)
		.append("', ").append(maxCount).append(", ").append(needReturn).append(", '")
		.append(callback).append("', '").append(callbackOtherParam).append("');\"/>").append("\n\r");
		
		return buf.toString();
	}
}
