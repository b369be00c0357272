/*
 * Serializable type with no fields or methods.
 */
package net.dalrira;

import java.io.Serializable;

public class Award implements Serializable {

}
