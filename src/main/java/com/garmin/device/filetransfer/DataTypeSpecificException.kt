package com.garmin.device.filetransfer

import com.garmin.proto.generated.GDIFileAccess

/**
 * Exception that communicates a failure that is device specific and reported along
 * with the Data Type result code.
 */
@Suppress("unused")
class DataTypeSpecificException(val source: Int, val code: Int, msgPrefix: String) :
    ItemAccessException(
        GDIFileAccess.ItemAccessResult.DATA_TYPE_ERROR, "${msgPrefix}Data specific device exception, source=$source, code=$code")
