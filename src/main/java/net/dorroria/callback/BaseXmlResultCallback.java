/*
 * Marker interface with no methods, used as the result callback type.
 */
package net.dorroria.callback;

public interface BaseXmlResultCallback
{
}
