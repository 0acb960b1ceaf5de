/*
 * Runs scripts through ScriptTextTemplate objects cached per script id: getScriptTemplate builds
 * one on first use of an id, and invoke passes the parameter map to it.
 */
package com.tortevan.cargotrans.edi.bean;

import com.tortevan.cargotrans.edi.utils.ScriptTextTemplate;

import java.util.HashMap;
import java.util.Map;

public class EdiScriptingBean {
	private final Map<String, ScriptTextTemplate> scripts = new HashMap<String, ScriptTextTemplate>();
		
	private ScriptTextTemplate getScriptTemplate(String scriptId, String script) {
		ScriptTextTemplate template = scripts.get(scriptId);
		if (template == null) {
			synchronized (scripts) {
				template = scripts.get(scriptId);
				if (template == null) {
					template = new ScriptTextTemplate(script);
					scripts.put(scriptId, template);
				}
			}
		}
		// Runs on cache hits too, so a cached id picks up changed script text.
		template.setScriptText(script);
		
		return template;
	}
		
	public Object invoke(String scriptId, String script,
			Map<String, Object> param) {
		ScriptTextTemplate scriptTemplate = getScriptTemplate(scriptId, script);
		return scriptTemplate.invoke(param);
		
	}
}
