package ui.collection

import app.library.entity.LineEntity
import com.garmin.explore.assets.LineColor
import com.garmin.explore.library.datastore.LineType
import sf.x_2

/**
 * Maps stored line rows to the UI models; each LineType gets its own method even where the result
 * is the same.
 */
internal class CollectionDbToUiConverter {

  fun toTrackModel(entity: LineEntity): LibraryObjectModel.LibraryLineModel.TrackLineModel {
    return LibraryObjectModel.LibraryLineModel.TrackLineModel(
      entity.uuid,
      LineColor.fromIndex(entity.colorIndex) ?: LineColor.defaultColor(),
      entity.name,
      entity.timestamp,
      toCoordinate(entity),
      entity.pointsPartHistory.date
    )
  }

  fun toRouteModel(entity: LineEntity): LibraryObjectModel.LibraryLineModel.RouteLineModel {
    return LibraryObjectModel.LibraryLineModel.RouteLineModel(
      entity.uuid,
      LineColor.fromIndex(entity.colorIndex) ?: LineColor.defaultColor(),
      entity.name,
      entity.timestamp,
      toCoordinate(entity),
      entity.pointsPartHistory.date
    )
  }

  fun toActivityModel(entity: LineEntity): LibraryObjectModel.LibraryLineModel.Activity {
    // The Activity constructor takes name and start date before the color, unlike the track, route
    // and course models, so argument order differs here.
    return LibraryObjectModel.LibraryLineModel.Activity(
        entity.uuid,
        entity.name,
        entity.startDate,
        entity.timestamp,
            toCoordinate(entity),
        LineColor.fromIndex(entity.colorIndex) ?: LineColor.defaultColor(),
        entity.sport,
        entity.subSport,
        entity.assetType,
        entity.pointsPartHistory.date
    )
  }

  /**
   * Builds the same Activity model as toActivityModel, field for field; toNavigationModel does the
   * same.
   */
  fun toCurrentRecordingModel(entity: LineEntity): LibraryObjectModel.LibraryLineModel.Activity {
    return LibraryObjectModel.LibraryLineModel.Activity(
        entity.uuid,
        entity.name,
        entity.startDate,
        entity.timestamp,
        toCoordinate(entity),
        LineColor.fromIndex(entity.colorIndex) ?: LineColor.defaultColor(),
        entity.sport,
        entity.subSport,
        entity.assetType,
      entity.pointsPartHistory.date
    )
  }

  fun toNavigationModel(entity: LineEntity): LibraryObjectModel.LibraryLineModel.Activity {
    return LibraryObjectModel.LibraryLineModel.Activity(
        entity.uuid,
        entity.name,
        entity.startDate,
        entity.timestamp,
        toCoordinate(entity),
        LineColor.fromIndex(entity.colorIndex) ?: LineColor.defaultColor(),
        entity.sport,
        entity.subSport,
        entity.assetType,
      entity.pointsPartHistory.date
    )
  }

  fun toCourseModel(entity: LineEntity): LibraryObjectModel.LibraryLineModel.CourseLineModel {

    return LibraryObjectModel.LibraryLineModel.CourseLineModel(
      entity.uuid,
      LineColor.fromIndex(entity.colorIndex) ?: LineColor.defaultColor(),
      entity.name,
      entity.timestamp,
            toCoordinate(entity),
      entity.pointsPartHistory.date
    )
  }

  fun toLineModel(entity: LineEntity): LibraryObjectModel.LibraryLineModel {
    // The when is an expression, so it must cover every LineType value; a new value will not
    // compile until it is mapped here.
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
   * Maps each entity through toLineModel, keeping the order; an empty collection gives an empty
   * list.
   */
  internal val lineEntitiesToLibraryLineModelsTransformer: x_2<Collection<LineEntity>, List<LibraryObjectModel.LibraryLineModel>> =
    x_2<Collection<LineEntity>, List<LibraryObjectModel.LibraryLineModel>> { upstream ->
      upstream.v0 { entities -> entities.map { toLineModel(it) } }
    }

  /**
   * Single-entity form of the transformer above, using the same toLineModel dispatch.
   */
  internal val lineEntityToLibraryLineModelTransformer: x_2<LineEntity, LibraryObjectModel.LibraryLineModel> =
    x_2<LineEntity, LibraryObjectModel.LibraryLineModel> { upstream ->
      upstream.v0 { toLineModel(it) }
    }

}
