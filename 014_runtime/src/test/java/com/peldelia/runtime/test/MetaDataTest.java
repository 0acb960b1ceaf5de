/*
 * Checks that the contribution metadata parser reports application scope. It also checks that the
 * parser returns the name, display name, version, web context and empty requirements of the linked
 * contribution c. Other contributions in the parser's result are ignored.
 */
package com.peldelia.runtime.test;

import static org.junit.Assert.assertEquals;

import com.allavan.runtime.metadata.IMetaData;
import com.peldelia.ext.runtime.metadata.ContributionMetaData;
import com.peldelia.ext.runtime.metadata.IMetaDataParser;
import com.peldelia.runtime.metadata.impl.parser.MetaDataParserHelper;

import org.junit.Test;

/** The contribution metadata parser, found through META-INF/metadataparser.conf. */
public class MetaDataTest {

	@Test
	public void parsesTheLoadedContributions() throws Exception {
		TestRuntime.start();
		// The parser is looked up by resource type and not built directly.
		IMetaDataParser<? extends IMetaData> parser = MetaDataParserHelper.getMetaDataParser(IMetaDataParser.ResourceType.contribution);
		assertEquals(IMetaDataParser.ResourceScope.application, parser.getResourceScope());
		ContributionMetaData c = null;
		for (IMetaData m : parser.parse()) {
			// Picks c out by location, because the parser returns every loaded contribution.
			if (TestRuntime.linked.getPath().equals(((ContributionMetaData) m).getLocation())) {
				c = (ContributionMetaData) m;
			}
		}
		assertEquals("c", c.getName());
		assertEquals("C", c.getDisplayName());
		assertEquals("1.0.0", c.getVersion());
		assertEquals("/c", c.getWebContext());
		assertEquals(0, c.getRequiredContributionNames().length);
	}
}
