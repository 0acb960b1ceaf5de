/*
 * Renders a Groovy SimpleTemplateEngine template loaded from the classpath with a small parameter
 * map and writes the result to standard output.
 */
package com.tortevan.cargotrans.edi.test;

import groovy.text.SimpleTemplateEngine;
import groovy.text.Template;

import java.io.PrintWriter;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GStringTemplateTest {
	
	private static final SimpleTemplateEngine engine = new SimpleTemplateEngine();
	
	public static void main(String... args) throws Exception {
		Template template = engine.createTemplate(getTemplateURL("com/tortevan/cargotrans/edi/test/template.html"));
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("firstname", "jane");
        paramMap.put("lastname", "smith");
        paramMap.put("month", new Date()); 
        paramMap.put("signed", "BEST Regards");
        paramMap.put("city", "GUANG ZHOU");
        // Puts the map into itself under "map", so the template can also reach every binding
        // through that one key.
        paramMap.put("map", paramMap);
        
        // The PrintWriter is created without auto-flush, so this explicit flush is what pushes the
        // rendered text out.
        template.make(paramMap).writeTo(new PrintWriter(System.out)).flush();
	}
	
	private static URL getTemplateURL(String resName) {
        return Thread.currentThread().getContextClassLoader().getResource(resName);
    }
}
