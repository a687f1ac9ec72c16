package ui.lineedit

import functional.Consumer2

/**
 * Sends each event to the view model or to one of the two mappers below, then reports the
 * resulting view effect.
 */
class LineEditActionHandler(val sharedViewModel: LineEditSharedViewModel) :
    Consumer2<LineEditListener> {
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
                // For an action, whatever dispatch returns is used as the effect.
                sharedViewModel.dispatch(event)
            }

            is LineEditEvent -> {
                handleEditAction(event)
            }

            is EditEffect -> {
                handleViewAction(event)
            }
            else -> LineEditAction2.NoAction
        }
        sharedViewModel.dispatch(LineEditAction.TriggerViewEffect(viewState))
    }

    fun handleViewAction(event: EditEffect): LineEditAction2 {
        return when (event) {
            is EditEffect.UpdateProjection -> {
                sharedViewModel.dispatch(LineEditAction.UpdateProjection(event.projection))
                LineEditAction2.NoAction
            }

            is EditEffect.OperationsEffect -> {
                sharedViewModel.applyOperation(event.operation)
                LineEditAction2.NoAction
            }

            is EditEffect.ShowMagnifier -> {
                LineEditAction2.ShowMagnifier(event.doublePoint)
            }

            is EditEffect.ShowDeletePinEvent -> {
                sharedViewModel.dispatch(LineEditAction.UpdateDeletePoint(event.point))
                LineEditAction2.NoAction
            }

            EditEffect.Redo -> {
                sharedViewModel.dispatch(LineEditAction.UpdateSelectedPlaceLocation(null))
                LineEditAction2.NoAction
            }

            EditEffect.Confirm -> {
                sharedViewModel.dispatch(LineEditAction.UpdateDeletePoint(null))
                LineEditAction2.NoAction
            }

            EditEffect.Done -> {
                // With no current operation state, nothing is dispatched. Otherwise only the
                // selection and the edited points are cleared, and the rest of the state is kept.
                sharedViewModel.currentOperationState()?.let {
                    sharedViewModel.dispatch(
                        LineEditAction.UpdateOperationState(it.copy(
                        selected = null,
                        editedPoint = null,
                        lineEditPoint = null,
                    )))
                }
                LineEditAction2.NoAction
            }

            EditEffect.Undo -> {
                LineEditAction2.ShowLineEditMenu
            }

            EditEffect.Cancel -> {
                LineEditAction2.ShowHelp
            }
            
            EditEffect.HideMagnifier -> {
                LineEditAction2.ShowSnapToPath
            }
            
            EditEffect.DeletePin -> {
                 LineEditAction2.NoAction
            } 
        }
    }

    fun handleEditAction(event: LineEditEvent): LineEditAction2 {
        return when (event) {
            LineEditEvent.BackClicked -> {
                LineEditAction2.ShowPointCreator
            }

            LineEditEvent.ConfirmClicked -> {
                sharedViewModel.dispatch(LineEditAction.MapSettingsVisibilityChanged(true))
                LineEditAction2.NoAction
            }

            is LineEditEvent.RoutingButtonClicked -> {
                sharedViewModel.dispatch(LineEditAction.UpdateRoutingMode(event.routingMode))
                LineEditAction2.NoAction
            }

            is LineEditEvent.SaveButtonClicked -> {
                // saveLine is called before NavigateAway is returned, so the save is requested
                // before the screen leaves. The flag tells the screen whether the line was new.
                sharedViewModel.saveLine(event.lineUuid, event.isNewLine)
                LineEditAction2.NavigateAway(event.isNewLine)
            }

            LineEditEvent.SearchCancelled -> {
                LineEditAction2.ShowLineEditToolbar
            }

            is LineEditEvent.OnlineSearchSelected -> {
                sharedViewModel.selectOnlineSearch(event.model)
                LineEditAction2.NoAction
            }

            LineEditEvent.SearchDismissed -> {
                sharedViewModel.applyOperation(Undo)
                LineEditAction2.UndoAction
            }

            LineEditEvent.DeleteClicked -> {
                sharedViewModel.dispatch(
                    LineEditAction.MapSettingsVisibilityChanged(
                        show = false
                    )
                )
                LineEditAction2.NoAction
            }

            LineEditEvent.ClearClicked -> {
                sharedViewModel.applyOperation(Redo)
                LineEditAction2.RedoAction
            }
        }
    }
}
