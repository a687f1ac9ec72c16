/*
 * A single static setter that stores a SearchResultViewModelProvider in a SearchResultFragment's
 * viewModelFactory field.
 */
package ui.onlinefind;

public abstract class SearchResultFragment_MembersInjector {

    public static void injectResultsHolder(SearchResultFragment instance, SearchResultViewModelProvider viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
