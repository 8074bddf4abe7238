/*
 * Declares a single query, isLoad, through which implementers report a boolean load state.
 */
package com.drarilin.androidapp.ui.main.business;

public interface ILoad {

	public boolean isLoad();
}
