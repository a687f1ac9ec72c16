/*
 * Routes line-edit UI input to the shared view model and turns each input into a one-off view
 * effect. Input arrives through accept, as an RxJava consumer, or through handleEvent directly.
 * handleEvent dispatches by type: user button events go to handleEditAction, map edit effects go
 * to handleViewAction, and actions go straight to the view model. The helpers change view-model
 * state through processViewModelEvents or submitOperation and return the effect to show.
 * handleEvent then always posts that effect back as TriggerViewEffect, so any state change is sent
 * before its effect.
 */
package ui.lineedit

import io.reactivex.functions.Consumer

class LineEditActionHandler(val sharedViewModel: LineEditSharedViewModel) :
    Consumer<LineEditListener> {
    override fun accept(t: LineEditListener) {
        handleEvent(t)
    }

    fun handleEvent(event: LineEditListener) {
        // Types outside the three handled families fall to NoAction, which is still posted below.
        val viewState:LineEditViewEffect = when (event) {
            is LineEditAction -> {
                // For an action, whatever processViewModelEvents returns is used as the effect.
                sharedViewModel.processViewModelEvents(event)
            }

            is LineEditEvent -> {
                handleEditAction(event)
            }

            is EditEffect -> {
                handleViewAction(event)
            }
            else -> LineEditViewEffect.NoAction
        }
        // This runs for every input, including NoAction results, so the view model receives one
        // TriggerViewEffect per event; for a LineEditAction it is a second call, after the action
        // itself was processed above.
        sharedViewModel.processViewModelEvents(LineEditAction.TriggerViewEffect(viewState))
    }

    /**
     * Every branch returns an effect, and the when has no else, so a new EditEffect type needs its
     * own branch before this compiles.
     */
    fun handleViewAction(event: EditEffect): LineEditViewEffect {
        return when (event) {
            is EditEffect.ApplyProjection -> {
                sharedViewModel.processViewModelEvents(LineEditAction.UpdateProjection(event.projection))
                LineEditViewEffect.NoAction
            }

            is EditEffect.ApplyOperation -> {
                sharedViewModel.submitOperation(event.operation)
                LineEditViewEffect.NoAction
            }

            is EditEffect.MoveDragIndicator -> {
                LineEditViewEffect.ShowMagnifier(event.doublePoint)
            }

            is EditEffect.ShowDeleteButton -> {
                sharedViewModel.processViewModelEvents(LineEditAction.UpdateDeletePoint(event.point))
                LineEditViewEffect.NoAction
            }

            EditEffect.HidePlacePin -> {
                sharedViewModel.processViewModelEvents(LineEditAction.UpdateSelectedPlaceLocation(null))
                LineEditViewEffect.NoAction
            }

            EditEffect.HideDeleteButton -> {
                sharedViewModel.processViewModelEvents(LineEditAction.UpdateDeletePoint(null))
                LineEditViewEffect.NoAction
            }

            EditEffect.StopDragging -> {
                // With no current operation state nothing is sent; otherwise the state is copied
                // with the selection and both edited points cleared, ending the drag while keeping
                // the rest of the state.
                sharedViewModel.currentOperationState()?.let {
                    sharedViewModel.processViewModelEvents(
                        LineEditAction.UpdateOperationState(it.copy(
                        selected = null,
                        editedPoint = null,
                        originalEditedPoint = null,
                    )))
                }
                LineEditViewEffect.NoAction
            }

            EditEffect.DropHaptic -> {
                LineEditViewEffect.PerformHapticFeedback
            }

            EditEffect.LongPressHaptic -> {
                LineEditViewEffect.PerformHapticFeedback
            }
            
            EditEffect.HideDragIndicator -> {
                LineEditViewEffect.HideMagnifier
            }
            
            // Changes no state and shows nothing.
            EditEffect.DeletePin -> {
                 LineEditViewEffect.NoAction
            } 
        }
    }

    fun handleEditAction(event: LineEditEvent): LineEditViewEffect {
        return when (event) {
            LineEditEvent.HelpClicked -> {
                LineEditViewEffect.OpenLearnMore
            }

            LineEditEvent.LayersClicked -> {
                sharedViewModel.processViewModelEvents(LineEditAction.MapSettingsVisibilityChanged(true))
                LineEditViewEffect.NoAction
            }

            is LineEditEvent.RoutingButtonClicked -> {
                sharedViewModel.processViewModelEvents(LineEditAction.UpdateRoutingMode(event.routingMode))
                LineEditViewEffect.NoAction
            }

            is LineEditEvent.SaveButtonClicked -> {
                // The save request is sent before NavigateAway is returned, and isNewLine is
                // passed to both.
                sharedViewModel.saveLine(event.lineUuid, event.isNewLine)
                LineEditViewEffect.NavigateAway(event.isNewLine)
            }

            LineEditEvent.SearchClicked -> {
                LineEditViewEffect.OpenSearch
            }

            is LineEditEvent.OnlineSearchSelected -> {
                sharedViewModel.setOnlineFindResult(event.model)
                LineEditViewEffect.NoAction
            }

            LineEditEvent.UndoClicked -> {
                // Undo goes through the same operation path as edits; the returned PointDeselected
                // is posted by handleEvent afterwards.
                sharedViewModel.submitOperation(Undo)
                LineEditViewEffect.PointDeselected
            }

            LineEditEvent.ConfirmClicked -> {
                sharedViewModel.processViewModelEvents(
                    LineEditAction.MapSettingsVisibilityChanged(
                        isShown = false
                    )
                )
                LineEditViewEffect.NoAction
            }

            LineEditEvent.ClearClicked -> {
                sharedViewModel.submitOperation(Redo)
                LineEditViewEffect.PointDeleted
            }
        }
    }
}
