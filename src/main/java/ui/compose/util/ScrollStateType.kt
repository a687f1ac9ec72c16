/*
 * Tags which lazy state type the scroll helpers should cast to.
 */
package ui.compose.util

sealed class ScrollStateType {
    object LazyListType : ScrollStateType()

    object LazyGridType : ScrollStateType()
}
