/*
 * Callback interface with one method for returning to the local index.
 */
package com.elnovex.u3dpackage.dialog;

public interface AsyncResponse {
	public void BackToLocalIndex();
}
