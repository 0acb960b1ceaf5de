/*
 * A test model loader for .model files that records, in a shared static list, each resource it is
 * told about. loadModel reads a file's first line into a Greeting model. The nested Events and
 * Contributions listeners record resource load events and contribution events the same way, for
 * the tests to assert on.
 */
package com.peldelia.runtime.test;

import com.allavan.runtime.resource.IContributionEvent;
import com.allavan.runtime.resource.IContributionListener;
import com.peldelia.ext.runtime.resource.IResourceLoadListener;
import com.peldelia.ext.runtime.resource.ResourceLoadEvent;
import com.peldelia.ext.runtime.resource.loader.IModelLoader;
import com.peldelia.ext.runtime.resource.model.IModel;
import com.peldelia.ext.runtime.resource.model.IModelResource;
import com.peldelia.ext.runtime.resource.model.IResourceCollection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** A model loader for "*.model" files (text = greeting) that records what it is given. */
public class RecordingLoader implements IModelLoader {

	/**
	 * Static and never cleared here; each test clears it before the step it checks.
	 */
	public static final List<String> calls = new ArrayList<String>();

	public void load(IResourceCollection resources) {
		for (IModelResource r : resources.addedModel()) {
			calls.add("added " + r.getContributionName() + ":" + r.getURI());
		}
		for (IModelResource r : resources.modifiedModel()) {
			calls.add("modified " + r.getContributionName() + ":" + r.getURI());
		}
		for (IModelResource r : resources.removedModel()) {
			// Removed entries record only the URI, with no contribution name.
			calls.add("removed " + r.getURI());
		}
	}

	public IModel loadModel(final IModelResource resource) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(resource.getInputStream(), "UTF-8"));
			// Only the first line becomes the greeting; an empty file gives null.
			final String text = in.readLine();
			in.close();
			return new Greeting.Model(resource, text);
		} catch (Exception e) {
			// Any read failure surfaces as an unchecked exception from loadModel.
			throw new IllegalStateException(e);
		}
	}

	/** What a loaded model offers. */
	public interface Greeting {
		String greet();

		/**
		 * Implements both Greeting and IModel, so the pool can return it for Greeting.class.
		 */
		class Model implements Greeting, IModel {
			private final IModelResource resource;
			private final String text;

			Model(IModelResource resource, String text) {
				this.resource = resource;
				this.text = text;
			}

			public String greet() {
				return text;
			}

			public IModelResource getResource() {
				return resource;
			}
		}
	}

	/** Resource load listener: records the contribution keys of each event. */
	public static class Events implements IResourceLoadListener {
		public static final List<ResourceLoadEvent> events = new ArrayList<ResourceLoadEvent>();

		public void load(ResourceLoadEvent event) {
			events.add(event);
		}
	}

	/** Contribution listener named in handler-contribution.xml. */
	public static class Contributions implements IContributionListener {
		public static final List<String> calls = new ArrayList<String>();

		public void load(IContributionEvent event) {
			// Contributions without a contribution.eosinf have no configuration and record just
			// "load <name>"; otherwise the value of M/G/k is appended, for example "load a va".
			calls.add("load " + event.getContributionMetaData().getName()
					+ (event.getContributionConfiguration() == null ? "" : " " + event.getContributionConfiguration().getConfigValue("M", "G", "k")));
		}

		public void loadFinished(IContributionEvent event) {
			calls.add("finished " + event.getContributionMetaData().getName());
		}

		public void unLoad(IContributionEvent event) {
			calls.add("unload " + event.getContributionMetaData().getName());
		}
	}
}
