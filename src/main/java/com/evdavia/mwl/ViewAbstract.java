/*
 * Views that expose a minimum height and a proxy stub, and that can re-add a stub at an index.
 */
package com.evdavia.mwl;

public interface ViewAbstract {
	public int getMinimumHeight();
	public void readdView(ViewProxy<?> viewStub, int index);
	public ViewProxy<?> getStub();
}
