package app.collections;

import app.flow.StreamLink;

/**
 * Combines indexed filtering with stream linking and adds no members.
 */
public interface IndexedFilterSource extends IndexedFilter, StreamLink {
}
