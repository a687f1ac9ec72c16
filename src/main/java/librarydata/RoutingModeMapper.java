/*
 * Converts routing modes between the protobuf enum and LineFileModel's enum, matching Calculated
 * to Calculated and Straight to Straight. routingModeFromProto and routingModeToProto only
 * delegate to the two map methods.
 */
package librarydata;

import com.garmin.explore.library.datastore.LineFileModel;
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto;

import kotlin.NoWhenBranchMatchedException;

public abstract class RoutingModeMapper {
   public static final LineFileModel.RoutingMode routingModeFromProto(LibraryLineDataProto.RoutingMode $this$routingModeFromProto) {
      return mapProtoRoutingMode($this$routingModeFromProto);
   }

   public static final LibraryLineDataProto.RoutingMode routingModeToProto(LineFileModel.RoutingMode $this$routingModeToProto) {
      return mapModelRoutingMode($this$routingModeToProto);
   }

   public static final LineFileModel.RoutingMode mapProtoRoutingMode(LibraryLineDataProto.RoutingMode $this$mapProtoRoutingMode) {
      // A null argument fails with NullPointerException when the switch reads the enum, before any
      // case is tried.
      switch($this$mapProtoRoutingMode) {
      case Calculated:
         return LineFileModel.RoutingMode.Calculated;
      case Straight:
         return LineFileModel.RoutingMode.Straight;
      // Any other proto constant lands here and throws, so a new routing mode needs a case in both
      // switches.
      default:
         throw new NoWhenBranchMatchedException();
      }
   }

   public static final LibraryLineDataProto.RoutingMode mapModelRoutingMode(LineFileModel.RoutingMode $this$mapModelRoutingMode) {
      switch($this$mapModelRoutingMode) {
      case Straight:
         return LibraryLineDataProto.RoutingMode.Straight;
      case Calculated:
         return LibraryLineDataProto.RoutingMode.Calculated;
      default:
         throw new NoWhenBranchMatchedException();
      }
   }
}
