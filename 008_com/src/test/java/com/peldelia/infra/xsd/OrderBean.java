/*
 * Plain bean for the order serialization tests: two int and several String properties, a list of
 * strings, and two NoteBean references that tests may point at one shared instance.
 */
package com.peldelia.infra.xsd;

import java.util.List;

public class OrderBean {
	private int id;
	private String createdBy;
	private String customer;
	private int quantity;
	/**
	 * The serializer test expects this list back with the same items in the same order.
	 */
	private List<String> lines;
	private String code;
	private NoteBean note;
	/**
	 * Left null by the usual test order; one test sets it to the note object itself.
	 */
	private NoteBean backupNote;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getCreatedBy() { return createdBy; }
	public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
	public String getCustomer() { return customer; }
	public void setCustomer(String customer) { this.customer = customer; }
	public int getQuantity() { return quantity; }
	public void setQuantity(int quantity) { this.quantity = quantity; }
	public List<String> getLines() { return lines; }
	public void setLines(List<String> lines) { this.lines = lines; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public NoteBean getNote() { return note; }
	public void setNote(NoteBean note) { this.note = note; }
	public NoteBean getBackupNote() { return backupNote; }
	public void setBackupNote(NoteBean backupNote) { this.backupNote = backupNote; }
}
