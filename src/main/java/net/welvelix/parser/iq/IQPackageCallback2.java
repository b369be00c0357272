/*
 * The same parse contract, reporting to an XmppEventListener2 instead.
 */
package net.welvelix.parser.iq;

import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public interface IQPackageCallback2 {
	public void parse(IQ stanza, String body, XmppEventListener2 listener);
}
