/*
 * Requests, in one system dialog, the camera, microphone and notification permissions still
 * missing, from a composable effect keyed on its flag.
 */
package com.syleza.careagapeseniorhomes.core

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

/** Asks once, when [enabled], for the camera, microphone and notification permissions not yet granted. */
@Composable
fun RequestAppPermissionsOnLaunch(enabled: Boolean) {
    val context = LocalContext.current
    // The result callback is empty, so a denial is not acted on here.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { }
    LaunchedEffect(enabled) {
        if (!enabled) return@LaunchedEffect
        val wanted = buildList {
            add(Manifest.permission.CAMERA)
            add(Manifest.permission.RECORD_AUDIO)
            // Notification permission is requested only from API 33, where it exists.
            if (Build.VERSION.SDK_INT >= 33) add(Manifest.permission.POST_NOTIFICATIONS)
        }.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
        // When every permission is already granted, no dialog is shown.
        if (wanted.isNotEmpty()) launcher.launch(wanted.toTypedArray())
    }
}
