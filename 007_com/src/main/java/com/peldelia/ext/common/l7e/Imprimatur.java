package com.peldelia.ext.common.l7e;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import com.peldelia.ext.common.l7e.exception.EOSImprimaturException;

/**
 * One &lt;license&gt; of a licence file. It counts only when its sign attribute is a signature,
 * made with the vendor's private key, of its signed content; the public key is the one in
 * Constant. Nothing passes without such a signature.
 */
public class Imprimatur {
	private String format;
	private String productFamily;
	private String release;
	private String edition;
	private String licensee;
	private boolean embed;
	private String sign;
	/** The text the signature covers (edition, licensee, embed and every element in order). */
	private String signedContent;
	private Map<String, ImprimaturProperty> comps = new LinkedHashMap<String, ImprimaturProperty>();

	/**
	 * Null until the first isVerified call, then the cached outcome, so the signature is checked
	 * only once per instance.
	 */
	private Boolean verified;

	/**
	 * Checks the signature, the file format and the required elements.
	 *
	 * @return true when all hold
	 * @throws EOSImprimaturException when the signature, the format or a required element fails
	 */
	public boolean validate() throws EOSImprimaturException {
		// The signature is checked first, so an unsigned licence fails here before any other field
		// is looked at.
		if (!isVerified()) {
			throw new EOSImprimaturException("License signature cannot be verified with the vendor key.");
		}
		if (!Constant.IMPRIMATUR_FILE_LICENSE_GROUP_FORMAT_VALUE.equals(format)
				|| !Constant.IMPRIMATUR_FILE_LICENSE_GROUP_RELEASE_VALUE.equals(release)) {
			throw new EOSImprimaturException("License format or release is not supported.");
		}
		boolean knownProduct = false;
		// Every listed product is compared; a null productFamily matches none and is refused.
		for (String product : Constant.IMPRIMATUR_FILE_LICENSE_GROUP_PRODUCT_VALUE) {
			knownProduct |= product.equals(productFamily);
		}
		if (!knownProduct) {
			throw new EOSImprimaturException("License product family is not supported.");
		}
		for (String key : Constant.getComponentOrder()) {
			// Null keys in the order are skipped. An element that is present but not required is
			// not checked here.
			if (key != null && Constant.isRequired(key) && !comps.containsKey(key)) {
				throw new EOSImprimaturException("License element " + key + " is missing.");
			}
		}
		return true;
	}

	/**
	 * Whether sign is a valid signature of the signed content under the public key in Constant.
	 */
	public synchronized boolean isVerified() {
		if (verified == null) {
			verified = Boolean.valueOf(verifySignature());
		}
		return verified.booleanValue();
	}

	private boolean verifySignature() {
		// A missing sign or signed content counts as unverified rather than raising.
		if (sign == null || signedContent == null) {
			return false;
		}
		try {
			// BigInteger.toByteArray adds a leading zero sign byte when the top bit of the hex
			// value is set; that byte is dropped below so the bytes match the encoded key.
			byte[] keyBytes = new BigInteger(Constant.IMPRIMATUR_PRIVATE_VALUE, 16).toByteArray();
			if (keyBytes[0] == 0) {
				byte[] trimmed = new byte[keyBytes.length - 1];
				System.arraycopy(keyBytes, 1, trimmed, 0, trimmed.length);
				keyBytes = trimmed;
			}
			PublicKey key = KeyFactory.getInstance(Constant.IMPRIMATUR_PRIVATE_VALUE_KEY).generatePublic(
					new X509EncodedKeySpec(keyBytes));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(key);
			// The UTF-8 bytes of the signed content are checked, so the signer must have used the
			// same encoding.
			signature.update(signedContent.getBytes("UTF-8"));
			// Whitespace around sign is trimmed. Any other non-Base64 character makes decode
			// throw, which ends as false.
			return signature.verify(Base64.getDecoder().decode(sign.trim()));
		} catch (Exception e) {
			return false;
		}
	}

	public ImprimaturProperty getProperty(String name) {
		return comps.get(name);
	}

	public String getPropertyValue(String name) {
		ImprimaturProperty property = comps.get(name);
		return property == null ? null : property.getValue();
	}

	/**
	 * Sets the back reference, then stores the property under its name. A second property with the
	 * same name replaces the first but keeps the first one's place in the order.
	 */
	public void addProperty(ImprimaturProperty property) {
		property.setImprimatur(this);
		comps.put(property.getName(), property);
	}

	/**
	 * Returns the live map. Entries put in directly get no back reference from addProperty.
	 */
	public Map<String, ImprimaturProperty> getComps() { return comps; }
	public String getFormat() { return format; }
	public void setFormat(String format) { this.format = format; }
	public String getProductFamily() { return productFamily; }
	public void setProductFamily(String productFamily) { this.productFamily = productFamily; }
	public String getRelease() { return release; }
	public void setRelease(String release) { this.release = release; }
	public String getEdition() { return edition; }
	public void setEdition(String edition) { this.edition = edition; }
	public String getLicensee() { return licensee; }
	public void setLicensee(String licensee) { this.licensee = licensee; }
	public boolean isEmbed() { return embed; }
	public void setEmbed(boolean embed) { this.embed = embed; }
	public String getSign() { return sign; }
	public void setSign(String sign) { this.sign = sign; }
	public String getSignedContent() { return signedContent; }
	public void setSignedContent(String signedContent) { this.signedContent = signedContent; }
}
