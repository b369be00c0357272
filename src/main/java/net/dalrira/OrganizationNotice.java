/*
 * An empty serializable type with no fields, so its instances carry no data.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationNotice implements Serializable {

}
