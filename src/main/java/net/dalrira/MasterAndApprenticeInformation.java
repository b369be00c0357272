/*
 * Empty serializable type that declares no fields or methods of its own.
 */
package net.dalrira;

import java.io.Serializable;

public class MasterAndApprenticeInformation implements Serializable {

}
