package ui.details;

import j3.LayoutBinding;

/**
 * Gives access to the layout binding of a details view.
 */
public interface DetailsBindingHolder {
	/**
	 * Implementations choose which LayoutBinding is returned. This interface adds no other
	 * contract.
	 */
	LayoutBinding getSource();
}
