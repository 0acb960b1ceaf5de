package com.allavan.system.license;

import java.io.Serializable;

/**
 * One installed licence file as the management console lists it.
 */
public class LicenseModel implements Serializable {
	/**
	 * Kept fixed so serialized instances stay readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String fileName;

	private String edition;

	private String licensee;

	private String productFamily;

	/**
	 * False until set; every other field starts null.
	 */
	private boolean valid;

	private String message;

	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public String getEdition() { return edition; }
	public void setEdition(String edition) { this.edition = edition; }
	public String getLicensee() { return licensee; }
	public void setLicensee(String licensee) { this.licensee = licensee; }
	public String getProductFamily() { return productFamily; }
	public void setProductFamily(String productFamily) { this.productFamily = productFamily; }
	public boolean isValid() { return valid; }
	public void setValid(boolean valid) { this.valid = valid; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
}
