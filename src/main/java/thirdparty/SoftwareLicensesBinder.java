/*
 * Sets a fragment's adapter field directly, from a class outside the fragment.
 */
package thirdparty;

public abstract class SoftwareLicensesBinder {

    public static void setFragmentAdapter(SoftwareLicensesFragment fragment, SoftwareLicensesFragment.Adapter adapter) {
        fragment.adapter = adapter;
    }
}
