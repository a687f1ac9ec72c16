package ui.details;

import androidx.viewbinding.ViewBinding;

/**
 * Gives access to the layout binding of a details view.
 */
public interface DetailsBindingHolder {
	/**
	 * Implementations choose which ViewBinding is returned. This interface adds no other
	 * contract.
	 */
	ViewBinding getSource();
}
