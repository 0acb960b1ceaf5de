/*
 * String constants that name SOAP protocol versions and the WSDL binding style values (rpc,
 * document) and use values (encoded, literal).
 */
package com.peldelia.infra.wsclient.impl;

/**
 * This class includes constants.
 */
public interface Constants {

  public static final String SOAP_1_1 = "SOAP 1.1 Protocol";

  public static final String SOAP_1_2 = "SOAP 1.2 Protocol";

  public static final String STYPE_RPC = "rpc";

  public static final String STYLE_DOCUMENT = "document";

  public static final String USE_ENCODED = "encoded";

  public static final String USE_LITERAL = "literal";

}
