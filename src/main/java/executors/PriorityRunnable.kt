package executors

import android.os.Process

/**
 * Runs [runnable] on a thread whose Linux priority is first set to [priority] (0 is the default,
 * higher values run less often).
 */
class PriorityRunnable(private val runnable: Runnable, private val priority: Int) : Runnable {
    override fun run() {
        Process.setThreadPriority(priority)
        runnable.run()
    }
}
