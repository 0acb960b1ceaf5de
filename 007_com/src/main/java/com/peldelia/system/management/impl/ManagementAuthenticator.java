/*
 * Checks JMX connection credentials, a two-element String array of name and password, against a
 * configured username and password, returning a Subject on a match and throwing
 * ManagementRuntimeException otherwise. An optional super user name is also accepted but must
 * match the same configured password. One Subject is created lazily and handed back by every
 * successful login.
 */
package com.peldelia.system.management.impl;

import com.allavan.system.log.LogFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.management.ManagementRuntimeException;

import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXPrincipal;
import javax.security.auth.Subject;

public class ManagementAuthenticator implements JMXAuthenticator {

	private static Logger log = LogFactory
			.getLogger(ManagementAuthenticator.class);

	private String username;

	private String password;

	/**
	 * Created on the first successful login and returned by every later one, so all authenticated
	 * callers share this instance.
	 */
	private Subject subject;
	
	public final static String SUPER_USER = "__eos__super__jmx__user";
	
	private String superUserName; 
	
	public String getSuperUser() {
		return superUserName;
	}

	public void setSuperUser(String userName) {
		this.superUserName =  userName;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.management.remote.JMXAuthenticator#authenticate(java.lang.Object)
	 */
	public Subject authenticate(Object credentials) {
		// Element 0 is read as the name and element 1 as the password.
		String[] aCredentials = (String[]) credentials;

		if (aCredentials.length != 2) {
			log.error("Credentials information is not right, Authenticate fail!");
			throw new ManagementRuntimeException(
					"Credentials information is not right, Authenticate fail!");
		} else if (validate(aCredentials[0], aCredentials[1])) {
			if (this.subject == null) {
				this.subject = new Subject();
			}

			// The principal carries the configured username, not the name the client sent, so a
			// super user login yields the same principal; the contains check skips re-adding it on
			// later logins.
			JMXPrincipal userPrincipal = new JMXPrincipal(this.username);
			if (!this.subject.getPrincipals().contains(userPrincipal)) {
				this.subject.getPrincipals().add(userPrincipal);
			}

			return this.subject;
		} else {
			log.error("Authenticate[username={0}] fail!",
					new Object[] { aCredentials[0] });
			throw new ManagementRuntimeException(
					"Authenticate[username={0}] fail!",
					new Object[] { aCredentials[0] });
		}
	}

	/**
	 * Comparison happens only when a username is configured. A super user match is checked first
	 * and needs only the configured password, or any password if none is set. Otherwise the name
	 * must equal username and, if a password is set, the passwords must match. For example, with
	 * username admin, password p and super user root, (root, p) and (admin, p) pass while (admin,
	 * q) fails.
	 */
	private boolean validate(String usernameClient, String passwordClient) {
		if (this.username != null) {
			if (superUserName != null && superUserName.equals(usernameClient)) {
				return this.password == null || this.password.equals(passwordClient);
			} else if (!(this.username.equals(usernameClient))) {
				return false;
			} else if ((this.password != null)
					&& (!(this.password.equals(passwordClient)))) {
				return false;
			}
		}

		return true;
	}

	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
