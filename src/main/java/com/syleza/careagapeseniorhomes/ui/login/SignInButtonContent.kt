/*
 * Renders the inside of a sign-in button from a shared busy state: while busy it shows a small
 * white spinner, a gap and "Signing in...", otherwise only "Sign In". Reading busy.value inside
 * invoke makes the content recompose whenever that state changes.
 */
package com.syleza.careagapeseniorhomes.ui.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syleza.careagapeseniorhomes.ui.theme.CkFontSize

private class SignInButtonContent(
    private val busy: State<Boolean>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // The spinner and spacer appear only while busy, so the label then sits 30dp further
        // right: 20dp for the indicator plus the 10dp gap.
        if (busy.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
            Spacer(Modifier.size(10.dp))
        }
        Text(
            text = if (busy.value) "Signing in..." else "Sign In",
            fontSize = CkFontSize.label,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.3.sp,
        )
    }
}
