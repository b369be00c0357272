/*
 * Empty serializable class with no fields and no methods.
 */
package net.dalrira;

import java.io.Serializable;

public class GameLoveHeart implements Serializable {

}
