/*
 * Revokes Tom Hale's family portal access and checks the active and revoked counts each shift by
 * one and that FamilyAccess record 1 is inactive.
 */
package com.syleza.careagapeseniorhomes

import org.junit.Assert.assertFalse
import org.junit.Test
import standin.bool

class J48FamilyPortalTest : AppTestBase() {
    @Test
    fun revokesOneFamilyAccess() {
        signIn()
        openRow("Family portal")
        waitForText("Active: 2 · Revoked: 1")
        clickText("Tom Hale")
        clickText("Revoke")
        waitForText("Access revoked for Tom Hale.")
        waitForText("Active: 1 · Revoked: 2")
        assertFalse(server.store.get("FamilyAccess", 1)!!.bool("IsActive"))
    }
}
