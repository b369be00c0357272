/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

public interface AlertDialogCreator$MyGameInterface {
}
