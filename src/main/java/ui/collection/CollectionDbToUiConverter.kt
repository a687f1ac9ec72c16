/*
 * Converts stored line entities into the UI's library line models, picking the model kind from
 * each entity's line type. Each per-type builder copies the uuid, name, timestamp, the result of
 * toCoordinate and the edit date of pointsPartHistory, and resolves the colour index to a
 * LineColor. toLineModel is the single dispatch point over LineType, and the two Rx transformers
 * reuse it so that streams of one entity or of whole collections convert the same way.
 */
package ui.collection

import app.library.entity.LineEntity
import com.garmin.explore.assets.LineColor
import com.garmin.explore.library.datastore.LineType
import io.reactivex.ObservableTransformer

internal class CollectionDbToUiConverter {

  /**
   * Track, Route and Course constructors take the colour second, right after the uuid, while
   * Activity takes it after the coordinate, so argument lists cannot be copied between builders
   * unchanged.
   */
  fun toTrackModel(entity: LineEntity): LibraryObjectModel.LibraryLineModel.Track {
    return LibraryObjectModel.LibraryLineModel.Track(
      entity.uuid,
      entity.colorIndex?.let { LineColor.fromIndex(it) } ?: LineColor.defaultColor(),
      entity.name,
      entity.timestamp,
      toCoordinate(entity),
      entity.pointsPartHistory.editDate
    )
  }

  fun toRouteModel(entity: LineEntity): LibraryObjectModel.LibraryLineModel.Route {
    return LibraryObjectModel.LibraryLineModel.Route(
      entity.uuid,
      entity.colorIndex?.let { LineColor.fromIndex(it) } ?: LineColor.defaultColor(),
      entity.name,
      entity.timestamp,
      toCoordinate(entity),
      entity.pointsPartHistory.editDate
    )
  }

  fun toActivityModel(entity: LineEntity): LibraryObjectModel.LibraryLineModel.Activity {
    return LibraryObjectModel.LibraryLineModel.Activity(
        entity.uuid,
        entity.name,
        entity.startDate,
        entity.timestamp,
            toCoordinate(entity),
        entity.colorIndex?.let { LineColor.fromIndex(it) } ?: LineColor.defaultColor(),
        entity.sport,
        entity.subSport,
        entity.assetType,
        entity.pointsPartHistory.editDate
    )
  }

  /**
   * Builds the same Activity model as toActivityModel from the same fields; the entity's line type
   * is not passed to the constructor.
   */
  fun toCurrentRecordingModel(entity: LineEntity): LibraryObjectModel.LibraryLineModel.Activity {
    return LibraryObjectModel.LibraryLineModel.Activity(
        entity.uuid,
        entity.name,
        entity.startDate,
        entity.timestamp,
        toCoordinate(entity),
        entity.colorIndex?.let { LineColor.fromIndex(it) } ?: LineColor.defaultColor(),
        entity.sport,
        entity.subSport,
        entity.assetType,
      entity.pointsPartHistory.editDate
    )
  }

  /**
   * Identical to toCurrentRecordingModel; both only exist so that toLineModel has one builder per
   * line type.
   */
  fun toNavigationModel(entity: LineEntity): LibraryObjectModel.LibraryLineModel.Activity {
    return LibraryObjectModel.LibraryLineModel.Activity(
        entity.uuid,
        entity.name,
        entity.startDate,
        entity.timestamp,
        toCoordinate(entity),
        entity.colorIndex?.let { LineColor.fromIndex(it) } ?: LineColor.defaultColor(),
        entity.sport,
        entity.subSport,
        entity.assetType,
      entity.pointsPartHistory.editDate
    )
  }

  fun toCourseModel(entity: LineEntity): LibraryObjectModel.LibraryLineModel.Course {

    return LibraryObjectModel.LibraryLineModel.Course(
      entity.uuid,
      entity.colorIndex?.let { LineColor.fromIndex(it) } ?: LineColor.defaultColor(),
      entity.name,
      entity.timestamp,
            toCoordinate(entity),
      entity.pointsPartHistory.editDate
    )
  }

  fun toLineModel(entity: LineEntity): LibraryObjectModel.LibraryLineModel {
    // Used as an expression with no else branch, so the when must cover every LineType; adding a
    // new value fails to compile here until a branch is added.
    return when (entity.lineType) {
      LineType.ROUTE -> toRouteModel(entity)
      LineType.TRACK -> toTrackModel(entity)
      LineType.ACTIVITY -> toActivityModel(entity)
      LineType.CURRENT_RECORDING -> toCurrentRecordingModel(entity)
      LineType.NAVIGATION -> toNavigationModel(entity)
      LineType.COURSE -> toCourseModel(entity)
    }
  }

  /**
   * Maps each emitted collection to a list in the collection's iteration order, so an empty
   * collection emits an empty list, and an exception thrown while converting any entity ends the
   * stream with an error.
   */
  internal val lineEntitiesToLibraryLineModelsTransformer: ObservableTransformer<Collection<LineEntity>, List<LibraryObjectModel.LibraryLineModel>> =
    ObservableTransformer<Collection<LineEntity>, List<LibraryObjectModel.LibraryLineModel>> { upstream ->
      upstream.map { entities -> entities.map { toLineModel(it) } }
    }

  /**
   * Converts each emitted entity one-to-one; use this for streams of single entities instead of
   * wrapping them in collections.
   */
  internal val lineEntityToLibraryLineModelTransformer: ObservableTransformer<LineEntity, LibraryObjectModel.LibraryLineModel> =
    ObservableTransformer<LineEntity, LibraryObjectModel.LibraryLineModel> { upstream ->
      upstream.map { toLineModel(it) }
    }

}
