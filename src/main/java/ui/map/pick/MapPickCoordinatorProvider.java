/*
 * Exposes a MapPickCoordinator to callers through one getter.
 */
package ui.map.pick;

public interface MapPickCoordinatorProvider {
  MapPickCoordinator getMapPickCoordinator();
}
