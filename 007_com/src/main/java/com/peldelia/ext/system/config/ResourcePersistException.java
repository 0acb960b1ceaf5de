/*
 * Records the type, name and optional reason of a resource that failed to persist, joined into one
 * message ahead of the cause's text.
 */
package com.peldelia.ext.system.config;

public class ResourcePersistException extends CommonException {

	private String type;

	private String name;

	private String reason;

	public ResourcePersistException(String type, String name, String reason, Throwable e) {
		super(e);
		this.type = type;
		this.name = name;
		this.reason = reason;
	}

	private static final long serialVersionUID = 4236123758734067963L;

	/**
	 * With type t, name n and reason r, this yields Fails to persist resource [type: t ] [name: n
	 * ]. Reason: r followed by getInitCauseMessage().
	 */
	public String getMessage() {
		StringBuffer buf = new StringBuffer("Fails to persist resource");

		buf.append(" [type: ");
		if (type != null) {
			buf.append(type);
		}
		buf.append(" ] [name: ");
		if (name != null) {
			buf.append(name);
		}
		buf.append(" ].");

		if (reason != null) {
			buf.append(" Reason: ");
			buf.append(reason);
			buf.append(" " );
		}

		buf.append(getInitCauseMessage());

		return buf.toString();
	}
}
