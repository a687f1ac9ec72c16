package markers;

/** Tells apart the LibraryLineDataProto constructor that takes it; only null is passed. */
public interface LineDataBuilderMarker {
}
