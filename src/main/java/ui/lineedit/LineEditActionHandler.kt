package ui.lineedit

import io.reactivex.functions.Consumer

/**
 * Sends each event to the view model or to one of the two mappers below, then reports the
 * resulting view effect.
 */
class LineEditActionHandler(val sharedViewModel: LineEditSharedViewModel) :
    Consumer<LineEditListener> {
    override fun accept(t: LineEditListener) {
        handleEvent(t)
    }

    /**
     * Every event, including unknown ones, ends in a TriggerViewEffect dispatch, even when the
     * effect is NoAction.
     */
    fun handleEvent(event: LineEditListener) {
        val viewState:LineEditAction2 = when (event) {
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
            else -> LineEditAction2.NoAction
        }
        sharedViewModel.processViewModelEvents(LineEditAction.TriggerViewEffect(viewState))
    }

    fun handleViewAction(event: EditEffect): LineEditAction2 {
        return when (event) {
            is EditEffect.ApplyProjection -> {
                sharedViewModel.processViewModelEvents(LineEditAction.UpdateProjection(event.projection))
                LineEditAction2.NoAction
            }

            is EditEffect.ApplyOperation -> {
                sharedViewModel.submitOperation(event.operation)
                LineEditAction2.NoAction
            }

            is EditEffect.MoveDragIndicator -> {
                LineEditAction2.ShowMagnifier(event.doublePoint)
            }

            is EditEffect.ShowDeleteButton -> {
                sharedViewModel.processViewModelEvents(LineEditAction.UpdateDeletePoint(event.point))
                LineEditAction2.NoAction
            }

            EditEffect.HidePlacePin -> {
                sharedViewModel.processViewModelEvents(LineEditAction.UpdateSelectedPlaceLocation(null))
                LineEditAction2.NoAction
            }

            EditEffect.HideDeleteButton -> {
                sharedViewModel.processViewModelEvents(LineEditAction.UpdateDeletePoint(null))
                LineEditAction2.NoAction
            }

            EditEffect.StopDragging -> {
                // With no current operation state, nothing is dispatched. Otherwise only the
                // selection and the edited points are cleared, and the rest of the state is kept.
                sharedViewModel.currentOperationState()?.let {
                    sharedViewModel.processViewModelEvents(
                        LineEditAction.UpdateOperationState(it.copy(
                        selected = null,
                        editedPoint = null,
                        originalEditedPoint = null,
                    )))
                }
                LineEditAction2.NoAction
            }

            EditEffect.DropHaptic -> {
                LineEditAction2.PerformHapticFeedback
            }

            EditEffect.LongPressHaptic -> {
                LineEditAction2.PerformHapticFeedback
            }
            
            EditEffect.HideDragIndicator -> {
                LineEditAction2.HideMagnifier
            }
            
            EditEffect.DeletePin -> {
                 LineEditAction2.NoAction
            } 
        }
    }

    fun handleEditAction(event: LineEditEvent): LineEditAction2 {
        return when (event) {
            LineEditEvent.HelpClicked -> {
                LineEditAction2.OpenLearnMore
            }

            LineEditEvent.LayersClicked -> {
                sharedViewModel.processViewModelEvents(LineEditAction.MapSettingsVisibilityChanged(true))
                LineEditAction2.NoAction
            }

            is LineEditEvent.RoutingButtonClicked -> {
                sharedViewModel.processViewModelEvents(LineEditAction.UpdateRoutingMode(event.routingMode))
                LineEditAction2.NoAction
            }

            is LineEditEvent.SaveButtonClicked -> {
                // saveLine is called before NavigateAway is returned, so the save is requested
                // before the screen leaves. The flag tells the screen whether the line was new.
                sharedViewModel.saveLine(event.lineUuid, event.isNewLine)
                LineEditAction2.NavigateAway(event.isNewLine)
            }

            LineEditEvent.SearchClicked -> {
                LineEditAction2.OpenSearch
            }

            is LineEditEvent.OnlineSearchSelected -> {
                sharedViewModel.setOnlineFindResult(event.model)
                LineEditAction2.NoAction
            }

            LineEditEvent.UndoClicked -> {
                sharedViewModel.submitOperation(Undo)
                LineEditAction2.PointDeselected
            }

            LineEditEvent.ConfirmClicked -> {
                sharedViewModel.processViewModelEvents(
                    LineEditAction.MapSettingsVisibilityChanged(
                        isShown = false
                    )
                )
                LineEditAction2.NoAction
            }

            LineEditEvent.ClearClicked -> {
                sharedViewModel.submitOperation(Redo)
                LineEditAction2.PointDeleted
            }
        }
    }
}
