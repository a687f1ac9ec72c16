package app.library.entity;

import kotlin.coroutines.Continuation;

/**
 * Import suspends and reports through onProgress; export takes its params and returns without
 * suspending.
 */
public interface ImportExportRepository {
    Object importDataset(vg.l_2 onProgress, Continuation continuation);

    Object exportDataset(vg.a_2 params);
}
