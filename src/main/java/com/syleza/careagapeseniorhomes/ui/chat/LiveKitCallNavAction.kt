/*
 * Click handler that navigates to a call route for the call's other user id and kind.
 */
package com.syleza.careagapeseniorhomes.ui.chat

import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.ui.Routes

internal class LiveKitCallNavAction(
    private val call: CallLine,
    private val nav: NavHostController,
) : () -> Unit {
    override operator fun invoke() {
        // An id of zero or below does nothing.
        if (call.otherUserId > 0) {
            nav.navigate(Routes.liveKitCall(call.otherUserId, call.kind))
        }
    }
}
