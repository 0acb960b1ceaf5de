/*
 * Serializable wrapper around a ticket string, used as the map key that matches a result message
 * to its waiting caller. Equality and hash code follow the string, and two null tickets count as
 * equal with hash 0.
 */
package com.peldelia.ext.access.ejb.mdb;

import java.io.Serializable;

public class TicketObject implements Serializable {
	
	private static final long serialVersionUID = 257083931445392439L;

	private String ticket = null;
	
	public TicketObject(String ticket){
		this.ticket = ticket;
	}
	
	public String getTicket() {
		return ticket;
	}

	public boolean equals(Object o){
		if(o==null){
			return false;
		}
		if(this==o){
			return true;
		}
		if(o instanceof TicketObject){
			TicketObject t = (TicketObject)o;
			if(this.ticket==t.ticket){
				return true;
			}
			if(this.ticket==null){
				return false;
			}
			return this.ticket.equals(t.ticket);
		}
		return false;
	}
	
	public int hashCode(){
		if(this.ticket==null){
			return 0;
		}
		return this.ticket.hashCode();
	}

}
