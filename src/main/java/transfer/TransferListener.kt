package transfer

/**
 * Listens to the transfers of a [com.garmin.device.datatransfer.DataTransferService]. The service
 * takes one at construction; no caller in the program hands one in or calls it, so it declares no
 * callbacks.
 */
interface TransferListener
