/*
 * Serializable type with no fields or methods of its own.
 */
package net.dalrira;

import java.io.Serializable;

public class MyMasterAndApprenticeStatus implements Serializable {

}
