package com.peldelia.ext.runtime.metadata;

import com.allavan.runtime.metadata.IMetaData;

/**
 * Turns one kind of resource into metadata. Parsers are named one per line in
 * META-INF/metadataparser.conf and looked up by their resource type.
 */
public interface IMetaDataParser<T extends IMetaData> {

	/** Where a parser's resources live. */
	enum ResourceScope {
		/**
		 * application covers the whole application, the one parse() reports; contribution covers
		 * one contribution.
		 */
		application, contribution
	}

	/** What a parser reads. */
	enum ResourceType {
		contribution
	}

	ResourceScope getResourceScope();

	/**
	 * The key the parser is looked up by; contribution is the only type.
	 */
	ResourceType getResourceType();

	/** Metadata of the whole application. */
	T[] parse();

	/** Metadata of one contribution. */
	T[] parseContribution(String contributionPath);

}
