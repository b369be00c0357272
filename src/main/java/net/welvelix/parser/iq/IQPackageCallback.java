/*
 * Declares a parse method that takes an IQ, its raw body and an XmppListener.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

public interface IQPackageCallback {
	public void parse(IQ stanza, String body, XmppListener listener);
}
