package ui.compose.saved.collections

import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles content state transitions in the CreateEditCollection flow
 */
class CreateEditContentStateListener(
    private val viewModel: CreateEditCollectionViewModel
) : FlowCollector<CreateEditContentState?> {
    
    override suspend fun emit(value: CreateEditContentState?) {
        // Null emissions are ignored, so neither the content state nor the stack changes.
        if (value != null) {
            // Update the content state in the view model
            viewModel.updateContentState(value)
            
            // Track the navigation stack
            if (viewModel.getContentStateStack().contains(value)) {
                // If state already in stack, keep only states up to this one
                val index = viewModel.getContentStateStack().indexOf(value)
                // Keeps entries 0..index. For example, with stack [A, B, C, D] and value B,
                // lastIndex 3 minus index 1 drops 2, leaving [A, B].
                val statesToKeep = viewModel.getContentStateStack().dropLast(viewModel.getContentStateStack().lastIndex - index)
                // Removes by membership, so every state after the match is popped.
                viewModel.getContentStateStack().removeIf { it !in statesToKeep }
            } else {
                // Add to navigation stack
                viewModel.getContentStateStack().add(value)
            }
        }
    }
}
