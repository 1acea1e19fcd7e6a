/*
 * Picks Dark and waits for the session manager's theme to change, then signs out. Checks that the
 * sign-in screen returns with neither a current nor a restorable session.
 */
package com.syleza.careagapeseniorhomes

import com.syleza.careagapeseniorhomes.core.ThemeMode
import org.junit.Assert.assertNull
import org.junit.Test

class J06SettingsTest : AppTestBase() {
    @Test
    fun themeIsKeptAndSignOutLeavesNoSession() {
        signIn()
        openRow("Settings")
        clickText("Dark")
        compose.waitUntil(5_000) { App.instance.sessionManager.themeMode.value == ThemeMode.Dark }
        clickText("Sign out")
        waitForText("Forgot password?")
        assertNull(App.instance.sessionManager.currentOrNull())
        assertNull(App.instance.sessionManager.restoreSession())
    }
}
