package com.tortevan.cargotrans.edi.utils;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.util.Map;

import org.codehaus.groovy.runtime.InvokerHelper;

/**
 * A Groovy script text, compiled once and kept until the text changes. Each invoke runs it with
 * the given map as its variables; assignments made by the script land in that same map.
 */
public class ScriptTextTemplate {
	/**
	 * One shell serves every template; each parse compiles a new script class.
	 */
	private static final GroovyShell Shell = new GroovyShell(ScriptTextTemplate.class.getClassLoader());

	private String scriptText;
	private Class<? extends Script> scriptClass;

	public ScriptTextTemplate(String script) {
		setScriptText(script);
	}

	public synchronized void setScriptText(String script) {
		// The compiled class is kept only while the text stays equal; a changed or null text
		// forces a new compile.
		if (script == null ? scriptText != null : !script.equals(scriptText)) {
			scriptClass = null;
		}
		this.scriptText = script;
	}

	private synchronized Class<? extends Script> getScriptClass() {
		if (scriptClass == null) {
			if (scriptText == null) {
				throw new IllegalArgumentException("script must not null!");
			}
			// Compiling happens on the first invoke, so a syntax error shows there, and again on
			// each later invoke.
			scriptClass = Shell.parse(scriptText).getClass();
		}
		return scriptClass;
	}

	public Object invoke(Map<String, Object> binding) {
		// Each call gets a new script object, so only the compiled class is shared between
		// threads. The variable map is the caller's own.
		Script script = InvokerHelper.createScript(getScriptClass(), new Binding(binding));
		return script.run();
	}
}
