/*
 * Carries a domain's description, parent hierarchy name, root flag and per-kind object counts as
 * public fields. desc and parentDomHierName start as empty strings, while name starts as null.
 */
package com.ralnetia.api.domain;

import java.io.Serializable;

/**
 * Properties of a domain and the counts of its objects.
 */
public class EssDomainProperties implements Serializable
{
	static final long serialVersionUID = 1L;

	public String name;
	public String desc = "";
	public String parentDomHierName = "";
	public boolean rootDomain;
	public int countUsers;
	public int countGroups;
	public int countRoles;
	public int countApplications;
	public int countOlapServers;
	public int countEdsServers;
	public int countDomains;
	public int countClusters;
	public int countConnPools;
}
