package com.syleza.careagapeseniorhomes.ui.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Background scope on the IO dispatcher; a failing child does not cancel the others. */
internal object CallReporter {
    /**
     * Never cancelled in this file, so its jobs outlive any screen that starts them.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
